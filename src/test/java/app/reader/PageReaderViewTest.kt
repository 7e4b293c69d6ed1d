/*
 * Robolectric tests of PageReaderView, drawn with native graphics. openReader shows chapter 1 of a
 * three-chapter in-memory book and waits until it has more than one page. Every page change is
 * recorded in pages. One test steps each page effect forward and back. The other swipes across a
 * chapter boundary, then checks that a chapter whose text throws shows the exception message.
 */
package app.reader

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import app.pageflip.CoverAnimation
import app.pageflip.FadeFlipAnimation
import app.pageflip.ShadowSlideAnimation
import app.pageflip.VerticalCoverAnimation
import app.pager.PageContainer
import app.views.TextPageView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import util.pageEffectOf

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PageReaderViewTest {

    /**
     * Chapters 1 and 2 each give 40 numbered paragraphs, which is enough for several pages.
     * Chapter 3 throws, and the second test expects an error page for it.
     */
    private val book = object : BookLoader {
        override fun getName() = "测试书"
        override fun getChapterCount() = 3
        override fun getChapterTitle(chapIndex: Int) = "第${chapIndex}章"
        override fun loadChapterText(chapIndex: Int): String {
            if (chapIndex == 3) throw IllegalStateException("章节内容获取失败")
            return (1..40).joinToString("\n") { "第${chapIndex}章第${it}段，这是一段用来排版分页的正文文字。" }
        }
    }

    private val pages = mutableListOf<Pair<Int, Int>>()

    private fun openReader(): PageReaderView {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val reader = PageReaderView(activity)
        // Each change is recorded as (page, page count); tests compare pages.last() with the
        // expected pair.
        reader.setOnPageChangeListener { page, count -> pages += (page as Int) to (count as Int) }
        activity.setContentView(reader)
        reader.show(book, 1, 1)
        // Both tests need a next page to turn to, so they wait until chapter 1 has been split into
        // more than one page.
        reader.idleUntil { reader.getChapterPageCount(1) > 1 }
        return reader
    }

    /** Runs the main looper and draws the reader on each tick, as the display's frames would, until done. */
    private fun PageReaderView.idleUntil(done: () -> Boolean) {
        // The wait is capped at 200 rounds, each advancing the looper by 50 ms and then pausing 10
        // ms of real time. After that the test fails.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // Drawing needs a laid-out size; while width is still 0, only the looper runs.
            if (width > 0) draw(Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)))
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("reader did not settle")
    }

    private fun PageReaderView.page() = PageContainer.getCurrentPage(this)

    @Test
    fun eachEffectTurnsToTheNextAndPreviousPage() {
        val reader = openReader()
        val effects = listOf(
            3 to CoverAnimation::class.java,
            4 to ShadowSlideAnimation::class.java,
            5 to VerticalCoverAnimation::class.java,
            2 to FadeFlipAnimation::class.java,
            0 to CoverAnimation::class.java,
        )
        for ((code, type) in effects) {
            reader.setPageEffect(pageEffectOf(code))
            assertEquals(type, reader.pageEffect.javaClass)
            // Code 0 maps to a cover effect with enabled set to false, so only that entry expects
            // a disabled effect.
            assertEquals(code != 0, reader.pageEffect.enabled)
            val start = reader.page()
            assertTrue(reader.pageEffect.canGoNext())
            // Nothing else starts the turn, so canGoNext must begin it. The wait lets the effect's
            // frames run until the page number advances.
            reader.idleUntil { reader.page() == start + 1 }
            assertEquals(start + 1 to reader.getChapterPageCount(1), pages.last())
            assertTrue(reader.pageEffect.canGoPrev())
            reader.idleUntil { reader.page() == start }
        }
        // Each effect returns to its start page, so the reader ends on its first page, where there
        // is no previous page.
        assertFalse(reader.pageEffect.canGoPrev())
    }

    @Test
    fun swipingCrossesIntoTheNextChapterAndAFailedChapterShowsItsError() {
        val reader = openReader()
        reader.setPageEffect(pageEffectOf(3))
        val lastPage = reader.getChapterPageCount(1)
        // Starting on chapter 1's last page makes the next swipe cross into chapter 2.
        reader.moveTo(1, lastPage)
        swipe(reader, fromX = 0.8f, toX = 0.2f)
        reader.idleUntil { reader.curChapIndex == 2 && reader.getChapterPageCount(2) > 1 }
        // The container keeps counting pages across chapters, so chapter 2's first page is
        // lastPage + 1, while the listener reports page 1 within the chapter.
        assertEquals(lastPage + 1, reader.page())
        assertEquals(1 to reader.getChapterPageCount(2), pages.last())
        swipe(reader, fromX = 0.2f, toX = 0.8f)
        assertEquals(1, reader.curChapIndex)

        reader.moveTo(3, 1)
        reader.idleUntil { reader.curChapIndex == 3 && reader.getCurPage() is TextPageView }
        // The error page's text is the message that loadChapterText threw.
        assertEquals("章节内容获取失败", (reader.getCurPage() as TextPageView).text.toString())
    }

    private fun swipe(reader: PageReaderView, fromX: Float, toX: Float) {
        val y = reader.height / 2f
        val time = SystemClock.uptimeMillis()
        // All events share the gesture's down time. x is a fraction of the view width, and y is
        // the vertical middle.
        fun event(action: Int, x: Float) = MotionEvent.obtain(time, SystemClock.uptimeMillis(), action, x * reader.width, y, 0)
        reader.dispatchTouchEvent(event(MotionEvent.ACTION_DOWN, fromX))
        for (step in 1..5) {
            reader.dispatchTouchEvent(event(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * step / 5))
        }
        reader.dispatchTouchEvent(event(MotionEvent.ACTION_UP, toX))
        shadowOf(Looper.getMainLooper()).idle()
    }
}
