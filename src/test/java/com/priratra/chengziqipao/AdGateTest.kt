/*
 * Tests the rewarded-ad gate of AdManagerImpl under Robolectric. Before the application starts the
 * ad SDK, the gated job does not run and a toast says no ad is available. Once the SDK is started,
 * the reward ad reports ready and a single show runs the job exactly once.
 */
package com.priratra.chengziqipao

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** A rewarded-ad gate: the gated job runs once the ad has been watched, and not while no ad is loaded. */
@RunWith(RobolectricTestRunner::class)
class AdGateTest {
    @Test
    fun rewardedAdRunsTheGatedJobOnlyAfterTheAdWasWatched() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        ActivityHolder.currentActivity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val adManager = AdManagerImpl()
        var opened = 0

        adManager.showRewardedAd("REWARDED_READER") { opened++ }
        // Results are posted to the main looper, so it is drained before opened and the toast are
        // checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(0, opened)
        assertEquals("暂无可用广告，请稍后再试", ShadowToast.getTextOfLatestToast())

        app.initTakuSDKAfterServerConfig()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(adManager.isRewardAdReady())
        adManager.showRewardedAd("REWARDED_READER") { opened++ }
        shadowOf(Looper.getMainLooper()).idle()
        // Exactly one increment shows that the earlier failed attempt did not queue its job to run
        // later.
        assertEquals(1, opened)
    }
}
