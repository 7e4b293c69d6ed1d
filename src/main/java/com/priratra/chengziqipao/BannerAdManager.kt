/*
 * Loads, rotates and shows banner ads from one process-wide singleton. loadBannerAd creates a
 * single banner through the ad SDK hub and shows or hides the container from its load callbacks.
 * refreshBannerAd destroys the previous banners, adds up to four new ATBannerView instances to the
 * parallel lists in BannerStateHolder.defaultState, trims those lists to eight by dropping the
 * lowest-eCPM entries, and half a second later calls replaceBannerAd. replaceBannerAd then shows
 * the first banner flagged as loaded and hides the rest. Both load paths read the placement ID
 * lazily from AdPlacementStore under the "All" key.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import ad.flow.AdSdkHub
import ad.flow.BannerAdListener
import ad.flow.BannerAdState
import ad.flow.BannerListener
import ad.flow.BannerStateHolder
import com.anythink.banner.api.ATBannerView
import com.priratra.chengziqipao.utils.AdSwitchChecker
import com.priratra.chengziqipao.utils.AdTriggerPoint
import com.priratra.chengziqipao.utils.Tools
import java.util.Collections

/**
 * Banner 广告管理器（多条策略）
 */
class BannerAdManager private constructor() {
    /**
     * The banner currently treated as shown; it is set by loadBannerAd and replaceBannerAd, and
     * destroyed and cleared by destroyBannerAd.
     */
    private var bannerAdView: ATBannerView? = null

    companion object {
        private const val TAG = "BannerAdManager"
        @Volatile
        private var instance: BannerAdManager? = null

        fun getInstance(): BannerAdManager {
            // The volatile read skips the lock once the instance exists, and the second check
            // inside synchronized stops two threads from each building an instance.
            return instance ?: synchronized(this) {
                instance ?: BannerAdManager().also { instance = it }
            }
        }
    }

    /**
     * 加载 Banner 广告
     */
    fun loadBannerAd(
        activity: Context,
        container: ViewGroup,
        triggerPoint: AdTriggerPoint
    ) {
        // Any exception while resolving the placement or creating the view is logged here rather
        // than passed to the caller.
        try {
            Log.d(TAG, "=== 加载横幅广告 ===")
            
            // 懒加载广告 ID
            if (AdPlacementStore.bannerPlacements == null) {
                // Placements are fetched once and cached in the store; a null map means they have
                // not been fetched yet, so later calls reuse the cached map.
                AdPlacementStore.bannerPlacements = AdPlacementStore.getPlacements(activity, "banner")
            }
            
            // 获取 Banner 广告 ID（统一使用 "All" key）
            val placementId = AdPlacementStore.bannerPlacements?.get("All")
            // A null or empty ID returns early without changing the container's visibility or the
            // listener.
            if (placementId.isNullOrEmpty()) {
                Log.e(TAG, "未配置横幅广告 ID")
                return
            }

            Log.d(TAG, "准备加载横幅广告：$placementId")
            
            // 设置监听器
            val sdk = AdSdkHub.instance
            // The listener is assigned to the hub's banner manager, so each call replaces the
            // listener installed by an earlier load.
            sdk.bannerManager.loadListener = object : BannerAdListener {
                override fun onAdLoaded() {
                    Log.d(TAG, "横幅广告加载成功")
                    container.visibility = View.VISIBLE
                    // bannerAdView is read when the callback fires, so it refers to whichever view
                    // is current at that moment, possibly one set by a later refresh.
                    bannerAdView?.visibility = View.VISIBLE
                }

                override fun onAdLoadFailed(adSource: String, error: String) {
                    Log.e(TAG, "横幅广告加载失败：$adSource - $error")
                    container.visibility = View.GONE
                }

                override fun onAdShow(adSource: String) {
                    Log.d(TAG, "横幅广告展示：$adSource")
                }

                override fun onAdClicked(adSource: String) {
                    Log.d(TAG, "横幅广告被点击：$adSource")
                }
            }
            
            // loadBanner 参数顺序：(Context, placementId, ViewGroup parent, AdTriggerPoint)
            bannerAdView = sdk.createBannerAd(
                activity,
                placementId,
                container,
                triggerPoint
            )
            
            Log.d(TAG, "创建横幅广告视图：${if (bannerAdView != null) "成功" else "失败"}")
        } catch (e: Exception) {
            Log.e(TAG, "加载横幅广告异常", e)
        }
    }

    /**
     * 刷新横幅广告（支持多条策略）
     */
    fun refreshBannerAd(
        context: Context,
        container: ViewGroup,
        triggerPoint: AdTriggerPoint
    ) {
        Log.d(TAG, "=== 开始刷新横幅广告 ===")
        Log.d(TAG, "   - Container: ${container.javaClass.simpleName}")
        Log.d(TAG, "   - TriggerPoint: $triggerPoint")
        
        // 懒加载广告 ID
        if (AdPlacementStore.bannerPlacements == null) {
            AdPlacementStore.bannerPlacements = AdPlacementStore.getPlacements(context, "banner")
        }
        
        // 获取 Banner 广告 ID（统一使用 "All" key）
        val placementId = AdPlacementStore.bannerPlacements?.get("All")
        if (placementId.isNullOrEmpty()) {
            Log.e(TAG, "未配置横幅广告 ID")
            return
        }
        
        // 销毁旧广告
        destroyBannerAd()
        // Old views are destroyed and detached before new ones are added, so the container holds
        // only banners added from here on.
        container.removeAllViews()
        
        // The three lists are parallel: index i of views, loaded flags and eCPM values describes
        // the same banner, and every add or removal below touches all three together.
        val batch: BannerAdState = BannerStateHolder.defaultState
        val ecpmSnapshot = batch.ecpmValues
        val visibilitySnapshot = batch.loadedFlags
        val viewsSnapshot = batch.bannerViews
        
        val MAX_LIST_SIZE = 8
        val NEW_AD_COUNT = 4
        
        Log.i("TakuBanner", "开始批量加载横幅广告，List 最大容量：$MAX_LIST_SIZE, 每次加载：$NEW_AD_COUNT")
        
        // 检查 Banner 广告开关
        val canShowBanner = AdSwitchChecker.canShowBanner(context, true)
        // When the switch is off, no banners are created, but the delayed replace below still runs
        // on whatever the state already holds.
        if (!canShowBanner) {
            Log.w("TakuBanner", "横幅广告开关已关闭")
        } else {
            // The generated group ID goes into the state's placementId field; the views themselves
            // use the configured ad placement ID.
            val generatedGroupId = Tools.generateGroupId()
            batch.placementId = generatedGroupId
            batch.triggerPoint = triggerPoint
            
            // 加载 4 个新广告
            for (i in 0 until NEW_AD_COUNT) {
                // The index is read before the add, so it equals the slot this banner will take;
                // if creation throws before the adds, the next pass reuses the same index.
                val newIndex = viewsSnapshot.size
                try {
                    val bannerView = ATBannerView(context)
                    bannerView.visibility = View.GONE
                    bannerView.setPlacementId(placementId)
                    
                    // The listener is bound to this index so that it updates this slot's flag and
                    // eCPM.
                    bannerView.setBannerAdListener(BannerListener(batch, newIndex, context))
                    
                    val layoutParams = FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    container.addView(bannerView, layoutParams)
                    
                    bannerView.loadAd()
                    
                    // Each new banner starts hidden, with loaded flag false and eCPM 0.0.
                    viewsSnapshot.add(bannerView)
                    visibilitySnapshot.add(false)
                    ecpmSnapshot.add(0.0)
                    
                    Log.d("TakuBanner", "新横幅广告 $i 开始加载，当前 List 大小：${viewsSnapshot.size}")
                } catch (e: Exception) {
                    Log.e("TakuBanner", "创建新横幅广告 $i 失败", e)
                }
            }
            
            // 检查是否超出 8 个，如果超出则移除广告
            if (viewsSnapshot.size > MAX_LIST_SIZE && viewsSnapshot.size > MAX_LIST_SIZE) {
                val entries = mutableListOf<EcpmEntry>()
                for (i in 0 until viewsSnapshot.size) {
                    // A missing eCPM counts as 0.0, so such banners sort first for removal.
                    val ecpm = if (i < ecpmSnapshot.size) ecpmSnapshot[i] else 0.0
                    entries.add(EcpmEntry().also { entry ->
                        entry.index = i
                        entry.ecpm = ecpm
                    })
                }
                
                // 按 eCPM 从低到高排序
                Collections.sort(entries) { first, second -> first.ecpm.compareTo(second.ecpm) }
                
                val removeCount = minOf(NEW_AD_COUNT, entries.size - MAX_LIST_SIZE)
                Log.i("TakuBanner", "准备移除 $removeCount 个低 eCPM 广告")
                
                // Removing from the highest index down keeps the lower indexes still waiting for
                // removal valid.
                val toRemove = entries.take(removeCount).sortedByDescending { it.index }
                for (entry in toRemove) {
                    val removeIndex = entry.index
                    Log.d("TakuBanner", "移除横幅广告 $removeIndex (eCPM: ${entry.ecpm})")
                    
                    if (removeIndex < viewsSnapshot.size) {
                        val tv = viewsSnapshot[removeIndex]
                        if (tv != null) {
                            // Each dropped banner is destroyed and detached from its parent, so it
                            // no longer appears in the container.
                            tv.destroy()
                            val parent = tv.parent as? ViewGroup
                            if (parent != null) parent.removeView(tv)
                        }
                        
                        viewsSnapshot.removeAt(removeIndex)
                        if (removeIndex < visibilitySnapshot.size) {
                            visibilitySnapshot.removeAt(removeIndex)
                        }
                        if (removeIndex < ecpmSnapshot.size) {
                            ecpmSnapshot.removeAt(removeIndex)
                        }
                    }
                }
                
                // Removals shift later banners down, so every view gets a fresh listener bound to
                // its new index.
                for (k in viewsSnapshot.indices) {
                    viewsSnapshot[k]?.setBannerAdListener(BannerListener(batch, k, context))
                }
                
                Log.i("TakuBanner", "移除完成，当前 List 大小：${viewsSnapshot.size}")
            }
        }
        
        // 延迟替换广告视图
        Handler(Looper.getMainLooper()).postDelayed({
            replaceBannerAd(batch, this@BannerAdManager, container)
        }, 500)
    }

    /**
     * 销毁横幅广告
     */
    fun destroyBannerAd() {
        try {
            bannerAdView?.destroy()
            bannerAdView = null
            // This releases the shared batch state as well as the single banner, so it also
            // affects banners added by refreshBannerAd.
            BannerStateHolder.defaultState.destroyAll()
        } catch (e: Exception) {
            Log.e(TAG, "销毁横幅广告异常", e)
        }
    }

    /**
     * 清空资源
     */
    fun cleanup() {
        destroyBannerAd()
    }

    /**
     * 替换广告视图
     */
    private fun replaceBannerAd(
        batch: BannerAdState,
        instance: BannerAdManager,
        container: ViewGroup
    ) {
        // The manager is passed in explicitly, and its bannerAdView is updated through that
        // reference.
        var selected: ATBannerView? = null
        
        val views = batch.bannerViews
        if (views != null && views.isNotEmpty()) {
            Log.i("TakuBanner", "========== 开始选择横幅广告 ==========")
            
            // 选择第一个加载成功的广告
            for (i in views.indices) {
                // The first index whose loaded flag is true wins, regardless of eCPM; for example,
                // flags [false, true, true] select index 1 and hide 0 and 2.
                if (batch.loadedFlags[i] && views[i] != null) {
                    Log.d("TakuBanner", "横幅广告 $i 已加载成功")
                    // 只显示选中的广告，隐藏其他广告
                    for (j in views.indices) {
                        views[j]?.visibility = if (j == i) View.VISIBLE else View.GONE
                    }
                    selected = views[i]
                    Log.i("TakuBanner", "最终选择：横幅广告 $i")
                    break
                }
            }
            if (selected == null) {
                Log.w("TakuBanner", "没有加载成功的横幅广告")
            }
        } else {
            Log.w("TakuBanner", "批量横幅广告 List 未初始化或为空")
            // With an empty list, the state's single bannerView is used instead, and it may be
            // null.
            selected = batch.bannerView
        }
        
        if (selected != null) {
            val oldAd = instance.bannerAdView
            // The previous banner is hidden but not destroyed; if it is also the selected one, the
            // next step makes it visible again.
            oldAd?.visibility = View.GONE
            
            selected.visibility = View.VISIBLE
            instance.bannerAdView = selected
            container.visibility = View.VISIBLE
            Log.d(TAG, "广告替换完成")
        } else {
            Log.w(TAG, "未能获取到新广告")
        }
    }
}
