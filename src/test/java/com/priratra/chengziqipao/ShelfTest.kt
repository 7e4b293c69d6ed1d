/*
 * Drives MainActivity through Compose finders to shelve books from their detail pages, check
 * newest-first order, delete in edit mode, survive activity recreation and record reading history.
 * An interceptor set into HttpUtil's private client field collects the bodies of successful
 * requests to tracking.example, and tearDown clears that field again. The first test depends on
 * order: the token is saved before the activity is built, and each restart goes through the same
 * controller. The second test calls updateProgress directly on state lists and a BookListStore to
 * check history order, the write throttle and the resume lookup.
 */
package com.priratra.chengziqipao

import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.api.model.LoginResponse
import com.priratra.chengziqipao.api.util.HttpUtil
import java.time.Duration
import java.util.Collections
import okhttp3.OkHttpClient
import okio.Buffer
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The bookshelf (书架) and the reading/listening history kept on the device. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class ShelfTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    /**
     * Polls the semantics tree for up to 20 seconds because these screens fill in asynchronously;
     * waitUntil throws on timeout instead of returning false.
     */
    private fun waitFor(text: String) =
        compose.waitUntil(20_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Root coordinates, so a smaller top means higher on screen; fails if the text matches no node
     * or more than one.
     */
    private fun top(text: String) = compose.onNodeWithText(text).fetchSemanticsNode().boundsInRoot.top

    private fun addToShelf(title: String) {
        // the home search lists the book; its row opens the detail page
        compose.onNode(hasSetTextAction()).performTextReplacement(title)
        // Once typed, the search field also holds the title, so excluding nodes with a set-text
        // action leaves only the clickable result row.
        val result = hasText(title) and hasClickAction() and !hasSetTextAction()
        compose.waitUntil(20_000) { compose.onAllNodes(result).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(result).performClick()
        waitFor("加入书架")
        compose.onNodeWithText("加入书架").performClick()
        // The label turning into 已在书架 shows the add took effect before the page is left.
        waitFor("已在书架")
        // Back returns to the home search so the next title can be typed.
        compose.onNodeWithContentDescription("返回").performClick()
    }

    /** The behaviour records tracking.example accepted, seen through HttpUtil's client. */
    private val accepted = Collections.synchronizedList(mutableListOf<String>())

    private fun setHttpClient(client: OkHttpClient?) {
        // Writes the static field by reflection; setting null after each test keeps this
        // interceptor from outliving its test.
        HttpUtil::class.java.getDeclaredField("client").apply { isAccessible = true }.set(null, client)
    }

    @After
    fun tearDown() = setHttpClient(null)

    @Test
    fun booksAddedOnTheirDetailPagesAreShelvedNewestFirstRemovableAndKeptAcrossARestart() {
        // The request proceeds first, so only bodies the server answered with success are
        // recorded; the body is copied into an okio Buffer and read as UTF-8.
        setHttpClient(OkHttpClient.Builder().addInterceptor { chain ->
            val response = chain.proceed(chain.request())
            if (chain.request().url.host == "tracking.example" && response.isSuccessful) {
                accepted.add(Buffer().also { chain.request().body!!.writeTo(it) }.readUtf8())
            }
            response
        }.build())
        // the token a login stored (the start-up login runs once per process)
        TokenManager.getInstance(RuntimeEnvironment.getApplication())
            .saveToken(HttpUtil.fromJson("""{"token":"stub-t","uid":"1"}""", LoginResponse::class.java))
        // setup() runs create, start and resume; the controller is kept so recreate() can rebuild
        // the activity later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("首页")
        compose.onNodeWithText("书架").performClick()
        // The empty-shelf text proves the shelf starts with no books.
        waitFor("书架还没有书，去书城看看吧")

        compose.onNodeWithText("首页").performClick()
        addToShelf("青灯照雪")
        addToShelf("星港来信")
        // Several nodes can carry the text 书架, and onNodeWithText fails on more than one, so the
        // first is taken.
        compose.onAllNodesWithText("书架")[0].performClick()
        waitFor("星港来信")
        // Added second, 星港来信 must lie above 青灯照雪.
        assertTrue(top("星港来信") < top("青灯照雪"))

        // edit mode: a tap selects, the selection is removed after the confirmation
        compose.onNodeWithText("编辑").performClick()
        compose.onNodeWithText("青灯照雪").performClick()
        // The button label carries the selection count, here one book.
        compose.onNodeWithText("删除(1)").performClick()
        // This second 删除 confirms; only after it may the book disappear.
        compose.onNodeWithText("删除").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("青灯照雪").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("星港来信").assertExists()

        // recreate() destroys and rebuilds the activity, so the remaining book and the missing one
        // must come from stored data, not in-memory state.
        controller.recreate()
        waitFor("首页")
        compose.onAllNodesWithText("书架")[0].performClick()
        waitFor("星港来信")
        compose.onNodeWithText("青灯照雪").assertDoesNotExist()

        // reading a chapter puts the book into the history (最近阅读) with the chapter reached
        compose.onNodeWithText("星港来信").performClick()
        // The chapter list is the scrollable node; the target chapter may be off screen until
        // scrolled to.
        compose.waitUntil(20_000) { compose.onAllNodes(hasScrollAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("第二章 第九号舱门"))
        compose.onNodeWithText("第二章 第九号舱门").performClick()
        // the rewarded ad runs on the main looper's clock; the reader replaces the detail page
        compose.waitUntil(20_000) {
            // Advancing the main looper 50 ms per poll lets its delayed tasks run; the loop ends
            // once the detail page's 已在书架 label is gone.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            compose.onAllNodesWithText("已在书架").fetchSemanticsNodes().isEmpty()
        }
        // A second restart shows the history is stored, not just held in memory.
        controller.recreate()
        waitFor("首页")
        compose.onAllNodesWithText("书架")[0].performClick()
        compose.onNodeWithText("最近阅读").performClick()
        waitFor("第二章 第九号舱门")
        compose.onNodeWithText("星港来信").assertExists()

        // adding to the shelf and opening the history tab sent behaviour records the server accepted
        compose.waitUntil(20_000) {
            // Event names are matched with their quotes so each must appear as a whole JSON string
            // in some accepted body; both are required.
            listOf("\"novelFavorite\"", "\"novelHistory\"").all { event -> accepted.any { it.contains(event) } }
        }
    }

    @Test
    fun playbackProgressPutsTheBookAtTheTopOfHistoryAndIntoItsShelfEntry() {
        // Gives ActivityHolder the application context before any store is built, since no
        // activity runs in this test.
        ActivityHolder.appContext = RuntimeEnvironment.getApplication()
        val store = BookListStore()
        val recent = mutableStateListOf(BookSummary(id = 1, title = "甲"), BookSummary(id = 2, title = "乙"))
        val saved = mutableStateListOf(BookSummary(id = 2, title = "乙", favoritedAtMillis = 5L))
        val playing = mutableStateOf<BookSummary?>(BookSummary(id = 2, title = "乙", type = "audio"))
        val episode = mutableStateOf<Episode?>(Episode(id = 7, title = "第3集"))
        val lastSave = mutableStateOf(0L)

        // Trace: position 42,000 of 600,000 ms for book 2 moves it ahead of book 1, giving ids [2,
        // 1], and stores the episode title under library_history_v1.
        updateProgress(recent, store, saved, playing, episode, lastSave, 42_000L, 600_000L, false)
        assertEquals(listOf(2, 1), recent.map { it.id })
        assertEquals(42_000L, recent[0].lastPlaybackPositionMs)
        assertEquals("第3集", store.readBookList("library_history_v1")[0].lastEpisodeTitle)
        // the shelf entry takes the progress and keeps its own favourite time
        assertEquals(42_000L, saved[0].lastPlaybackPositionMs)
        // Favourite time 5 survives the progress update.
        assertEquals(5L, saved[0].favoritedAtMillis)

        // a report within three seconds is not written; a forced one is
        updateProgress(recent, store, saved, playing, episode, lastSave, 50_000L, 600_000L, false)
        // The second report comes too soon after the first, so 50,000 is not taken.
        assertEquals(42_000L, recent[0].lastPlaybackPositionMs)
        // The final true forces the write; the resume lookup then uses a fresh BookSummary with
        // only the id and title.
        updateProgress(recent, store, saved, playing, episode, lastSave, 50_000L, 600_000L, true)
        assertEquals(50_000L, findResumePositionMs(recent, saved, BookSummary(id = 2, title = "乙"), episode.value))
    }
}
