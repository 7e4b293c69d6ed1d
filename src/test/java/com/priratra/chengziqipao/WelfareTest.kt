/*
 * Runs the welfare tab end to end under Robolectric and Compose. The test clears the cached gate
 * count and unlock time, launches MainActivity, calls initTakuSDKAfterServerConfig, then opens the
 * tab and watches two ads until a WebView loads the welfare page. It then checks that reopening
 * the tab skips the gate, and that backdating the unlock time brings the gate back at 0. Each step
 * relies on the prefs state the step before it left.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The welfare tab: the rewarded-ads gate from the server's welfare config, the page behind it, the gate again after wel_time. */
@RunWith(RobolectricTestRunner::class)
class WelfareTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Searches the view tree depth-first for WebViews. The WebView case is tested before
     * ViewGroup, so a found WebView is returned itself and its children are not searched.
     */
    private fun webViews(view: View): List<WebView> = when (view) {
        is WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Polls for up to 20 s until some semantics node shows the text. If the text never appears,
     * the wait times out and the test fails.
     */
    private fun waitText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun watchingTheConfiguredAdsUnlocksTheWelfarePageUntilWelTimeRunsOut() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        val gatePrefs = app.getSharedPreferences("welfare_webview_config", Context.MODE_PRIVATE)
        // Both keys are cleared so the gate starts at 0/2 whatever earlier runs stored. commit()
        // writes them before the activity reads them.
        gatePrefs.edit().remove("cached_welfare_gate_watch_count").remove("cached_welfare_gate_unlock_time").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitText("福利")
        app.initTakuSDKAfterServerConfig()
        compose.onNodeWithText("福利").performClick()

        // the server's welfare config: tab4Adtimes 2, tab4Adtitle
        waitText("观看广告 0/2 次")
        compose.onNodeWithText("观看广告解锁福利").assertExists()
        compose.onNodeWithText("开始阅读 (2次广告)").performClick()
        waitText("继续阅读 (剩余1次)")
        compose.onNodeWithText("继续阅读 (剩余1次)").performClick()
        // the ad stand-in's reward and close are posted to the main looper
        compose.waitUntil(20_000) {
            // Idling runs the tasks queued on the main looper, so the queued reward and close take
            // effect inside the wait loop.
            shadowOf(Looper.getMainLooper()).idle()
            webViews(activity.window.decorView).isNotEmpty()
        }
        // single() also fails the test unless exactly one WebView is on screen.
        val loaded = shadowOf(webViews(activity.window.decorView).single()).lastLoadedUrl
        assertTrue(loaded, loaded.startsWith("https://cdn.example/welfare/index.html?_appFresh="))
        assertTrue(compose.onAllNodesWithText("观看广告 2/2 次").fetchSemanticsNodes().isEmpty())

        // within wel_time (1800 s) the page opens again without the gate
        compose.onNodeWithText("首页").performClick()
        compose.onNodeWithText("福利").performClick()
        compose.waitUntil(20_000) { webViews(activity.window.decorView).isNotEmpty() }
        assertTrue(compose.onAllNodesWithText("观看广告解锁福利").fetchSemanticsNodes().isEmpty())

        // once wel_time has passed since the unlock the gate is back, counting from 0
        gatePrefs.edit().putLong("cached_welfare_gate_unlock_time", System.currentTimeMillis() - 1_801_000L).commit()
        compose.onNodeWithText("首页").performClick()
        compose.onNodeWithText("福利").performClick()
        waitText("观看广告 0/2 次")
    }
}
