/*
 * All four callbacks do nothing by default; override only the needed ones.
 */
package com.priratra.chengziqipao

/**
 * AdManager.loadAd 的回调：按需覆写
 */
abstract class AdCallback {
    open fun onAdLoaded() {}

    open fun onAdLoadFailed(error: String) {}

    open fun onAdRewarded() {}

    open fun onAdClosed() {}
}
