/*
 * Writes every ad callback as one log line tagged InterstitialAdManager and does nothing more,
 * differing from the reading-screen listener only in message text.
 */
package com.priratra.chengziqipao

import ad.flow.AdSdkListener
import android.util.Log

/**
 * 外置模式插屏广告监听器
 */
class InterstitialAdManagerShowInterstitialOnOutAdsBackClosure : AdSdkListener {
    override fun onAdLoaded() {
        Log.d("InterstitialAdManager", "外置模式插屏广告加载成功")
    }

    /**
     * Failures go to the error log; every other callback logs at debug level.
     */
    override fun onAdLoadFailed(errorCode: String, errorMessage: String) {
        Log.e("InterstitialAdManager", "外置模式插屏广告加载失败：${errorCode} - ${errorMessage}")
    }

    override fun onAdShow(adInfo: String) {
        Log.d("InterstitialAdManager", "外置模式插屏广告开始展示：${adInfo}")
    }

    override fun onAdClicked(adInfo: String) {
        Log.d("InterstitialAdManager", "外置模式插屏广告被点击：${adInfo}")
    }

    override fun onAdClosed(adInfo: String) {
        Log.d("InterstitialAdManager", "外置模式插屏广告已关闭：${adInfo}")
    }
}
