/*
 * Relays ad events to an activity: an impression or a failed load posts an AdNotifyTask on the UI
 * thread with 1 or 0, a click sets a shared flag, and closing posts an AdClosedTask with that flag
 * and the pending reward. The fields are untyped, so each handler casts them back.
 */
package com.priratra.chengziqipao

import android.app.Activity
import androidx.compose.foundation.text.contextmenu.provider.AdResultCallback
import androidx.compose.material3.internal.PendingReward
import androidx.media3.exoplayer.source.AdClosedTask
import i6.AdListener
import kotlin.jvm.internal.Ref

/**
 * 广告回调监听：the ad-callback half of ChapterSource (R8 had merged the two classes into one).
 */
class ChapterSourceAdListener private constructor(
    val context: Any?,
    val episodes: Any?,
    val chapterCache: Any?,
    val book: Any?,
) : AdListener {

    /**
     * By position, the activity goes into context, the callback into episodes, the click flag into
     * chapterCache and the pending reward into book; a null argument makes the later cast throw.
     */
    constructor(activity: Activity?, callback: AdResultCallback?, clicked: Ref.BooleanRef?, pendingReward: PendingReward?) : this(
        activity as Any?,
        callback as Any?,
        clicked as Any?,
        pendingReward as Any?,
    )

    override fun onAdImpression(adUnitId: String, adType: String, ecpm: String) {
        val activity = this.context as Activity
        val callback = this.episodes as AdResultCallback
        activity.runOnUiThread(AdNotifyTask(activity, callback, 1))
    }

    override fun onAdClicked(adUnitId: String) {
        (this.chapterCache as Ref.BooleanRef).element = true
    }

    override fun onAdOpened(adUnitId: String) {}

    override fun onAdRewarded(adUnitId: String) {}

    /**
     * The flag read here is the one onAdClicked sets, so a click before closing reaches
     * AdClosedTask as true.
     */
    override fun onAdClosed(adUnitId: String) {
        val activity = this.context as Activity
        val clicked = this.chapterCache as Ref.BooleanRef
        val pendingReward = this.book as PendingReward
        val callback = this.episodes as AdResultCallback
        activity.runOnUiThread(AdClosedTask(clicked, pendingReward, activity, callback, 1))
    }

    override fun onAdLoadFailed(adUnitId: String, reason: String) {
        val activity = this.context as Activity
        val callback = this.episodes as AdResultCallback
        activity.runOnUiThread(AdNotifyTask(activity, callback, 0))
    }

    override fun onAdLoaded() {}
}
