/*
 * Runs a sequence of rewarded video ads behind a progress dialog. startRewardAdSequence resets the
 * count, takes the target from AdConfig, reports a behavior event and posts the dialog onto the UI
 * thread. showNextRewardAd installs a RewardVideoListener on the shared AdSdkHub and asks its
 * reward controller to show one ad; the listener counts each shown ad at most once, and on close
 * it starts a button cooldown, may show an interstitial and posts a runnable onto the UI thread.
 * The companion flag isDialogShowing is shared by all instances and tracks whether a dialog is
 * open.
 */
package com.priratra.chengziqipao

import ad.flow.AdSdkHub
import ad.flow.RewardVideoListener
import android.app.Activity
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.priratra.chengziqipao.dialog.MainAdsDialogEnhanced
import com.priratra.chengziqipao.utils.AdTriggerPoint
import com.priratra.chengziqipao.utils.UserBehaviorTracker

/**
 * 内置广告管理器
 * 处理内置广告的显示逻辑、冷却机制和Dialog管理
 */
class BuiltInAdManager(@JvmField internal val activity: Activity) {
    
    companion object {
        // 全局Dialog显示状态
        @Volatile
        internal var isDialogShowing: Boolean = false
        
        /**
         * 显示增强版广告弹窗
         */
        @JvmStatic
        fun runEnhancedAdsDialog(adManager: BuiltInAdManager) {
            // Activity状态检查
            if (!adManager.activity.isFinishing && !adManager.activity.isDestroyed) {
                // Set on the UI thread before show(), and cleared only in
                // onEnhancedAdsDialogDismissed, so one open dialog from any manager marks it for
                // all instances.
                isDialogShowing = true
                Log.d("BuiltInAdManager", "内置广告弹窗开始显示，isDialogShowing = true")
                
                // 创建并显示增强弹窗
                val enhancedDialog = MainAdsDialogEnhanced(adManager.activity, false)
                enhancedDialog.setOnDismissListener(AdDismissListener())
                // Both counts are copied once at creation; later progress reaches the dialog only
                // through updateDialogProgress, which pushes currentAdCount alone.
                enhancedDialog.setTargetCount(adManager.targetAdCount)
                enhancedDialog.setCurrentCount(adManager.currentAdCount)
                enhancedDialog.setTipListener(AdDialogListener(adManager))
                // The reference is stored after show(), so updateDialogProgress and
                // dismissAdsDialog do nothing until this point.
                enhancedDialog.show()
                
                // 保存Dialog引用以便后续关闭
                adManager.adsDialog = enhancedDialog
            }
        }

        /**
         * 内置广告弹窗关闭回调
         * @param dialog 关闭的弹窗
         */
        /**
         * 按钮冷却到期后执行（EnhancedAdsDialogRunnable 类型 0，由 CooldownRunnable 延时投递）
         */
        @JvmStatic
        fun runDeferredAction(adManager: BuiltInAdManager) {
            // Only clears the cooldown flag and the held runnable reference; it does not remove
            // anything already posted to the handler.
            adManager.endButtonCooldown()
        }

        @JvmStatic
        fun onEnhancedAdsDialogDismissed(dialog: DialogInterface) {
            // Volatile write, so a reader on another thread sees the reset without extra locking.
            isDialogShowing = false // 重置状态标志
            Log.d("BuiltInAdManager", "内置广告弹窗已关闭，isDialogShowing = false")
        }
        
    }
    
    // 状态变量
    @JvmField internal var targetAdCount: Int = 0
    /**
     * Reset to 0 at the start of each sequence and raised only inside the listener's onAdShowed.
     */
    @JvmField internal var currentAdCount: Int = 0
    private var adsDialog: MainAdsDialogEnhanced? = null
    @JvmField internal var adCompleteListener: RewardAdCompleteListener? = null
    /**
     * Guard that lets each ad increment the count once; it is reset to false before each show and
     * on close, skip, error or a failed show.
     */
    @JvmField internal var adShowConfirmed: Boolean = false // 标记广告是否已确认显示
    
    // 按钮冷却逻辑
    @JvmField internal var isButtonCooldown: Boolean = false
    /**
     * Bound to the main looper, so posted cooldown work runs on the UI thread whichever thread
     * calls startButtonCooldown.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Holds only the latest cooldown runnable; a new cooldown replaces it and endButtonCooldown
     * clears it.
     */
    private var cooldownRunnable: Runnable? = null
    
    /**
     * 开始内置模式广告序列
     */
    fun startRewardAdSequence(listener: RewardAdCompleteListener, count: Int? = null) {
        adCompleteListener = listener
        currentAdCount = 0
        
        // 调试日志
        Log.d("BuiltInAdManager", "=== 广告数量配置检查开始 ===")
        Log.d("BuiltInAdManager", "传入的广告数量: $count")
        
        // 使用服务器配置的广告数量
        val serverAdCount = AdConfig.getServerNumberOfAds()
        Log.d("BuiltInAdManager", "从AdConfig获取的服务器广告数量: $serverAdCount")
        Log.d("BuiltInAdManager", "服务器配置是否存在: ${AdConfig.hasServerConfig()}")
        
        // 服务器配置不存在时仅记录警告
        if (!AdConfig.hasServerConfig()) {
            Log.w("BuiltInAdManager", "警告：服务器配置不存在，可能需要重新加载")
        }
        
        // The target comes from AdConfig whatever count is passed; count only appears in the logs.
        targetAdCount = serverAdCount
        
        Log.d("BuiltInAdManager", "=== 广告数量配置检查结束 ===")
        Log.d("BuiltInAdManager", "开始内置模式广告序列")
        Log.d("BuiltInAdManager", "目标广告数量: $targetAdCount (传入: ${count ?: "未指定"}, 服务器: $serverAdCount, 默认: 3)")
        
        // 已达到目标数量时不再显示广告/弹窗
        if (currentAdCount >= targetAdCount) {
            // Since currentAdCount was just set to 0, this returns only when the target is 0 or
            // below; e.g. a server value of 0 gives 0 >= 0, so nothing is reported and no dialog
            // opens.
            return
        }
        
            // 上报进入前置广告页面（shared 路径直接上报）
            reportEnterPreAdPage()
            
            // 显示增强版广告弹窗
            showEnhancedAdsDialog()
        }
    
    /**
     * 上报进入前置广告页面（shared 路径直接上报）
     */
    private fun reportEnterPreAdPage() {
        try {
            // The inner catch silently drops tracker failures so the success log still runs; the
            // outer catch only covers that logging.
            try {
                UserBehaviorTracker.getInstance().trackBehavior(
                    UserBehaviorTracker.TriggerPoint.USER_INFO_PREAD_PAGE2,
                    UserBehaviorTracker.BehaviorModule.OTHER,
                    UserBehaviorTracker.BehaviorType.USER_INTO,
                    "内置广告页面",
                    UserBehaviorTracker.BehaviorTargetType.PAGE,                     // 页面
                    "内置模式",
                    "进入前置广告页面",
                    null, null, null, null
                )
            } catch (e: Exception) {
            }
            Log.d("BuiltInAdManager", "已上报进入前置广告页面行为（shared 路径）")
        } catch (e: Exception) {
            Log.e("BuiltInAdManager", "上报进入前置广告页面异常", e)
        }
    }

    /**
     * 显示增强版广告弹窗
     */
    private fun showEnhancedAdsDialog() {
        if (!activity.isFinishing && !activity.isDestroyed) {
            // The state is checked here on the calling thread, and runEnhancedAdsDialog checks
            // again because the activity may finish before the posted block runs.
            activity.runOnUiThread {
                // 调用弹窗显示方法
                runEnhancedAdsDialog(this)
            }
        }
    }
    
    /**
     * 显示下一个内置模式激励视频广告
     */
    fun showNextRewardAd() {
        Log.d("BuiltInAdManager", "=== 开始显示激励视频广告 ===")
        
        // 检查Activity状态
        if (activity.isFinishing || activity.isDestroyed) {
            Log.w("BuiltInAdManager", "Activity已销毁，取消显示广告")
            return
        }

        Log.d("BuiltInAdManager", "Activity状态正常，继续执行广告显示流程")

        try {
            Log.d("BuiltInAdManager", "开始获取激励视频广告位ID")
            
            // The "All" key selects the placement; a missing or empty value logs and returns
            // before any callback or counter is touched.
            val mapping = AdPlacementStore.getRewardVideoPlacements(activity)
            Log.d("BuiltInAdManager", "获取到的广告位映射: $mapping")
            
            val placementId = mapping["All"]
            Log.d("BuiltInAdManager", "提取的广告位ID: $placementId")
            
            val placementIdString = placementId ?: ""
            
            if (placementIdString.isEmpty()) {
                Log.e("BuiltInAdManager", "未配置激励视频广告位ID")
                return
            }
            
            Log.d("BuiltInAdManager", "广告位ID获取成功: $placementIdString")
            // The ordinal is one past the count, e.g. currentAdCount 2 logs the third ad.
            Log.d("BuiltInAdManager", "准备显示第${currentAdCount + 1}个激励视频广告")
            
            // 通过AdSdkHub展示广告
            val adSdkManager = AdSdkHub.instance
            
            // 设置广告显示确认标志
            adShowConfirmed = false
            
            // 设置激励回调，用于统计计数
            adSdkManager.setRewardCallback(object : RewardVideoListener {
                override fun onAdLoaded() {
                    Log.d("BuiltInAdManager", "激励视频广告加载成功")
                }

                override fun onAdLoadFailed(placementId: String, error: String) {
                    Log.e("BuiltInAdManager", "激励视频广告加载失败: $placementId - $error")
                }

                override fun onAdPlayEnd(placementId: String) {
                    Log.d("BuiltInAdManager", "激励视频广告播放结束: $placementId")
                }

                override fun onRewardGranted(placementId: String) {
                    Log.d("BuiltInAdManager", "=== 激励视频广告获得奖励 === 广告 ID: $placementId")
                }

                // SDK 展示事件带上控制器记录的 eCPM 与广告平台
                override fun onAdPlayStart(placementId: String) {
                    // This is the counting path: play start forwards the reward controller's eCPM
                    // (as a string) and network name to onAdShowed.
                    onAdShowed(placementId, adSdkManager.rewardController.ecpm.toString(), adSdkManager.rewardController.networkName, "BuiltInAdManager")
                }

                override fun onAdShowFailed(placementId: String, code: String, message: String) {
                    // Non-numeric codes become -1, e.g. "404" gives 404 but "abc" gives -1; the
                    // error path never advances the count.
                    onVideoError(placementId, code.toIntOrNull() ?: -1, message)
                }

                // Logs only; the count is not changed here.
                fun onAdShowedConfirmed(adId: String, ecpm: String, context: String) {
                    // 仅记录日志，计数以 onAdShowed 为准
                    Log.d("BuiltInAdManager", "旧版onAdShowedConfirmed回调忽略计数，等待新版回调确认: $adId")
                }
                
                fun onReward(amount: Int) {
                    Log.d("BuiltInAdManager", "固定奖励回调: $amount 广币")
                }
                
                // Close runs in order: clear the guard, start the cooldown, optionally show an
                // interstitial, then post EnhancedAdsDialogRunnable with type 4 onto the UI thread
                // if the activity is alive.
                override fun onAdClosed(context: String) {
                    Log.d("BuiltInAdManager", "广告关闭回调: $context")
                    // 仅记录关闭状态
                    adShowConfirmed = false
                    startButtonCooldown()
                    if (AdConfig.isCombineInterstitialEnabled()) {
                        // The interstitial gets the count after this ad was counted, e.g. target 3
                        // and the third ad counted gives currentAdCount 3 and final flag 1.
                        Log.d("BuiltInAdManager", "组合插屏已开启，展示插屏广告")
                        // The last argument is 1 once the count has reached the target, otherwise 0.
                        adSdkManager.interstitialController.show(activity, AdTriggerPoint.INTER_MAIN, true, currentAdCount, if (currentAdCount >= targetAdCount) 1 else 0)
                    } else {
                        Log.d("BuiltInAdManager", "组合插屏已关闭，不展示插屏广告")
                    }
                    // 完成检查：看满目标次数后关闭弹窗
                    if (!activity.isFinishing && !activity.isDestroyed) activity.runOnUiThread(EnhancedAdsDialogRunnable(this@BuiltInAdManager, 4))
                }
                
                fun onVideoSkip(adId: String, msg: String) {
                    Log.w("BuiltInAdManager", "视频跳过回调: $msg")
                    // 仅记录跳过状态
                    adShowConfirmed = false
                }
                
                fun onVideoError(adId: String, errorCode: Int, message: String) {
                    Log.e("BuiltInAdManager", "视频播放错误回调: $errorCode, $message")
                    // 记录错误，不推进计数
                    adShowConfirmed = false
                }
                
                fun onAdShowed(adId: String, ecpm: String, platform: String, context: String) {
                    // Empty fields only change the log line; both branches use the same
                    // adShowConfirmed guard, so repeated show events for one ad still add one.
                    if (adId.isEmpty() || ecpm.isEmpty() || platform.isEmpty()) {
                        Log.w("BuiltInAdManager", "onAdShowed收到空字段，触发兜底计数 context=$context")
                        if (!adShowConfirmed) {
                            adShowConfirmed = true
                            // Increment comes before the push so the dialog shows the new total,
                            // e.g. 1 becomes 2.
                            currentAdCount++
                            updateDialogProgress()
                        }
                        return
                    }
                    Log.d("BuiltInAdManager", "新版onAdShowed回调触发: $context, adId: $adId")
                    if (!adShowConfirmed) {
                        adShowConfirmed = true
                        Log.d("BuiltInAdManager", "新版onAdShowed回调触发第${currentAdCount + 1}个广告调用点")
                        
                        // 确认显示后累加计数并更新进度
                        currentAdCount++
                        updateDialogProgress()
                    }
                }
            })
            
            Log.d("AdBehaviorReporter", "内置激励")
            // Passes the next ordinal and a final flag, e.g. target 3 with count 2 sends ordinal 3
            // and flag 1.
            val ok = adSdkManager.rewardController.show(
                activity,
                AdTriggerPoint.REWARDED_MAIN,
                true, // 内置模式
                currentAdCount + 1, // 当前广告序号
                if (currentAdCount + 1 >= targetAdCount) 1 else 0 // 是否为最后一个广告
            )
            
            // When show returns false the callback is removed, so later SDK events from this
            // attempt cannot raise the count.
            if (!ok) {
                Log.w("BuiltInAdManager", "⚠️ 广告未准备好，无法显示，清除回调防止误计数")

                // 清除回调
                adSdkManager.setRewardCallback(null)
                adShowConfirmed = false
            }
            
        } catch (e: Exception) {
            // On any exception the count and guard keep their current values.
            Log.e("BuiltInAdManager", "显示激励视频广告异常", e)
            
            if (adCompleteListener != null) {
                e.message
            }
        }
    }
    
    /**
     * 启动按钮冷却
     */
    internal fun startButtonCooldown() {
        // 每次开始冷却时都重新获取配置，确保使用最新的配置值
        val cooldownSeconds = AdConfig.getServerButtonCooldown()
        // A value of 0 or less means no cooldown; isButtonCooldown is left unchanged in that case.
        if (cooldownSeconds > 0) {
            isButtonCooldown = true
            Log.d("BuiltInAdManager", "开始按钮冷却，时长：${cooldownSeconds}秒")

            // 使用handler.post在主线程中执行
            cooldownRunnable = CooldownRunnable(cooldownSeconds, this)
            // Posted with no delay; any waiting is up to CooldownRunnable, which receives the
            // seconds and this manager.
            handler.post(cooldownRunnable!!)
        }
    }
    
    /**
     * 结束按钮冷却
     */
    fun endButtonCooldown() {
        isButtonCooldown = false
        cooldownRunnable = null
        Log.d("BuiltInAdManager", "按钮冷却结束")
    }

    /**
     * 关闭广告弹窗
     */
    fun dismissAdsDialog() {
        // Clearing the reference makes a second call do nothing.
        adsDialog?.dismiss()
        adsDialog = null
    }

    /**
     * 更新弹窗进度显示
     */
    fun updateDialogProgress() {
        // Only the watched count is pushed; the target stays as set when the dialog was created.
        adsDialog?.updateWatchCount(currentAdCount)
    }
}
