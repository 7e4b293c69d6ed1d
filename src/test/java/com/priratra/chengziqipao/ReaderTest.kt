/*
 * Tests reading a novel in two places: the Compose reader screen reached from a book's detail, and
 * ReaderActivity opened with a book URL, both served by the local server. The page reader is a
 * classic View inside the window. The helpers find it by walking the decor view, move it forward
 * by idling the main looper, advancing the Compose clock one frame and drawing it into a bitmap,
 * and read its page text from the laid-out lines. The tests cover page turns across chapters, the
 * table of contents, reopening at the saved chapter and page, read-aloud from the reader and from
 * the listen page, a welfare history entry, a chapter that fails to load, and the settings panel,
 * whose choices persist in shared preferences. Native graphics mode gives real layout and drawing,
 * so pages are actually produced.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.graphics.drawable.ColorDrawable
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.SeekBar
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.click
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import app.page.ReadPageView
import app.pageflip.ShadowSlideAnimation
import app.pager.PageContainer
import app.reader.PageReaderView
import app.views.TextPageView
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.imageDecoderEnabled
import flex.FlexContainer
import flex.FlexItem
import flex.FlexLine
import java.time.Duration
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.peyilo.libreadview.basic.page.ReadBody
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer

/** Reading a novel: the in-app reader page and ReaderActivity, both against the local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ReadAloudTest.SpeedShadow::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReaderTest {
    // The app's coroutines resume on the test thread, as they resume on the main thread in the app.
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    private lateinit var context: Context
    private val book = BookSummary(id = 101, title = "青灯照雪", type = "novel")

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // Shared holders get the application context before any reader or player code runs.
        ActivityHolder.appContext = context
        // Coil decodes covers through BitmapFactory: ImageDecoder on Coil's threads aborts the JVM under native graphics
        SingletonImageLoader.setUnsafe(ImageLoader.Builder(context).imageDecoderEnabled(false).build())
        // each read-aloud chunk file plays for 300 ms of the main looper's clock
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After
    fun tearDown() {
        // Stops any read-aloud a test left running and drops the custom image loader, so later
        // tests get the default one.
        PlayerHolder.stop(true)
        SingletonImageLoader.reset()
    }

    @Test
    fun aNovelOpensFromItsDetailInPagesTurnsAndListsChaptersAndReopensAtTheSavedChapter() {
        // A small PageState switch in a bare activity replaces the app's navigation: the detail's
        // read callback opens Reader with the chosen episode id, and the reader's exit callback
        // goes back to Detail.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // currentActivity is set by hand because this bare activity is not the app's own.
        ActivityHolder.currentActivity = activity
        activity.setContent {
            var page by remember { mutableStateOf<PageState>(Detail(book.id, false, "novel", book)) }
            when (val shown = page) {
                is Detail -> BookDetailScreen(shown, {}, { _, _ -> }, { b, e -> page = Reader(b, e?.id) })
                is Reader -> ReaderScreen(shown, 1.0f, false, {}, { page = Detail(book.id, false, "novel", book) })
            }
        }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("开始阅读").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("开始阅读").performClick()
        compose.waitForIdle()
        // The click only schedules the reader; find polls until the view is attached to the
        // window.
        var reader = activity.find<PageReaderView>()
        reader.idleUntil { reader.pageText().contains("第一章 雪夜来客") }

        // turning pages goes through chapter 1 into chapter 2, and back
        repeat(reader.getChapterPageCount(1)) { reader.turn(next = true) }
        // Turning as many pages as chapter 1 has lands on chapter 2, page 1; position() and
        // curChapIndex both count chapters from 1.
        reader.idleUntil { reader.position().first == 2 && reader.pageText().contains("第二章 油布包里的信") }
        reader.turn(next = false)
        assertEquals(1, reader.curChapIndex)

        // the table of contents opens chapter 3
        val toc = activity.find<ListView>()
        // Clicks the third row (position 2) of the chapter list.
        toc.performItemClick(toc, 2, 2)
        reader.idleUntil { reader.position().first == 3 && reader.pageText().contains("第三章 灯下对谈") }

        // leaving keeps chapter 3; reading again opens there
        activity.find<TextView> { it.text == "返回" }.performClick()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("开始阅读").fetchSemanticsNodes().isNotEmpty() }
        // Leaving the reader stored the third chapter's episode id as the book's progress.
        assertEquals(10103, PlaybackProgressStore.loadProgress(book.id)?.episodeId)
        compose.onNodeWithText("开始阅读").performClick()
        compose.waitForIdle()
        // Reopening creates a new reader view, so it is looked up again.
        reader = activity.find<PageReaderView>()
        reader.idleUntil { reader.position().first == 3 && reader.pageText().contains("第三章 灯下对谈") }
    }

    @Test
    fun listenInTheReaderReadsTheChapterShownAloud() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ActivityHolder.currentActivity = activity
        activity.setContent {
            var speech by remember { mutableStateOf(false) }
            // The host owns the speech flag, so the reader's toggle callback can flip it and
            // trigger a recompose.
            ReaderScreen(Reader(book, 10102), 1.0f, speech, { speech = it }, {})
        }
        val reader = activity.find<PageReaderView>()
        // Reader(book, 10102) opens at the second chapter.
        reader.idleUntil { reader.position().first == 2 && reader.pageText().contains("第二章") }
        activity.find<TextView> { it.text == "听书" }.performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("语速 1.0x").fetchSemanticsNodes().isNotEmpty() }
        // Waits until playback is running with a positive character offset.
        reader.idleUntil { ReaderSettingsStore.settings.let { it.playing && it.charOffset > 0 } }
        val state = ReaderSettingsStore.settings
        assertEquals(book.id, state.book?.id)
        assertEquals(1, state.episodeIndex)
        assertEquals("第二章 油布包里的信", state.chapterTitle)
        // the speed chosen in the reader's speech settings goes to the read-aloud engine
        compose.onNodeWithText("语速 1.0x").performClick()
        compose.onNodeWithText("1.5x").performClick()
        assertEquals(1.5f, ReaderSettingsStore.settings.speed)
        // The speed menu closes once a speed is chosen.
        compose.onNodeWithText("1.5x").assertDoesNotExist()

        // closed, the controls leave a player over the page that can be dragged (its place is kept) and reopens them
        compose.onNodeWithText("关闭").performClick()
        // Drags the floating player up and to the left; its vertical place is saved under
        // reader_listen_float_y, and after the move the saved value is below 0.68.
        compose.onNodeWithContentDescription("暂停").performTouchInput { swipe(center, center + Offset(-200f, -300f)) }
        compose.waitForIdle()
        assertTrue(SettingsStore().readValue("reader_listen_float_y")!!.toFloat() < .68f)
        // A click 30 px to the left of the pause button's bounds lands on the player's body, which
        // reopens the controls; the chosen 1.5x speed is still there.
        compose.onNodeWithContentDescription("暂停").performTouchInput { click(Offset(-30f, centerY)) }
        compose.onNodeWithText("语速 1.5x").assertExists()
    }

    @Test
    @Config(application = MyApplication::class, qualifiers = "w360dp-h1000dp")
    fun aListenRequestOpensTheListenPageAndTheMainPageShowsItsBubbleUntilClosed() {
        // This test runs with MyApplication, so the app's full start runs, and with a 360 by 1000
        // dp screen.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        val episodes = listOf(Episode(id = 10101, title = "第一章 雪夜来客"), Episode(id = 10102, title = "第二章 油布包里的信"))
        // a listen request, as the welfare page's bridge hands it on, opens the listen page on the book and chapter
        AppState.listenResultHandler!!.invoke(ReaderListenRequest(book, episodes, 0, "雪夜里有人敲门。门外站着一个提灯的人。", 0))
        compose.waitUntil(5_000) { compose.onAllNodesWithText("第一章 雪夜来客").fetchSemanticsNodes().isNotEmpty() }
        assertEquals("the cover's and the title's", 2, compose.onAllNodesWithText("青灯照雪").fetchSemanticsNodes().size)
        compose.onNodeWithContentDescription("下一章").performClick()
        // The next-chapter button loads chapter two through the player, and the test polls the
        // stored state rather than the UI.
        compose.waitUntil(20_000) { ReaderSettingsStore.settings.chapterTitle == "第二章 油布包里的信" }
        assertEquals(1, ReaderSettingsStore.settings.episodeIndex)

        // 看原文 opens the reader at that chapter; its back skips the listen page to the main page
        compose.onNodeWithText("看原文").performClick()
        compose.waitForIdle()
        val reader = activity.find<PageReaderView>()
        // The reader opens at chapter 2, matching the player's episode index 1.
        reader.idleUntil { reader.position().first == 2 }
        activity.find<TextView> { it.text == "返回" }.performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }

        // the main page's bubble opens the listen page, system back returns; the bubble's close ends read-aloud
        compose.onNodeWithContentDescription("关闭").performTouchInput { click(Offset(-8f, centerY)) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("看原文").fetchSemanticsNodes().isNotEmpty() }
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        // The close button itself ends read-aloud and removes the bubble.
        compose.onNodeWithContentDescription("关闭").performClick()
        compose.onNodeWithContentDescription("关闭").assertDoesNotExist()
        assertFalse(ReaderSettingsStore.settings.active)
    }

    @Test
    @Config(application = MyApplication::class, qualifiers = "w360dp-h1000dp")
    fun aWelfareBookInTheHistoryOpensInTheWelfareReaderAndBackReturnsToTheMainPage() {
        val url = "https://www.tushumi.cc/shu/103/"
        // the history entry the welfare reader leaves: the book's page and the chapter reached
        AppState.recordBookHistory(url, "山城旧事", "", 1, null, "第一章 老照相馆", url + "10301.html")
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("书架").fetchSemanticsNodes().isNotEmpty() }
        // Takes the first match because the tab label can match more than one node.
        compose.onAllNodesWithText("书架")[0].performClick()
        compose.onNodeWithText("最近阅读").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("山城旧事").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("山城旧事").performClick()
        compose.waitForIdle()
        val reader = activity.find<PageReaderView>()
        reader.idleUntil { reader.pageText().contains("外婆留下的照相馆") }
        // Back from the welfare reader returns to the main page's recent-reading list.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("最近阅读").fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun readerActivityReadsABookPageAndReturnsToTheSavedChapterAndPage() {
        // the largest text size splits these chapters into more than one page
        context.getSharedPreferences("reader_prefs", 0).edit().putFloat("font_size", 30f).commit()
        val url = "https://www.tushumi.cc/shu/102/"
        val first = openBook(url)
        var reader = first.get().find<PageReaderView>()
        // Waits for both the chapter's title and a layout of more than one page, since page counts
        // exist only after the chapter has been laid out.
        reader.idleUntil { reader.pageText().contains("第一章 迟到的信号") && reader.getChapterPageCount(1) > 1 }
        repeat(reader.getChapterPageCount(1)) { reader.turn(next = true) }
        reader.idleUntil { reader.position().first == 2 && reader.getChapterPageCount(2) > 1 }
        // One more turn from chapter 2, page 1 gives chapter 2, page 2.
        reader.turn(next = true)
        assertEquals(2 to 2, reader.position())
        // The activity goes through pause, stop and destroy, the same steps as when a user leaves;
        // the second open must come back to chapter 2, page 2.
        first.pause().stop().destroy()

        val second = openBook(url)
        reader = second.get().find<PageReaderView>()
        // Also waits for a ReadPageView, because a message page can show while the chapter is
        // still loading.
        reader.idleUntil { reader.position() == 2 to 2 && reader.getCurPage() is ReadPageView }
        second.pause().stop().destroy()
    }

    @Test
    fun readerActivityWithoutABookUrlEndsAndAChapterThatCannotBeFetchedShowsTheCrawlerError() {
        val noBook = Robolectric.buildActivity(ReaderActivity::class.java, Intent(context, ReaderActivity::class.java)).setup()
        // Without book_url, the activity finishes during setup.
        assertTrue(noBook.get().isFinishing)

        val url = "https://www.tushumi.cc/shu/103/"
        // Seeds the book's cached chapter list with one chapter whose page the server doesn't
        // have, so the reader shows the load-failed message on the page.
        ChapterSource.saveCachedChapters(context, listOf(ChapterLink("第一章 不存在", "https://www.tushumi.cc/shu/103/10399.html")), url)
        val reader = openBook(url).get().find<PageReaderView>()
        reader.idleUntil { reader.pageText().contains("加载失败: 正文为空，请尝试重新打开书籍") }
    }

    @Test
    fun theReaderPanelSetsTextSizeBrightnessBackgroundAndPageEffectAndTheyStay() {
        val prefs = context.getSharedPreferences("reader_prefs", 0)
        // Starting at 13 lets two presses of A- check the floor of 12.
        prefs.edit().putFloat("font_size", 13f).commit()
        val url = "https://www.tushumi.cc/shu/102/"
        val first = openBook(url)
        val activity = first.get()
        var reader = activity.find<PageReaderView>()
        reader.idleUntil { reader.pageText().contains("第一章 迟到的信号") }
        // The page count at the small size, compared again after the text is enlarged.
        val pages = reader.getChapterPageCount(1)

        // A- stops at 12, A+ at 30; each size is applied to the reader and saved
        val smaller = activity.find<TextView> { it.text == "A-" }
        repeat(2) { smaller.performClick() }
        assertEquals(12f, prefs.getFloat("font_size", 0f))
        // Twenty presses from 12 would go past 30 without the cap; the A+ view is looked up again
        // for each press.
        repeat(20) { activity.find<TextView> { it.text == "A+" }.performClick() }
        assertEquals(30f, prefs.getFloat("font_size", 0f))
        assertEquals("30", activity.find<TextView> { it.text == "30" }.text)
        // The paint's size is in pixels, so the expected value is 30 sp scaled by scaledDensity.
        assertEquals(sp(30f), reader.config.contentPaint.textSize)
        // Larger text must give chapter 1 more pages.
        reader.idleUntil { reader.getChapterPageCount(1) > pages }

        // the slider sets the window's brightness, no lower than 10 of 255
        val bar = activity.find<SeekBar>()
        // Progress 200 gives 200/255; progress 3 is under the floor and is raised to 10/255.
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 200, true)
        assertEquals(200 / 255f, activity.window.attributes.screenBrightness)
        shadowOf(bar).onSeekBarChangeListener.onProgressChanged(bar, 3, true)
        assertEquals(10 / 255f, activity.window.attributes.screenBrightness)

        // a colour swatch sets the page background, a page mode the page-turn effect
        val dark = -10072246
        // The swatch is found by its tag, which holds the colour int it applies to the page
        // background.
        activity.find<FrameLayout> { it.tag == dark }.performClick()
        assertEquals(dark, (reader.config.background as ColorDrawable).color)
        activity.find<TextView> { it.text == "平移" }.performClick()
        // Choosing the slide mode switches the page effect to ShadowSlideAnimation.
        assertTrue(reader.pageEffect is ShadowSlideAnimation)
        first.pause().stop().destroy()

        // A new activity must read back the saved text size, background colour and page effect.
        val second = openBook(url).get()
        reader = second.find<PageReaderView>()
        reader.idleUntil { reader.pageText().contains("第一章 迟到的信号") }
        assertEquals(sp(30f), reader.config.contentPaint.textSize)
        assertEquals(dark, (reader.config.background as ColorDrawable).color)
        assertTrue(reader.pageEffect is ShadowSlideAnimation)
    }

    /**
     * Converts sp to pixels with the display's scaledDensity, so it can be compared with the
     * paint's pixel size.
     */
    private fun sp(size: Float) = size * context.resources.displayMetrics.scaledDensity

    /**
     * Builds a ReaderActivity with the book URL and a title and runs it through setup; callers
     * keep the controller so they can destroy the activity later.
     */
    private fun openBook(url: String) = Robolectric.buildActivity(
        ReaderActivity::class.java,
        Intent(context, ReaderActivity::class.java).putExtra("book_url", url).putExtra("book_title", "书")
    ).setup()

    /** The first view of a type under the activity's window, waiting for composition to place it. */
    private inline fun <reified T : View> android.app.Activity.find(crossinline match: (T) -> Boolean = { true }): T {
        // Up to 200 rounds, each running 50 ms of looper time and sleeping 10 ms, before the
        // lookup fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // match runs only after the type check passes, so it always receives a T.
            findIn(window.decorView) { it is T && match(it) }?.let { return it as T }
            Thread.sleep(10)
        }
        throw AssertionError("no ${T::class.java.simpleName} shown")
    }

    /**
     * Searches depth-first, the parent before its children, and returns the first match.
     */
    private fun findIn(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findIn(view.getChildAt(i), match)?.let { return it }
        return null
    }

    /** The chapter and the page within it that the reader shows. */
    private fun PageReaderView.position(): Pair<Int, Int> =
        if (PageContainer.getCurrentPage(this) < 1 || containerPageCount == 0) 0 to 0
        else locatePage(PageContainer.getCurrentPage(this) - 1).let { it.first to it.second }

    /** Turns one page as a tap on the page's edge does. */
    private fun PageReaderView.turn(next: Boolean) {
        // The turn starts inside the effect's canGoNext or canGoPrev call, which must return true;
        // the helper then waits until the current page has moved by exactly one.
        val page = PageContainer.getCurrentPage(this)
        assertTrue(if (next) pageEffect.canGoNext() else pageEffect.canGoPrev())
        idleUntil { PageContainer.getCurrentPage(this) == page + if (next) 1 else -1 }
    }

    /** The text of the page the reader shows: its laid-out lines, or the text of a message page. */
    private fun PageReaderView.pageText(): String = when (val page = getCurPage()) {
        is TextPageView -> page.text.toString()
        is ReadPageView -> {
            // ReadBody's content field is private, so it is read by reflection; the characters of
            // each FlexLine's items are joined to form the page text.
            val field = ReadBody::class.java.getDeclaredField("content").apply { isAccessible = true }
            // A page that has not been laid out yet has null content and gives an empty string.
            val content = field.get(page.body) as FlexContainer? ?: return ""
            content.items.joinToString("") { line -> (line as FlexLine).itemList.joinToString("") { (it as FlexItem).ch.toString() } }
        }
        else -> ""
    }

    /** Runs the main looper and draws the reader, as the display's frames would, until done. */
    private fun PageReaderView.idleUntil(done: () -> Boolean) {
        // Each wait is capped at 30 s of wall time.
        val deadline = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < deadline) {
            // Each round runs 50 ms of looper time, advances Compose by one frame and draws the
            // reader into a bitmap once it has a size, so work that waits on frames and drawing
            // can move forward.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.mainClock.advanceTimeByFrame()
            if (width > 0) draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
            if (done()) return
            Thread.sleep(10)
        }
        // The failure message lists the position, page count, text, attached pages, current page
        // and page list, to show where the reader stopped.
        throw AssertionError("reader did not settle at ${position()} of $containerPageCount pages, showing ${pageText()} attached ${pageViewPool.getAttachedPages().map { it.position.toString() + ":" + it.view.javaClass.simpleName }} cur ${PageContainer.getCurrentPage(this)} list ${pageList.items.map { it.first }}")
    }
}
