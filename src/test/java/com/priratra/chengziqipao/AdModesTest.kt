/*
 * End-to-end Robolectric and Compose tests of the ad modes that the server configuration selects.
 * serverAdMode lets the real start-up requests settle, then applies a chosen statusType plus extra
 * JSON. closedStartupGate resets StartupGate, a process-wide object, to unopened. Each test then
 * launches MainActivity or AdsActivity3, starts the ad SDK through the application and drives the
 * UI. Ad results arrive on the main looper, so the waits keep idling it.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.compose.runtime.MutableState
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import ad.flow.AdSdkHub
import com.anythink.banner.api.ATBannerView
import com.google.gson.Gson
import com.priratra.chengziqipao.api.model.AdConfigData
import com.priratra.chengziqipao.api.service.UserService
import com.priratra.chengziqipao.api.util.HttpUtil
import com.priratra.chengziqipao.dialog.MainAdsDialogEnhanced
import kotlinx.coroutines.test.StandardTestDispatcher
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import startup.StartupGate

/** The ad modes the server's ad configuration sets: external pre-ad page (3) and built-in ad dialog (2); "read" behind a rewarded ad. */
@RunWith(RobolectricTestRunner::class)
class AdModesTest {
    /**
     * The rule is empty because the tests launch their activities through Robolectric. Compose
     * waits then act on whichever composition is on screen.
     */
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * The server's ad configuration as UserService hands it to AdConfig, after the local server's own
     * answer (statusType 1), the start-up's own request for it (HttpUtil's calls done) and its welfare
     * config (WelfareConfigHandler, which then writes pre_ad_config) are in, so that no later answer replaces it.
     */
    private fun serverAdMode(statusType: Int, extra: String = "") {
        // Starting from defaults stops a mode left by an earlier test from leaking in.
        AdConfig.resetToDefault()
        UserService(app()).fetchAdConfig()
        val welfare = app().getSharedPreferences("pre_ad_config", Context.MODE_PRIVATE)
        // The private static client is read by reflection so its dispatcher can be checked for
        // calls still running.
        val http = HttpUtil::class.java.getDeclaredField("client").apply { isAccessible = true }.get(null) as OkHttpClient
        val deadline = System.currentTimeMillis() + 20_000
        // The loop runs until the default statusType 1 answer is in, the welfare config has
        // written status_type and no HTTP call is running, or 20 seconds pass. After that, the
        // config applied below is the last one.
        while ((AdConfig.getServerConfig()?.statusType != 1 || !welfare.contains("status_type") || http.dispatcher.runningCallsCount() > 0) &&
            System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        // extra is inserted inside the JSON object, so it must start with a comma. A repeated key
        // such as numberOfAds or buttonCooldown is read last by Gson and replaces the earlier
        // value.
        AdConfig.updateFromServer(Gson().fromJson(
            """{"statusType":$statusType,"numberOfAds":2,"titleOfAds":"全网海量小说，免费看!","combineInterstitial":0,"buttonCooldown":0$extra}""",
            AdConfigData::class.java))
    }

    private fun app() = RuntimeEnvironment.getApplication()

    /** Runs what the ad stand-in has posted to the main looper, then checks. */
    private fun idled(check: () -> Boolean): Boolean {
        shadowOf(Looper.getMainLooper()).idle()
        return check()
    }

    /** The start-up gate as a new process has it (closed): an earlier test in this JVM has opened it. */
    @Suppress("UNCHECKED_CAST")
    private fun closedStartupGate() {
        // Reflection reaches the private state property, which is read with get(null) as a static
        // field of the object.
        val field = StartupGate::class.java.getDeclaredField("state").apply { isAccessible = true }
        (field.get(null) as MutableState<StartupGate.State>).value = StartupGate.State(stage = 0, opened = false)
    }

    @Test
    fun externalModeStartsOnThePreAdPageUntilTheAdsAreWatchedThenSkipsItWithinTheWindow() {
        // Clearing app_prefs removes last_watched_pre_ad_time, so the skip window is closed and
        // the pre-ad page has to show.
        app().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        serverAdMode(3)
        closedStartupGate()
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("观看短视频即可解锁全部功能").fetchSemanticsNodes().isNotEmpty() }
        // The main screen's 首页 tab must not be composed while the pre-ad page is up.
        assertTrue(compose.onAllNodesWithText("首页").fetchSemanticsNodes().isEmpty())

        // the pre-ad config asks for two rewarded ads (the welfare config's numberOfAds)
        repeat(2) {
            val watch = hasText("全网海量小说，免费看!") and hasClickAction()
            // A node counts only when it lacks the Disabled semantics property, so each click
            // waits for the button to become enabled.
            compose.waitUntil(20_000) { idled { compose.onAllNodes(watch).fetchSemanticsNodes().any { node -> node.config.contains(androidx.compose.ui.semantics.SemanticsProperties.Disabled).not() } } }
            compose.onNode(watch).performClick()
            compose.waitForIdle()
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        // Watching both ads stores a positive last_watched_pre_ad_time, which opens the skip
        // window for the next start.
        assertTrue(app().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getLong("last_watched_pre_ad_time", 0L) > 0L)

        // within the skip window the next start goes straight to the main screen
        first.pause().stop().destroy()
        // The gate is reset because the first launch opened it; only the saved timestamp should
        // decide the second launch.
        closedStartupGate()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        assertTrue(compose.onAllNodesWithText("观看短视频即可解锁全部功能").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun builtInModeShowsTheAdDialogUntilTheAdsAreWatched() {
        // A buttonCooldown of 1 keeps the dialog's button disabled for a short time after each ad,
        // and the loop below waits for that to end.
        serverAdMode(2, ""","buttonCooldown":1""")
        closedStartupGate()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(30_000) { ShadowDialog.getLatestDialog() is MainAdsDialogEnhanced }
        val dialog = ShadowDialog.getLatestDialog() as MainAdsDialogEnhanced
        assertTrue(dialog.isShowing)
        // The dialog is already showing before the ad SDK starts, so no ad is ready until this
        // call.
        app().let { (it as MyApplication).initTakuSDKAfterServerConfig() }
        val sure = dialog.findViewById<Button>(R.id.sure)!!
        repeat(2) { watched ->
            // after the button's cooldown it reads the current count
            compose.waitUntil(20_000) {
                // Each poll advances the looper clock by 100 ms, which lets the cooldown timer run
                // out.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100))
                AdSdkHub.instance.rewardController.isAdReady() && sure.isEnabled
            }
            // watched is 0 and then 1, so the label counts the ads already watched out of the two
            // configured.
            assertEquals("观看广告（$watched/2）", sure.text.toString())
            sure.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        compose.waitUntil(10_000) { !dialog.isShowing }
        assertFalse(BuiltInAdManager.isDialogShowing)

        // the main screen's bottom banner (BottomBanner) holds a loaded banner ad
        compose.waitUntil(20_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        val banners = mutableListOf<ATBannerView>()
        fun collect(view: View) {
            if (view is ATBannerView) banners += view
            // A depth-first walk of the window's view tree collects every banner view.
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        collect(activity.window.decorView)
        assertEquals(1, banners.size)
    }

    @Test
    fun readOnABookThatRequiresARewardPlaysTheRewardedAdThenOpensTheReader() {
        val app = app() as MyApplication
        serverAdMode(1)
        closedStartupGate()
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("书城").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("书城").performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("青灯照雪").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("青灯照雪")[0].performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("开始阅读").fetchSemanticsNodes().isNotEmpty() }

        val controller = AdSdkHub.instance.rewardController
        app.initTakuSDKAfterServerConfig()
        compose.waitUntil(20_000) { idled { controller.isAdReady() } }
        // the ad plays (the stand-in grants the reward), then the reader opens
        val loads = controller.loadedCount
        compose.onNodeWithText("开始阅读").performClick()
        // The 开始阅读 button leaves the screen once the reader opens.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("开始阅读").fetchSemanticsNodes().isEmpty() }
        assertTrue(controller.loadedCount > loads)
    }

    @Test
    fun thePreAdPageShowsTheConfigAndOpensTheMainScreenAfterTheConfiguredAds() {
        app().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // This sets a 2-second cooldown, a background image URL and two button settings, the first
        // disabled. The second setting supplies the button text checked below.
        serverAdMode(3, ""","buttonCooldown":2,"imageOfAds":"https://cdn.example/ads/pre_ad_bg.png","buttonSettings":[{"enabled":0},{"enabled":1,"button1Text":"看视频领免费"}]""")
        (app() as MyApplication).initTakuSDKAfterServerConfig()
        val page = Robolectric.buildActivity(AdsActivity3::class.java).setup().get()
        assertEquals("全网海量小说，免费看!", page.findViewById<TextView>(R.id.subtitle_text)!!.text)
        assertEquals("看视频领免费", page.findViewById<TextView>(R.id.button_text)!!.text)
        val button = page.findViewById<View>(R.id.button)!!
        val progress = page.findViewById<ProgressBar>(R.id.progress_bar_external_bar)!!
        // The progress bar's max equals numberOfAds, which is 2.
        assertEquals(2, progress.max)

        val controller = AdSdkHub.instance.rewardController
        compose.waitUntil(20_000) { idled { controller.isAdReady() } }
        button.performClick()
        // After the first ad, progress is 1 and the button is disabled for the cooldown.
        compose.waitUntil(20_000) { idled { progress.progress == 1 && !button.isEnabled } }
        // during the cooldown a press is ignored; after it the next ad plays
        button.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, progress.progress)
        // Three seconds of looper time is enough to pass the 2-second cooldown.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        compose.waitUntil(20_000) { idled { button.isEnabled && controller.isAdReady() } }
        button.performClick()
        compose.waitUntil(20_000) { idled { page.isFinishing } }

        val next = shadowOf(page).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)
        assertTrue(next.getBooleanExtra("SHOW_OUT_ADS_BACK_INTERSTITIAL", false))
        assertTrue(app().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).getLong("last_watched_pre_ad_time", 0L) > 0L)
    }

    @Test
    fun theLastAdsInterstitialKeepsThePreAdPageOpenWhileItIsOnScreenAndTheMainScreenOpensWhenItCloses() {
        app().getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit().clear().commit()
        // numberOfAds 1 with combineInterstitial 1 means the single rewarded ad is followed by an
        // interstitial.
        serverAdMode(3, ""","numberOfAds":1,"combineInterstitial":1,"buttonSettings":[{"enabled":0},{"enabled":1}]""")
        (app() as MyApplication).initTakuSDKAfterServerConfig()
        val page = Robolectric.buildActivity(AdsActivity3::class.java).setup().get()
        val rewards = AdSdkHub.instance.rewardController
        val interstitials = AdSdkHub.instance.interstitialController
        compose.waitUntil(20_000) { idled { rewards.isAdReady() && interstitials.isInterstitialReady() } }
        // an interstitial that is still on screen: it has not yet called back that it closed
        interstitials.interstitial.setAdListener(null)
        page.findViewById<View>(R.id.button)!!.performClick()
        compose.waitUntil(20_000) { idled { interstitials.showing } }
        // Four seconds of looper time pass and the page stays open, so it is waiting on the close
        // callback rather than on a timer.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4))
        assertFalse(page.isFinishing)

        // Calling the controller's listener directly stands for the close callback. The page then
        // finishes at once and starts MainActivity.
        interstitials.listener.onAdClosed(interstitials.placementId)
        assertTrue(page.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(page).nextStartedActivity.component?.className)
        // the held ad never ends on its own: drop it, so that later tests in this process can show one
        interstitials.resetPlacement()
    }
}
