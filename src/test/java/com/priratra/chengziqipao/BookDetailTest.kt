/*
 * Shows BookDetailScreen in a freshly built ComponentActivity and checks it against the local
 * server. One test opens a novel and checks its metadata, the order of its chapters and the
 * chapter passed to onRead. The other points the AudioApi preference at a base that does not hold
 * the book, expects the retry state, then switches the base and retries. show builds a new
 * activity for each page, and waitFor polls the compose tree for up to 20 seconds.
 */
package com.priratra.chengziqipao

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A book's detail page loaded from the local server: a novel's chapters, an audio book's episodes and the retry state. */
@RunWith(RobolectricTestRunner::class)
// a tall screen, so that the whole list is laid out
@Config(application = android.app.Application::class, qualifiers = "w360dp-h2000dp")
class BookDetailTest {
    /**
     * The rule starts empty because show sets the content on its own activity;
     * StandardTestDispatcher queues coroutines instead of running them eagerly.
     */
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private val context: Context = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        ActivityHolder.appContext = context
    }

    /**
     * The back and listen callbacks do nothing; onRead can be replaced so a test can capture the
     * episode it receives.
     */
    private fun show(page: Detail, onRead: (BookSummary, Episode?) -> Unit = { _, _ -> }) {
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            BookDetailScreen(page, onBack = {}, onListen = { _, _ -> }, onRead = onRead)
        }
    }

    /**
     * Uses a substring match, so texts that contain the wanted words also count.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aNovelsDetailShowsItsTitleAuthorDescriptionAndChaptersInOrderAndReadOpensTheFirstChapter() {
        var opened: Episode? = null
        // The read callback records the episode it is given, so the assertion at the end can check
        // which chapter opened.
        show(Detail(101, true, "reading", BookSummary(id = 101, title = "青灯照雪", type = "reading"))) { _, episode -> opened = episode }
        // Waits for the last chapter, so the whole list has loaded before anything is measured.
        waitFor("第三章 灯下对谈")
        assertTrue(compose.onAllNodesWithText("林晚舟").fetchSemanticsNodes().isNotEmpty())
        compose.onNodeWithText("一盏青灯牵出十年前的旧案", substring = true).assertExists()
        assertTrue(compose.onAllNodesWithText("青灯照雪").fetchSemanticsNodes().isNotEmpty())
        // The tall screen from the class config lays out all three chapters, so each one has real
        // bounds.
        val tops = listOf("第一章 雪夜来客", "第二章 油布包里的信", "第三章 灯下对谈").map {
            compose.onNodeWithText(it).fetchSemanticsNode().boundsInRoot.top
        }
        // Tops that are already sorted mean the chapters appear top to bottom in the listed order.
        assertEquals(tops.sorted(), tops)

        compose.onNodeWithText("开始阅读").performClick()
        // The read button must pass the first chapter, not a later one.
        assertEquals("第一章 雪夜来客", opened?.title)
    }

    @Test
    fun anAudioBookTheServerDoesNotAnswerShowsRetryAndRetryLoadsItOnceItAnswers() {
        // the configured audio API does not hold book 201 (it answers 404)
        val config = context.getSharedPreferences("welfare_config_cache", Context.MODE_PRIVATE)
        // commit makes the base visible before the screen's first load starts.
        config.edit().putString("AudioApi", "https://novel.example").commit()
        show(Detail(201, true, "audio", BookSummary(id = 201, title = "长街说书", type = "audio")))
        waitFor("重试")
        compose.onNodeWithText("详情加载失败，请稍后重试").assertExists()

        // The retry must read the new base and not a value cached from the failed attempt.
        config.edit().putString("AudioApi", "https://audio.example").commit()
        compose.onNodeWithText("重试").performClick()
        waitFor("第3回 夜半更夫")
        // The count line must match the three episodes the server returns.
        compose.onNodeWithText("共3集").assertExists()
        compose.onNodeWithText("开始听书").assertExists()
    }
}
