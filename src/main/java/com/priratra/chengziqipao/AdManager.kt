/*
 * Declares the ad operations callers use, with context and container typed as Any so that the
 * interface itself names no platform view type. Every behaviour, including what getButtonCooldown
 * counts, comes from the implementation.
 */
package com.priratra.chengziqipao

/**
 * 广告管理器：激励视频、插屏与横幅广告的统一入口（实现见 AdManagerImpl）
 */
interface AdManager {
    fun initialize(context: Any)

    fun initialize(context: Any, config: TakuAdConfig)

    fun showRewardedAd(onRewarded: () -> Unit)

    /** @param trigger 触发点：REWARDED_READER_OPEN / REWARDED_MAIN / REWARDED_LISTEN / REWARDED_READER / REWARDED_OUT / REWARDED_LISTEN_DETAIL */
    fun showRewardedAd(trigger: String, onRewarded: () -> Unit)

    fun preloadRewardAd()

    fun isRewardAdReady(): Boolean

    fun showInterstitialAd()

    fun showBannerAd(container: Any)

    fun getButtonCooldown(): Int

    fun destroy()

    /** 加载激励视频，结果与播放事件回调给 [callback] */
    fun loadAd(callback: AdCallback)

    /** 立即展示已加载的激励视频 */
    fun showAdNow(showFlag: Boolean)

    /** 预加载激励视频，返回是否已有可展示的广告 */
    fun preloadAd(): Boolean

    /** 展示激励视频，关闭后回调是否获得奖励 */
    fun showAd(onResult: (Boolean) -> Unit)
}
