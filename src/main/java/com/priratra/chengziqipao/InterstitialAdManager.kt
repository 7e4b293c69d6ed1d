/*
 * Runs a main-thread timer that keeps trying to show an interstitial through AdSdkHub. It also
 * offers two one-off shows, one on entering or leaving the reading page and one for the outAdsBack
 * position. start() stores the activity, reads the global and page interval settings from
 * AdConfig, and preloads the ad. It then either schedules the first run or waits up to 8 s for the
 * user ad config. Each run (runScheduledAd) checks that nothing else is showing and, in page mode,
 * that the current page is enabled, then calls showInterstitialAd or reschedules. The SDK listener
 * set there feeds back: onAdShow stamps the time, and a load failure or a close schedules the next
 * run.
 */
package com.priratra.chengziqipao

import ad.flow.AdSdkHub
import ad.flow.AdSdkListener
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.priratra.chengziqipao.utils.AdTriggerPoint

/**
 * 插屏广告管理器
 * 
 * 核心特性:
 * 1. 避免广告重叠和频繁展示
 * 2. 支持动态配置和暂停/恢复
 */
class InterstitialAdManager private constructor() {
    
    companion object {
        private const val TAG = "InterstitialAdManager"
        private const val DEFAULT_INTERVAL_TIME = 60000L // 默认60秒间隔
        
        @Volatile
        private var INSTANCE: InterstitialAdManager? = null
        
        @JvmStatic
        fun getInstance(): InterstitialAdManager {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: InterstitialAdManager().also { INSTANCE = it }
            }
        }

        /**
         * Static entry points that just forward to the instance methods, so code holding a manager
         * can trigger the same two runs the Handler posts.
         */
        @JvmStatic
        fun runScheduledAd(manager: InterstitialAdManager) = manager.runScheduledAd()

        @JvmStatic
        fun runStartConfigCheck(manager: InterstitialAdManager) = manager.runStartConfigCheck()
    }
    
    /**
     * Every timer run and the config-wait timeout are posted here, so they execute on the main
     * thread; removeCallbacksAndMessages(null) on this handler drops all of them at once.
     */
    private var handler: Handler = Handler(Looper.getMainLooper())
    
    /**
     * Delay used by each scheduleNextAd post; changing it never moves a run that is already
     * posted, only the next one.
     */
    private var currentIntervalTime: Long = DEFAULT_INTERVAL_TIME
    
    private var isStarted = false
    private var isAdShowing = false
    /**
     * True from the moment scheduleNextAd posts a run until onAdShow, a failure path or the skip
     * path clears it; while true, scheduleNextAd refuses to post another run.
     */
    private var isWaitingForNextAd = false
    /**
     * Source of the page code and trigger point for timed ads; start() and updateActivity() set it
     * and stop() clears it, after which showInterstitialAd returns at once.
     */
    private var currentActivity: Activity? = null
    
    // 全局定时插屏配置
    private var isGlobalInterstitialEnabled = false
    /**
     * Stays 0 whenever the global switch is off, so a positive value here implies global mode.
     */
    private var globalIntervalSeconds = 0
    
    // 应用前后台状态管理
    private var isAppInBackground = false
    private var globalTimerPaused = false
    
    // 配置等待超时任务（服务器配置未就绪时的兜底处理）
    private var configWaitTimeoutRunnable: Runnable? = null

    // 上次广告展示时间戳，用于最小展示间隔（5 秒）检查
    private var lastAdShowTimestamp: Long = 0L

    /**
     * 取消配置等待超时任务（服务器配置刷新到达时调用）
     */
    private fun cancelConfigWaitTimeout() {
        // Only removes the callback when a timeout is pending; the field is cleared either way, so
        // calling this twice is harmless.
        configWaitTimeoutRunnable?.let {
            handler.removeCallbacks(it)
            Log.d(TAG, "⏹️ 已取消配置等待超时")
        }
        configWaitTimeoutRunnable = null
    }

    /**
     * 检查并配置全局定时插屏
     * 独立于页面定时插屏，优先级最高
     */
    private fun checkAndConfigGlobalInterstitial() {
        // Both values come from AdConfig on every call, so a refresh picks up whatever AdConfig
        // holds at that moment.
        val isEnabled = AdConfig.isGlobalInterstitialEnabled()
        val intervalSeconds = AdConfig.getGlobalInterstitialInterval()
        
        isGlobalInterstitialEnabled = isEnabled
        // 未开启时间隔秒数置为 0
        globalIntervalSeconds = if (!isEnabled) 0 else intervalSeconds
        
        Log.d(TAG, "=== 全局定时插屏配置 ===")
        Log.d(TAG, "是否开启：$isGlobalInterstitialEnabled")
        Log.d(TAG, "间隔时间：${globalIntervalSeconds}秒")
        
        // Example: enabled with 30 seconds gives an interval of 30 * 1000L = 30000 ms; the Long
        // literal keeps the multiplication in Long.
        if (isGlobalInterstitialEnabled && globalIntervalSeconds > 0) {
            // 全局定时插屏优先级最高，设置为独立的广告间隔
            val intervalMs = globalIntervalSeconds * 1000L
            setInterstitialInterval(intervalMs)
            Log.d(TAG, "已设置全局定时插屏间隔为：${intervalMs}ms")
            
            // 重新安排广告展示
            if (isStarted && !isWaitingForNextAd) {
                Log.d(TAG, "全局定时插屏已启用，立即重新安排广告展示")
                scheduleNextAd()
            }
        } else {
            Log.d(TAG, "全局定时插屏未启用或使用默认间隔")
        }
    }

    /**
     * 检查并配置页面定时插屏
     */
    private fun checkAndConfigPageInterstitial() {
        // 如果全局定时插屏已启用，跳过页面定时插屏配置（不覆盖全局插屏间隔）
        if (isGlobalInterstitialEnabled) {
            Log.d(TAG, "✅ 全局定时插屏已启用，跳过页面定时插屏配置")
            return
        }
        
        val userAdConfig = AdConfig.getCurrentUserAdConfig()
        if (userAdConfig == null) {
            Log.d(TAG, "用户广告配置为空，不处理页面定时插屏")
            return
        }
        
        // 同步配置到 InterstitialPositionManager
        val positionManager = InterstitialPositionManager.getInstance()
        // The position manager gets the config before the interval is read, so later
        // isPositionEnabled checks in checkIfPageInterstitialAllowed use the same data.
        positionManager.setUserAdConfig(userAdConfig)
        
        val pageInterstitialAd = userAdConfig.pageInterstitialAd
        val pageInterval = userAdConfig.pageInterstitialInterval
        
        Log.d(TAG, "=== 页面定时插屏配置 ===")
        Log.d(TAG, "pageInterstitialAd: $pageInterstitialAd")
        Log.d(TAG, "pageInterstitialInterval: $pageInterval 秒")
        
        // Example: pageInterstitialAd = 1 and 45 seconds gives 45000 ms. In any other case
        // currentIntervalTime is left alone, so it can still hold an earlier global interval
        // rather than the 60000 ms default.
        if (pageInterstitialAd == 1 && pageInterval > 0) {
            // 启用页面定时插屏，设置间隔
            val intervalMs = pageInterval * 1000L
            setInterstitialInterval(intervalMs)
            Log.d(TAG, "✅ 已设置页面定时插屏间隔为：${intervalMs}ms (${pageInterval}秒)")
        } else {
            Log.d(TAG, "⚠️ 页面定时插屏未启用或间隔无效，使用默认间隔")
            // 其他情况保持默认时间不变
        }
    }
    
    /**
     * 检查当前页面是否在 pageInterstitialPages 配置中
     * 用于判断是否应该展示页面定时插屏广告
     * 根据 Activity 类型映射到对应的 pageCode
     * @return true 表示允许展示，false 表示禁止展示
     */
    private fun checkIfPageInterstitialAllowed(): Boolean {
        // Without a current activity no page can be matched, so timed page ads are refused.
        val activity = currentActivity ?: return false
        val activityName = activity.javaClass.simpleName
        Log.d(TAG, "检查页面定时插屏 - 当前 Activity: $activityName")
        
        // 第一步：检查普通定时插屏开关是否启用（pageInterstitialAd == 1）
        // 如果普通定时插屏开关未启用，所有页面插屏广告都不应展示
        val userAdConfig = AdConfig.getCurrentUserAdConfig()
        // A missing user config does not block the ad here; the decision then rests on the page
        // check alone.
        if (userAdConfig != null) {
            val pageInterstitialAd = userAdConfig.pageInterstitialAd
            if (pageInterstitialAd != 1) {
                Log.d(TAG, "❌ 普通定时插屏开关未启用 (pageInterstitialAd=$pageInterstitialAd)，禁止展示")
                return false
            }
            Log.d(TAG, "✅ 普通定时插屏开关已启用 (pageInterstitialAd=1)")
        } else {
            Log.w(TAG, "⚠️ 用户广告配置为空，无法检查普通定时插屏开关")
        }
        
        // 第二步：检查当前页面是否在 pageInterstitialPages 配置中
        val pageCode = getPageCodeForCurrentActivity()
        Log.d(TAG, "检查页面定时插屏 - pageCode: $pageCode")
        if (pageCode == null) {
            Log.d(TAG, "未知 Activity 类型，不允许展示：$activityName")
            return false
        }
        
        // 检查当前页面是否在 InterstitialPositionManager 中启用
        val positionManager = InterstitialPositionManager.getInstance()
        
        // isPositionEnabled 内部处理 null 检查并记录日志
        val isAllowed = positionManager.isPositionEnabled(pageCode)
        
        Log.d(TAG, "页面 '$pageCode' 是否允许展示：$isAllowed")
        // A false result makes runScheduledAd skip and reschedule, and makes showInterstitialAd
        // return without posting a new run.
        return isAllowed
    }

    /**
     * 根据当前 Activity 获取对应的定时插屏广告触发点
     * 这是定时插屏/视频插屏广告使用的触发点
     * 使用 INTER_* 前缀的配置项（服务器配置）
     */
    private fun getTimingTriggerPointForCurrentActivity(activity: Activity): AdTriggerPoint {
        val activityName = activity.javaClass.simpleName
        
        Log.d(TAG, "根据 Activity 获取定时插屏触发点：$activityName")
        
        // Matching is on the simple class name, so renaming an activity class silently sends it to
        // the INTER_CATEGORY_TIMING default. getPageCodeForCurrentActivity has its own mapping and
        // must be kept in step with this one.
        return when (activityName) {
            "SearchActivity" -> {
                Log.d(TAG, "搜索界面 - 使用 INTER_SEARCH_TIMING")
                AdTriggerPoint.INTER_SEARCH_TIMING
            }
            "TextDetailActivity" -> {
                Log.d(TAG, "详情界面 - 使用 INTER_DETAIL_TIMING")
                AdTriggerPoint.INTER_DETAIL_TIMING
            }
            "ReadActivity" -> {
                Log.d(TAG, "阅读界面 - 使用 INTER_READ_TIMING")
                AdTriggerPoint.INTER_READ_TIMING
            }
            "MainActivity" -> {
                // 对于 MainActivity (包含 Tab 页)，根据底部 Tab 索引判断
                try {
                    // The tab index comes from the "app_state" preferences and defaults to 0
                    // (home) when the key was never written; reading it needs no Activity-specific
                    // state beyond its context.
                    val sp = activity.getSharedPreferences("app_state", Context.MODE_PRIVATE)
                    val lastBottomTab = sp.getInt("last_bottom_tab", 0)
                    
                    when (lastBottomTab) {
                        0 -> {
                            Log.d(TAG, "首页/书城 (Tab $lastBottomTab) - 使用 INTER_HOME_TIMING")
                            AdTriggerPoint.INTER_HOME_TIMING
                        }
                        1 -> {
                            Log.d(TAG, "短剧界面 (Tab $lastBottomTab) - 使用 INTER_DRAMA_TIMING")
                            AdTriggerPoint.INTER_DRAMA_TIMING
                        }
                        2 -> {
                            Log.d(TAG, "视频界面 (Tab $lastBottomTab) - 使用 INTER_VIDEO_TIMING")
                            AdTriggerPoint.INTER_VIDEO_TIMING
                        }
                        3 -> {
                            Log.d(TAG, "福利界面 (Tab $lastBottomTab) - 使用 INTER_WELFARE_TIMING")
                            AdTriggerPoint.INTER_WELFARE_TIMING
                        }
                        // Tab 4 reuses the home trigger point, so tabs 0 and 4 share one
                        // server-side timing setting.
                        4 -> {
                            Log.d(TAG, "书架界面 (Tab $lastBottomTab) - 使用 INTER_HOME_TIMING")
                            AdTriggerPoint.INTER_HOME_TIMING
                        }
                        5 -> {
                            Log.d(TAG, "设置界面 (Tab $lastBottomTab) - 使用 INTER_PROFILE_TIMING")
                            AdTriggerPoint.INTER_PROFILE_TIMING
                        }
                        else -> {
                            Log.w(TAG, "未知的底部 Tab 索引：$lastBottomTab，使用默认 INTER_CATEGORY_TIMING")
                            AdTriggerPoint.INTER_CATEGORY_TIMING
                        }
                    }
                } catch (e: Exception) {
                    // Any preference read failure falls back to the same trigger point as an
                    // unknown tab.
                    Log.w(TAG, "获取 last_bottom_tab 异常，返回默认值", e)
                    AdTriggerPoint.INTER_CATEGORY_TIMING
                }
            }
            else -> {
                Log.w(TAG, "未知 Activity 类型：$activityName，使用默认 INTER_CATEGORY_TIMING")
                AdTriggerPoint.INTER_CATEGORY_TIMING
            }
        }
    }
    
    /**
     * 安排下次广告
     * @param skipCooldownCheck true 表示跳过冷却期检查（用于广告关闭后）
     */
    private fun scheduleNextAd(skipCooldownCheck: Boolean = false) {
        // After stop() nothing can be scheduled, including from late SDK callbacks.
        if (!isStarted) return
        
        // 禁止重复安排 - 如果已在等待下次广告，则不再安排新的
        if (isWaitingForNextAd) {
            Log.d(TAG, "⚠️ 已经在等待下次广告，跳过本次安排")
            return
        }
        
        // 检查最小展示间隔，防止在快速触发时多次展示（跳过时除外）
        if (!skipCooldownCheck) {
            val currentTime = System.currentTimeMillis()
            val timeSinceLastAd = currentTime - lastAdShowTimestamp
            // Example: last show at 100000 ms and now 103000 ms gives 3000 < 5000, so nothing is
            // posted. A timestamp of 0 means no ad has been shown yet, and the check is skipped.
            if (timeSinceLastAd < 5000L && lastAdShowTimestamp > 0) {
                Log.d(TAG, "⚠️ 距离上次广告展示仅 ${timeSinceLastAd}ms，小于最小间隔 5000ms，跳过本次安排")
                return
            }
        } else {
            // 广告关闭后的立即安排，跳过冷却检查
            Log.d(TAG, "✅ 广告关闭后的立即安排，跳过冷却检查")
        }
        
        // 设置标志，表示下一次广告已安排
        isWaitingForNextAd = true
        Log.d(TAG, "✅ 安排下次广告展示，${currentIntervalTime / 1000}秒后执行")
        Log.d(TAG, "   当前状态：isStarted=$isStarted, isAdShowing=$isAdShowing")
        Log.d(TAG, "   全局插屏：isGlobalInterstitialEnabled=$isGlobalInterstitialEnabled, globalIntervalSeconds=$globalIntervalSeconds")
        Log.d(TAG, "   距上次广告展示：${if (skipCooldownCheck) "N/A (immediate)" else (System.currentTimeMillis() - lastAdShowTimestamp)}ms")
        // The flag is set before posting, so a second caller arriving before the run fires is
        // turned away. The run fires after currentIntervalTime, e.g. 60000 ms by default.
        handler.postDelayed({ runScheduledAd() }, currentIntervalTime)
    }

    /** The timer's turn: shows the interstitial when nothing else is showing, else schedules the next try (ManagerTaskRunnable kind 0). */
    internal fun runScheduledAd() {
            // stop() removes pending posts, but the flag check still guards a run that had already
            // been dequeued.
            if (!isStarted) {
                Log.d(TAG, "❌ 定时器未启动，取消展示")
                return
            }
            
            // 获取当前间隔时间（用于日志）
            val currentTimer = currentIntervalTime / 1000 // 转换为秒
            
            Log.d(TAG, "⏰ === ${currentTimer}秒定时到达 ===")
            Log.d(TAG, "   当前间隔时间：${currentIntervalTime}ms")
            Log.d(TAG, "   本地广告状态：isAdShowing=$isAdShowing")
            // 通过SDK检查全局广告状态
            val isAnyAdShowing = AdSdkHub.instance.interstitialController.showing
            val currentAdType = if(isAnyAdShowing) "interstitial" else ""
            Log.d(TAG, "   SDK 全局状态：isAnyAdShowing=$isAnyAdShowing, type=$currentAdType")
            
            // 检查内置广告弹窗状态
            val isBuiltInDialogShowing = BuiltInAdManager.isDialogShowing
            Log.d(TAG, "   内置广告弹窗状态：isBuiltInDialogShowing=$isBuiltInDialogShowing")
            
            // 检查当前页面是否在 pageInterstitialPages 配置中（仅针对页面插屏）
            // 全局定时插屏不受页面限制
            val isPageAllowed = if (!isGlobalInterstitialEnabled) {
                // Page mode evaluates the page check here, and showInterstitialAd repeats it;
                // global mode leaves isPageAllowed null and never consults the page configuration.
                checkIfPageInterstitialAllowed().also { allowed ->
                    Log.d(TAG, "   页面定时插屏 - 当前页面是否允许展示：$allowed (依据 pageInterstitialPages 配置)")
                }
            } else {
                null // 全局定时插屏不检查页面
            }
            
            // 统一判断：根据是否为全局插屏决定检查逻辑
            val shouldShowAd = if (isGlobalInterstitialEnabled) {
                // 全局定时插屏：本地广告、SDK 全局广告和内置广告弹窗均未占用时展示
                !isAdShowing && !isAnyAdShowing && !isBuiltInDialogShowing
            } else {
                // 普通页面插屏：需要先确认page在配置中
                isPageAllowed == true && !isAdShowing && !isAnyAdShowing && !isBuiltInDialogShowing
            }
            
            // On this path isWaitingForNextAd stays true; it is cleared later by onAdShow,
            // onAdLoadFailed, onAdClosed or a failure branch in showInterstitialAd.
            if (shouldShowAd) {
                if (isGlobalInterstitialEnabled) {
                    Log.d(TAG, "✅✅✅ 全局定时插屏条件满足，准备展示 ===")
                } else {
                    Log.d(TAG, "✅✅✅ 普通定时插屏条件满足，准备展示 ===")
                }
                showInterstitialAd(isGlobalInterstitialEnabled) // 传递全局插屏标志
            } else {
                Log.d(TAG, "❌❌❌ 跳过广告展示 ===")
                if (isGlobalInterstitialEnabled) {
                    if (isAdShowing) {
                        Log.d(TAG, "   原因：本地有广告正在展示 (isAdShowing=$isAdShowing)")
                    }
                    if (isAnyAdShowing) {
                        Log.d(TAG, "   原因:SDK 全局有广告正在展示 (type=$currentAdType)")
                    }
                    if (isBuiltInDialogShowing) {
                        Log.d(TAG, "   原因：内置广告弹窗正在显示 (isBuiltInDialogShowing=$isBuiltInDialogShowing)")
                    }
                } else {
                    if (isPageAllowed != true) {
                        Log.d(TAG, "   原因 1：当前页面不在 pageInterstitialPages 配置中 (activity=${currentActivity?.javaClass?.simpleName ?: "null"}, pageCode=${getPageCodeForCurrentActivity()})")
                    }
                    if (isAdShowing) {
                        Log.d(TAG, "   原因 2：本地广告状态显示有广告展示中 (isAdShowing=$isAdShowing)")
                    }
                    if (isAnyAdShowing) {
                        Log.d(TAG, "   原因 3:SDK 全局状态显示有广告展示中 (type=$currentAdType)")
                    }
                    if (isBuiltInDialogShowing) {
                        Log.d(TAG, "   原因 4：内置广告弹窗正在显示 (isBuiltInDialogShowing=$isBuiltInDialogShowing)")
                    }
                }
                // 重置状态并重新安排下一次
                isWaitingForNextAd = false
                Log.d(TAG, "🔄 将在${currentIntervalTime / 1000}秒后再次尝试")
                // The flag was cleared just before this call because scheduleNextAd returns early
                // while it is true. If the 5 s cooldown rejects the call, no new run is posted.
                scheduleNextAd()
            }
    }

    /**
     * 补偿调度
     */
    private fun scheduleFallbackStart() {
        // Only acts when start() ran and no run is pending, so a refresh that already scheduled a
        // run is not doubled.
        if (isStarted && !isWaitingForNextAd) {
            Log.d(TAG, "🔄 兜底启动：使用默认间隔 ${DEFAULT_INTERVAL_TIME/1000}秒 开始定时调度")
            isWaitingForNextAd = false
            scheduleNextAd()
        }
    }

    /**
     * 展示插屏广告
     * @param isGlobalInterstitial 是否是全局定时插屏触发，true 时跳过页面配置检查
     */
    private fun showInterstitialAd(isGlobalInterstitial: Boolean = false) {
        val activity = currentActivity ?: return
        
        // 全局定时插屏跳过页面配置检查
        if (!isGlobalInterstitial) {
            // 再次检查当前页面是否在 pageInterstitialPages 配置中
            if (!checkIfPageInterstitialAllowed()) {
                Log.d(TAG, "当前页面不在 pageInterstitialPages 配置中，跳过展示")
                // The flag is cleared but no run is posted, so the timer waits until another
                // caller (refresh, resume or start) invokes scheduleNextAd.
                isWaitingForNextAd = false
                return
            } else {
                Log.d(TAG, "✅ 当前页面在配置中，允许展示插屏广告")
            }
        } else {
            Log.d(TAG, "✅ 全局定时插屏，跳过页面配置检查")
        }
        
        // 先检查广告服务是否启用
        if (!AdConfig.isInterstitialAdsEnabled()) {
            Log.d(TAG, "插屏广告已禁用，跳过展示")
            isWaitingForNextAd = false
            return
        }
        
        try {
            // 从配置中获取插屏广告ID (定时插屏广告)
            val placements = AdPlacementStore.getInterstitialPlacements(activity)
            // Timed ads only use the "All" entry of the placement map, and only to confirm an ID
            // exists; show() is called with a trigger point, not this ID.
            val interstitialPlacementId = placements["All"]
            
            // 检查是否配置了插屏广告ID
            if (interstitialPlacementId.isNullOrEmpty()) {
                // With no placement ID the attempt is retried after another full interval.
                isWaitingForNextAd = false
                scheduleNextAd()
                return
            }
            
            // 设置广告回调
            val sdk = AdSdkHub.instance
            // This listener drives the timer loop; the one-off show methods pass their own
            // listener objects to setListener.
            sdk.setListener(object : AdSdkListener {
                override fun onAdLoaded() {
                    Log.d(TAG, "插屏广告加载成功")
                }

                override fun onAdShow(placementId: String) {
                    Log.d(TAG, "插屏广告开始展示：$placementId")
                    isAdShowing = true
                    isWaitingForNextAd = false
                    // This timestamp feeds the 5 s minimum gap checked in scheduleNextAd.
                    lastAdShowTimestamp = System.currentTimeMillis()
                    Log.d(TAG, "定时插屏广告展示，保持横幅广告显示")
                }
                
                override fun onAdLoadFailed(placementId: String, error: String) {
                    Log.e(TAG, "插屏广告加载失败：$placementId - $error")
                    isAdShowing = false
                    isWaitingForNextAd = false
                    // A load failure retries after the normal interval, subject to the cooldown.
                    scheduleNextAd()
                }
                
                override fun onAdClicked(placementId: String) {
                    Log.d(TAG, "插屏广告被点击：$placementId")
                }
                
                override fun onAdClosed(placementId: String) {
                    Log.d(TAG, "插屏广告已关闭：$placementId")
                    isAdShowing = false
                    isWaitingForNextAd = false
                    // The cooldown is skipped because onAdShow has just stamped the time: an ad
                    // shown at t and closed at t+3000 would otherwise give 3000 < 5000 and stop
                    // the loop.
                    scheduleNextAd(true)  // 广告关闭后立即安排下次，跳过冷却检查
                    Log.d(TAG, "定时插屏广告关闭，保持横幅广告显示")
                }
            })
            
            // 使用传统广告加载方式
            Log.d(TAG, "使用传统单广告加载方式展示插屏广告")
            
            // 定时插屏/视频插屏广告使用当前页面Activity的触发点
            
            // 检查广告是否已加载
            val isAdReady = sdk.interstitialController.isInterstitialReady()
            if (isAdReady && sdk.interstitialController.state != 4) {
                sdk.interstitialController.state = 3
            }
            
            Log.d(TAG, "检查传统插屏广告是否就绪：$isAdReady")
            
            // The ad is expected to be preloaded by start(); when it is not ready, this run is
            // dropped and the next one comes a full interval later.
            if (!isAdReady) {
                Log.e(TAG, "❌ 插屏广告未就绪，无法展示！需要先加载广告")
                isWaitingForNextAd = false
                scheduleNextAd()
                return
            }


            // 输出当前 Activity 信息
            Log.d(TAG, "当前 Activity: ${activity.localClassName}")
            Log.d(TAG, "Activity 窗口标志：${activity.window.attributes.flags}")

            // 使用定时插屏/视频插屏广告的触发点
            // 根据当前 Activity 动态获取对应的触发点
            val triggerPoint = getTimingTriggerPointForCurrentActivity(activity)
            Log.d(TAG, "使用定时插屏触发点：$triggerPoint")
            
            // show() returns whether the call went through; only false leads to an immediate
            // reschedule, while success waits for the listener callbacks.
            val success = sdk.interstitialController.show(activity, triggerPoint, false, 0, 0)
            
            if (success) {
                Log.d(TAG, "✅ 插屏广告显示调用成功")
                Log.d(TAG, "SDK 状态 - isAnyAdShowing: ${sdk.interstitialController.showing}")
                Log.d(TAG, "SDK 状态 - getCurrentAdType: ${if(sdk.interstitialController.showing) "interstitial" else ""}")
            } else {
                Log.w(TAG, "❌ 插屏广告显示调用失败")
                isWaitingForNextAd = false
                scheduleNextAd()
            }
        } catch (e: Exception) {
            Log.e(TAG, "展示插屏广告异常", e)
            // Any exception in lookup, listener setup or show still keeps the loop alive by
            // posting the next run.
            isWaitingForNextAd = false
            scheduleNextAd()
        }
    }
    
    /**
     * 获取当前 Activity 对应的 pageCode（用于日志记录和配置查询）
     * 注意：此函数仅用于页面检测和配置验证，不用于决定 Tab 广告
     * @return pageCode 字符串；无当前 Activity 时返回 "null"，未知页面返回 "category"
     */
    fun getPageCodeForCurrentActivity(): String {
        // Returns the text "null", not a null reference, so callers always get a String.
        val activity = currentActivity ?: return "null"
        val activityName = activity.javaClass.simpleName
        
        // Activity 类名到 pageCode 的映射关系
        return when (activityName) {
            "MainActivity" -> {
                // 对于 MainActivity，根据 last_bottom_tab 映射到对应的 pageCode
                try {
                    val sp = activity.getSharedPreferences("app_state", Context.MODE_PRIVATE)
                    val lastBottomTab = sp.getInt("last_bottom_tab", 0)
                    // Tabs 0 to 2 all map to "category" even though they use different trigger
                    // points, so enabling "category" allows timed ads on all three tabs.
                    when (lastBottomTab) {
                        0 -> "category" // 首页
                        1 -> "category" // 短剧
                        2 -> "category" // 视频
                        3 -> "welfare"  // 福利
                        4 -> "home"     // 书架
                        5 -> "profile"  // 设置
                        else -> "category"
                    }
                } catch (_: Exception) {
                    "category" // 默认返回 category
                }
            }
            "SearchActivity" -> "search"
            "ReadActivity" -> "read"
            "TextDetailActivity" -> "detail"
            else -> "category" // 未知 Activity 返回 category
        }
    }
    
    /**
     * 获取定时器运行状态（供外部检查）
     */
    fun isRunning(): Boolean {
        // Reports only whether start() ran; it says nothing about whether a run is currently
        // posted.
        return isStarted
    }

    /**
     * 暂停定时器（应用进入后台时调用）
     */
    fun pauseOnAppBackground() {
        // Only global mode pauses; in page mode the timer keeps firing in the background and each
        // run relies on the page and showing checks.
        if (!isGlobalInterstitialEnabled) return
        
        // removeCallbacksAndMessages(null) below also drops a pending 8 s config-wait timeout, so
        // after a pause the fallback start can only come from a later scheduleNextAd call.
        isAppInBackground = true
        globalTimerPaused = true
        // 清空所有待执行的消息（包括定时器任务）
        handler.removeCallbacksAndMessages(null)
        // 重置广告等待标志
        isWaitingForNextAd = false
        Log.d(TAG, "=== 应用进入后台，暂停全局定时插屏 ===")
    }

    /**
     * 恢复定时器（应用回到前台时调用）
     */
    fun resumeOnAppForeground() {
        // Only undoes a pause made by pauseOnAppBackground; a foreground call without a prior
        // background call does nothing.
        if (!isGlobalInterstitialEnabled || !isAppInBackground) return
        
        isAppInBackground = false
        globalTimerPaused = false
        // The following scheduleNextAd obeys the usual guards, so it posts nothing if the manager
        // was stopped or the last show was under 5 s ago.
        Log.d(TAG, "=== 应用回到前台，恢复全局定时插屏 ===")
        // 不在这里调用 checkAndConfigGlobalInterstitial，避免重复配置逻辑
        // 让 scheduleNextAd 中的标志检查来决定是否应该启动定时器
        scheduleNextAd()
    }

    /**
     * 刷新全局定时插屏配置
     * 配置刷新时调用，获取最新配置并应用
     */
    fun refreshGlobalInterstitialConfig() {
        Log.d(TAG, "=== 收到全局插屏配置刷新请求 ===")
        // Refreshes arriving before start() are ignored; start() reads the config itself.
        if (!isStarted) {
            Log.d(TAG, "定时器未启动，暂不处理配置刷新")
            return
        }
        // 配置已刷新，取消等待超时（避免超时任务误触发）
        cancelConfigWaitTimeout()
        // 重新检查和配置全局插屏
        checkAndConfigGlobalInterstitial()
    }

    /**
     * 刷新页面定时插屏配置
     * 配置刷新时调用，获取最新配置并应用。全局插屏启用时页面插屏配置不生效。
     */
    fun refreshPageInterstitialConfig() {
        Log.d(TAG, "=== 收到页面插屏配置刷新请求 ===")
        if (!isStarted) {
            Log.d(TAG, "定时器未启动，暂不处理配置刷新")
            return
        }
        
        // 配置已刷新，取消等待超时
        cancelConfigWaitTimeout()
        
        // 仅当全局定时插屏开关关闭时，才执行页面插屏逻辑
        
        // 重新检查全局插屏已启用状态
        checkAndConfigGlobalInterstitial()
        
        // 如果全局定时插屏已启用，跳过页面插屏配置（全局插屏优先级最高）
        if (isGlobalInterstitialEnabled) {
            Log.d(TAG, "全局插屏已启用，跳过页面插屏配置刷新")
            return
        }
        
        // 全局插屏未启用时，才应用页面插屏配置
        checkAndConfigPageInterstitial()
        
        // 重置等待标志并重新安排广告展示，使用新的间隔
        handler.removeCallbacksAndMessages(null)
        // The pending run was just removed, so the flag must be cleared, or scheduleNextAd would
        // see a run that no longer exists and post nothing.
        isWaitingForNextAd = false
        Log.d(TAG, "🔄 配置已刷新，使用新间隔调度 (${currentIntervalTime / 1000}秒)")

        // 立即重新安排，使用新的间隔时间
        scheduleNextAd()
    }

    fun setInterstitialInterval(intervalMs: Long) {
        // No range check: a zero or negative value makes the next scheduled run post with no
        // delay.
        currentIntervalTime = intervalMs
        Log.d(TAG, "设置插屏广告间隔时间为：${intervalMs}ms (${intervalMs/1000}秒)")
        
        // 保持现有定时器计划，避免中断已有的定时器任务
        // 当间隔时间发生变化时，下次 scheduleNextAd 会使用新的时间
    }

    /**
     * 启动插屏广告定时器
     * 预加载插屏广告；服务器用户广告配置未到达时最多等待 8 秒，超时后以默认间隔启动
     */
    fun start(activity: Activity) {
        // A second start() leaves the stored activity unchanged; updateActivity is the way to
        // switch pages.
        if (isStarted) {
            Log.d(TAG, "⚠️ 定时器已在运行，重复调用 start()")
            return
        }
        if (!AdConfig.isInterstitialAdsEnabled()) {
            Log.d(TAG, "❌ 插屏广告已禁用，不启动定时器")
            return
        }
        currentActivity = activity
        // isStarted must be true before the config checks, because
        // checkAndConfigGlobalInterstitial only schedules when started. If it does schedule, the
        // final scheduleNextAd below is turned away by isWaitingForNextAd.
        isStarted = true
        isWaitingForNextAd = false
        checkAndConfigGlobalInterstitial()
        checkAndConfigPageInterstitial()
        Log.d(TAG, "✅✅✅ 插屏广告定时器初始化完成 ===")
        Log.d(TAG, "   isStarted=$isStarted")
        Log.d(TAG, "   currentIntervalTime=${currentIntervalTime}ms (${currentIntervalTime / 1000}秒)")
        Log.d(TAG, "   isGlobalInterstitialEnabled=$isGlobalInterstitialEnabled")
        Log.d(TAG, "   globalIntervalSeconds=$globalIntervalSeconds")
        
        try {
            val placements = AdPlacementStore.getInterstitialPlacements(activity)
            val interstitialPlacementId = placements["All"]
            if (!interstitialPlacementId.isNullOrEmpty()) {
                val sdk = AdSdkHub.instance
                Log.d(TAG, "开始预加载插屏广告，placementId: $interstitialPlacementId")
                val interstitial = sdk.interstitialController
                val applicationContext = activity.applicationContext
                // The preload task gets the application context rather than the activity, and is
                // handed to the controller's runOnMain.
                interstitial.runOnMain(InterstitialPreloadTask(interstitial, applicationContext, interstitialPlacementId, 3, 1))
            } else {
                Log.w(TAG, "未找到插屏广告 ID，无法加载")
            }
        } catch (e: Exception) {
            Log.e(TAG, "加载插屏广告失败", e)
        }
        
        // When the user config is still missing, no run is posted yet; a refresh call or the
        // timeout below starts the timer.
        if (!AdConfig.hasUserAdConfig()) {
            Log.d(TAG, "⏳ 服务器用户广告配置尚未到达，暂不启动定时调度")
            Log.d(TAG, "   将等待最多 8 秒，超时则用默认间隔启动")
            // 配置等待超时任务：8秒后若服务器配置仍未到达，使用默认间隔启动
            val timeoutRunnable = Runnable { runStartConfigCheck() }
            configWaitTimeoutRunnable = timeoutRunnable
            // The timeout shares the timer's handler, so stop() or a background pause removes it
            // too.
            handler.postDelayed(timeoutRunnable, 8000L)
            return
        }
        scheduleNextAd()
    }

    /** The 8 s config wait's end: without the server's user ad config, starts with the default interval (ManagerTaskRunnable kind 1). */
    internal fun runStartConfigCheck() {
                // If the config arrived, the refresh that delivered it has already cancelled this
                // timeout or scheduled a run, so nothing more is done here.
                if (!AdConfig.hasUserAdConfig()) {
                    Log.d(TAG, "⏰ 等待超时（8秒），服务器配置仍未到达，使用默认间隔启动")
                    scheduleFallbackStart()
                } else {
                    Log.d(TAG, "🎉 服务器配置已在超时前到达（由 refresh 触发，这里不再重复调度）")
                }
                configWaitTimeoutRunnable = null
    }

    /**
     * 停止插屏广告定时器
     */
    fun stop() {
        // Clears every posted run and the config timeout together; intervals and global settings
        // stay as they were until the next start() reads them again.
        handler.removeCallbacksAndMessages(null)
        isStarted = false
        isAdShowing = false
        isWaitingForNextAd = false
        currentActivity = null
        Log.d(TAG, "停止插屏广告定时器")
    }
    
    /**
     * 更新当前页面的Activity
     */
    fun updateActivity(activity: Activity) {
        // Call this when the visible page changes; the next timed run uses it for the page check
        // and the trigger point.
        currentActivity = activity
    }

    /**
     * 根据服务器配置更新间隔时间
     * @param globalInterstitialInterval 全局定时插屏间隔（秒），优先级最高
     * @param pageInterstitialInterval   页面定时插屏间隔（秒）
     * @param isGlobalInterstitialEnabled 是否启用全局定时插屏
     */
    fun updateIntervalFromServer(
        globalInterstitialInterval: Int,
        pageInterstitialInterval: Int,
        isGlobalInterstitialEnabled: Boolean = true
    ) {
        // 全局定时插屏优先级最高，使用独立的时间配置
        val useInterval = if (isGlobalInterstitialEnabled) {
            // This parameter shadows the field of the same name; the field is not changed here, so
            // runScheduledAd's mode is unaffected.
            globalInterstitialInterval
        } else {
            pageInterstitialInterval
        }
        
        // 转换为毫秒
        val intervalMs = useInterval * 1000L
        
        Log.d(TAG, "根据服务器配置更新间隔时间 - 全局间隔: ${globalInterstitialInterval}秒, 页面间隔: ${pageInterstitialInterval}秒, 使用配置: ${if(isGlobalInterstitialEnabled) "全局" else "页面"}")
        
        // Example: global 30, page 90 and enabled true gives 30000 ms. No run is rescheduled here,
        // so the new delay takes effect from the next post.
        setInterstitialInterval(intervalMs)
    }
    
    /**
     * 阅读界面进出展示插屏广告
     * @param activity 阅读Activity
     * @param isEntering true表示进入阅读界面，false表示退出阅读界面
     */
    fun showInterstitialOnClickNovel(activity: Activity, isEntering: Boolean) {
        val positionManager = InterstitialPositionManager.getInstance()
        val config = positionManager.findPositionByCode("clickNovel")
        // A missing "clickNovel" position counts as disabled.
        val shouldShow = config?.enabled == 1
        
        // Logged under the position manager's tag, not this class's TAG.
        Log.d("InterstitialPositionManager", "shouldShowInterstitialOnClickNovel - 查找结果：config=${config?.toString() ?: "null"}, 返回值=$shouldShow")
        
        if (!shouldShow) {
            Log.d(TAG, "插屏位置配置禁止进出阅读界面展示插屏广告 (clickNovel)")
            return
        }
        
        // 检查广告开关
        if (!AdConfig.isAdsEnabled() || !AdConfig.isInterstitialAdsEnabled()) {
            Log.d(TAG, "广告开关已关闭，跳过阅读界面插屏广告展示")
            return
        }
        
        Log.d(TAG, "=== ${if (isEntering) "进入" else "退出"}阅读界面展示插屏广告 ===")
        
        try {
            // 从配置中获取插屏广告ID
            val placements = AdPlacementStore.getInterstitialPlacements(activity)
            val interstitialPlacementId = placements["All"]
            
            if (interstitialPlacementId.isNullOrEmpty()) {
                Log.w(TAG, "未配置插屏广告 ID，跳过展示")
                return
            }
            
            // 设置广告回调
            val sdk = AdSdkHub.instance
            sdk.setListener(InterstitialAdManagerShowInterstitialOnClickNovelClosure())
            
            // 使用阅读界面专用的触发点（区分进入和退出）
            val triggerPoint = if (isEntering) {
                AdTriggerPoint.INTER_IN_READ
            } else {
                AdTriggerPoint.INTER_OUT_READ
            }
            
            // This show is independent of the timer: it does not check isStarted, isAdShowing or
            // the cooldown, and it never schedules a timed run.
            val success = sdk.interstitialController.show(activity, triggerPoint, false, 0, 0)
            
            if (success) {
                Log.d(TAG, "阅读界面插屏广告显示成功")
            } else {
                Log.w(TAG, "阅读界面插屏广告显示失败")
            }
        } catch (e: Exception) {
            Log.e(TAG, "阅读界面展示插屏广告异常", e)
        }
    }
    
    /**
     * 外置模式进入主页展示插屏广告
     * @param activity 首页Activity
     */
    fun showInterstitialOnOutAdsBack(activity: Activity) {
        val positionManager = InterstitialPositionManager.getInstance()
        // A missing "outAdsBack" position counts as disabled, as with clickNovel.
        val config = positionManager.findPositionByCode("outAdsBack")
        val shouldShow = config?.enabled == 1
        
        if (!shouldShow) {
            Log.d(TAG, "插屏位置配置禁止外置模式进入主页展示插屏广告 (outAdsBack)")
            return
        }
        
        // 检查广告开关
        if (!AdConfig.isAdsEnabled() || !AdConfig.isInterstitialAdsEnabled()) {
            Log.d(TAG, "广告开关已关闭，跳过外置模式插屏广告展示")
            return
        }
        
        Log.d(TAG, "=== 外置模式进入主页展示插屏广告 ===")
        
        try {
            // 从配置中获取插屏广告ID
            val placements = AdPlacementStore.getInterstitialPlacements(activity)
            val interstitialPlacementId = placements["All"]
            
            if (interstitialPlacementId.isNullOrEmpty()) {
                Log.w(TAG, "未配置插屏广告 ID，跳过展示")
                return
            }
            
            // 设置广告回调
            val sdk = AdSdkHub.instance
            sdk.setListener(InterstitialAdManagerShowInterstitialOnOutAdsBackClosure())
            
            // 使用外置模式专用的触发点
            val triggerPoint = AdTriggerPoint.INTER_OUT_IN_MAIN
            
            // A false result is only logged; there is no retry for this one-off show.
            val success = sdk.interstitialController.show(activity, triggerPoint, false, 0, 0)
            
            if (success) {
                Log.d(TAG, "外置模式插屏广告显示成功")
            } else {
                Log.w(TAG, "外置模式插屏广告显示失败")
            }
        } catch (e: Exception) {
            Log.e(TAG, "外置模式展示插屏广告异常", e)
        }
    }
}
