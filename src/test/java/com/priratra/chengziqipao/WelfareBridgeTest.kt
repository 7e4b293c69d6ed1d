package com.priratra.chengziqipao

import ad.flow.AdSdkHub
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.priratra.chengziqipao.api.model.SystemInfoResponse
import com.priratra.chengziqipao.api.service.SystemInfoService
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The welfare page's FangTangBridge as the page reaches it: the JsBridge WebViewFactory registers on the tab's WebView. */
@RunWith(RobolectricTestRunner::class)
class WelfareBridgeTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private fun views(view: View): List<View> =
        listOf(view) + if (view is ViewGroup) (0 until view.childCount).flatMap { views(view.getChildAt(it)) } else emptyList()

    /** Runs what is due on the main looper, at most 1000 tasks a round, so an endless ad loop fails instead of hanging. */
    private fun idleUntil(done: () -> Boolean) = compose.waitUntil(20_000) {
        val looper = shadowOf(Looper.getMainLooper())
        repeat(1000) { if (!looper.isIdle) looper.runOneTask() }
        compose.mainClock.advanceTimeByFrame()
        done()
    }

    private fun waitText(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun thePageOpensReadsListensAndGetsCallbacksThroughFangTangBridge() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        app.getSharedPreferences("welfare_webview_config", Context.MODE_PRIVATE).edit()
            .remove("cached_welfare_gate_watch_count").remove("cached_welfare_gate_unlock_time").commit()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitText("福利")
        // the server's ad ids and the ad SDK start they lead to, as the start-up's login fetches them (once per process,
        // which may have been in another test, still under way)
        val answered = AtomicBoolean()
        SystemInfoService(app).getSystemInfo(object : SystemInfoService.SystemInfoCallback {
            override fun onSuccess(response: SystemInfoResponse?) = answered.set(true)
            override fun onError(error: String?) = Unit
        })
        idleUntil { answered.get() }
        compose.onNodeWithText("福利").performClick()
        compose.onNodeWithText("开始阅读 (2次广告)").performClick()
        waitText("继续阅读 (剩余1次)")
        compose.onNodeWithText("继续阅读 (剩余1次)").performClick()
        idleUntil { views(activity.window.decorView).any { it is WebView } }
        val page = shadowOf(views(activity.window.decorView).filterIsInstance<WebView>().single())
        var bridge = page.getJavascriptInterface("FangTangBridge") as JsBridge
        fun evaluated(callback: String): String {
            idleUntil { page.lastEvaluatedJavascript?.contains(callback) == true }
            return page.lastEvaluatedJavascript
        }

        // setPageEffect: the name, upper-cased, is kept as the reader's page effect
        bridge.setPageEffect("scroll")
        assertEquals("SCROLL", app.getSharedPreferences("app_reader_effect", 0).getString("cached_page_effect", null))

        // searchNovelAsync: the page's callback gets an empty list
        bridge.searchNovelAsync("星港", "onSearch")
        assertEquals("javascript:if(window.onSearch) { window.onSearch('[]'); }", evaluated("onSearch"))

        // getNovelDetailAsync: the book page's intro and chapter links
        val bookUrl = "https://www.tushumi.cc/shu/102/"
        bridge.getNovelDetailAsync(bookUrl, "onDetail")
        val detail = evaluated("onDetail")
        assertTrue(detail, detail.contains("星港的通讯员收到一封来自三百年前的信") && detail.contains("第一章 迟到的信号") && detail.contains("10201.html"))

        // fetchCoverAsync: the page's URL and the cover found on the book page (none on this one)
        bridge.fetchCoverAsync(bookUrl, "onCover")
        val cover = evaluated("onCover")
        assertTrue(cover, cover.startsWith("javascript:if(window.onCover) { window.onCover(\"https:") && cover.endsWith(", \"\"); }"))

        // openRead with a malformed book: a toast, nothing opens
        bridge.openRead("{oops")
        idleUntil { ShadowToast.getTextOfLatestToast()?.startsWith("打开书籍失败") == true }

        // openListen: the book's chapters are read aloud from the given chapter on the listen page, whose 看原文 opens the
        // welfare reader on that book; back returns to the welfare page
        val book = """{"book": {"bookName": "星港来信", "bookUrl": "$bookUrl", "writer": "周既白"}}"""
        bridge.openListen(book, "{}", 1)
        idleUntil { ReaderSettingsStore.settings.active && ReaderSettingsStore.settings.book?.title == "星港来信" }
        assertEquals("第二章 第九号舱门", ReaderSettingsStore.settings.chapterTitle)
        waitText("看原文")
        compose.onNodeWithText("看原文").performClick()
        idleUntil { views(activity.window.decorView).any { it is TextView && it.isShown && it.text == "星港来信" } }
        PlayerHolder.stop(true)
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitForIdle()
        idleUntil { views(activity.window.decorView).any { it is WebView } }
        bridge = shadowOf(views(activity.window.decorView).filterIsInstance<WebView>().single()).getJavascriptInterface("FangTangBridge") as JsBridge

        // openRead: the welfare screen gets the book (its page URL shown over the rewarded-ad unlock)
        bridge.openRead(book)
        idleUntil { compose.onAllNodesWithText(bookUrl).fetchSemanticsNodes().isNotEmpty() }

        // 观看广告解锁: one rewarded ad, then the welfare reader opens on the book's first chapter; no further ad is shown
        val rewards = AdSdkHub.instance.rewardController
        // ready on the server's placement, which replaces the bundled one once the ad config answers
        idleUntil { rewards.isAdReady() && rewards.placementId == "stub_reward" }
        val shown = rewards.requestCount
        compose.onNodeWithText("观看广告解锁").performClick()
        idleUntil { views(activity.window.decorView).any { it is TextView && it.isShown && it.text == "星港来信" } }
        val requests = rewards.requestCount
        val ready = rewards.isAdReady()
        rewards.listener = null // ends an endless show-reload loop, were there one, so the checks below can run
        assertEquals("one reload after the ad closed, kept ready", shown + 1, requests)
        assertTrue(ready)
        assertEquals(0, compose.onAllNodesWithText("观看广告解锁").fetchSemanticsNodes().size)
    }
}
