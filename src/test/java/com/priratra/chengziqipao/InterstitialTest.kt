/*
 * Checks page-timed interstitials on MainActivity, run as the MyApplication that the cast
 * requires. The test waits for the home tab, a stored user ad config and the current page code
 * "home". It then initialises the ad SDK and keeps running the main looper until the interstitial
 * controller is ready. After installing a config with a 20-second interval, it advances the looper
 * clock with idle and compares the controller's showCount against a baseline.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.os.Looper
import ad.flow.AdSdkHub
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.google.gson.Gson
import com.priratra.chengziqipao.api.model.SystemInfoResponse
import java.time.Duration
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Page-timed interstitials on the main screen, as the user ad config sets their switch, interval and pages. */
@RunWith(RobolectricTestRunner::class)
class InterstitialTest {
    /**
     * The rule starts empty because the activity is built by Robolectric; coroutines are queued on
     * StandardTestDispatcher.
     */
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * The page switch and pages are pasted into the JSON as raw text, so pages must be a JSON
     * array; the interval is fixed at 20 seconds.
     */
    private fun userAdConfig(pageSwitch: Int, pages: String) = Gson().fromJson(
        """{"rewardAd":1,"bannerAd":1,"globalInterstitialAd":0,"globalInterstitialInterval":0,
           "pageInterstitialAd":$pageSwitch,"pageInterstitialInterval":20,"pageInterstitialPages":$pages}""",
        SystemInfoResponse.UserAdConfig::class.java)

    /**
     * Advances the main looper's clock by the given seconds, running every task that falls due.
     */
    private fun idle(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    @Test
    fun pageInterstitialShowsEveryIntervalOnAnEnabledTabAndNotOnADisabledOne() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(30_000) {
            compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() && AdConfig.hasUserAdConfig() &&
                app.getSharedPreferences("app_state", Context.MODE_PRIVATE).getString("current_page_code", null) == "home"
        }
        // Started only after the config wait, matching its name's order after the server config.
        app.initTakuSDKAfterServerConfig()
        val controller = AdSdkHub.instance.interstitialController
        compose.waitUntil(20_000) {
            // Runs pending main-looper work on each poll so the controller can finish loading.
            shadowOf(Looper.getMainLooper()).idle()
            controller.isInterstitialReady()
        }

        // the home tab is page "home", the welfare tab page "welfare"
        AdConfig.setCurrentUserAdConfig(userAdConfig(1, """[{"code":"home","enabled":1},{"code":"welfare","enabled":0}]"""))
        // Baseline, because shows may already have happened during start-up.
        val shown = controller.showCount
        // At 19 seconds the 20-second interval has not passed, so there must be no new show.
        idle(19)
        assertEquals(shown, controller.showCount)
        // At 21 seconds the count must rise by one.
        idle(2)
        assertEquals(shown + 1, controller.showCount)
        // At 42 seconds the second interval has passed, so the count must be two above the
        // baseline.
        idle(21)
        assertEquals(shown + 2, controller.showCount)

        // on the welfare tab, which the config does not enable, none
        compose.onNodeWithText("福利").performClick()
        compose.waitForIdle()
        // 45 seconds would cover two intervals on an enabled page, yet the count must not change.
        idle(45)
        assertEquals(shown + 2, controller.showCount)
    }
}
