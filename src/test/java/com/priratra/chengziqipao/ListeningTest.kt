package com.priratra.chengziqipao

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.media3.common.Player
import java.time.Duration
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.StandardTestDispatcher
import org.jsoup.Jsoup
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
import shared.AppGlobals

/** Listening to an audio book from its detail page: the player, its controls, the floating player and the resolve errors. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h2000dp")
class ListeningTest {
    // The app's coroutines resume on the test thread, as they resume on the main thread in the app.
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    // The rewarded ad and the player run on the main looper's clock: each wait lets 50 ms pass.
    private fun waitFor(text: String) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    }

    private fun waitUntilPlayer(condition: (Player) -> Boolean) = compose.waitUntil(20_000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        AppGlobals.activeViewModel?.player?.let(condition) == true
    }

    @Test
    fun listenPlaysEpisodeOneAndTheControlsActOnThePlayer() {
        val app = RuntimeEnvironment.getApplication() as MyApplication
        BookListStore().saveFavorites(listOf(BookSummary(id = 205, title = "深海回声", narrator = "星海之声", type = "audio")))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        ActivityHolder.currentActivity = activity
        app.initTakuSDKAfterServerConfig()
        activity.setContent { AppScaffold() }

        // bookshelf -> the book's detail -> listen, after the rewarded ad the dialog offers
        waitFor("书架")
        compose.onNodeWithText("书架").performClick()
        waitFor("深海回声")
        compose.onAllNodesWithText("深海回声").onFirst().performClick()
        waitFor("开始听书")
        compose.onNodeWithText("开始听书").performClick()
        compose.onNodeWithText("观看视频").performClick()
        waitUntilPlayer { it.isPlaying }
        compose.onNodeWithText("第1集").assertExists()

        // speed, then 15 s back once the episode has played a while
        compose.onNodeWithText("1.0x").performClick()
        assertEquals(1.25f, AppGlobals.activeViewModel!!.player!!.playbackParameters.speed)
        waitUntilPlayer { it.currentPosition > 1000 }
        compose.onAllNodesWithText("15").onFirst().performClick()
        assertTrue(AppGlobals.activeViewModel!!.player!!.currentPosition < 1000)

        // next plays episode 2 at the chosen speed; episode 3 is for members only
        compose.onNodeWithContentDescription("下一集").performClick()
        waitFor("第2集")
        waitUntilPlayer { it.isPlaying }
        // 暂停 stops the new player and the button follows it; 播放 resumes
        compose.onNodeWithContentDescription("暂停").performClick()
        waitUntilPlayer { !it.isPlaying }
        compose.onNodeWithContentDescription("播放").performClick()
        waitUntilPlayer { it.isPlaying }
        assertEquals(1.25f, AppGlobals.activeViewModel!!.player!!.playbackParameters.speed)
        compose.onNodeWithContentDescription("下一集").performClick()
        waitFor("该节目需要会员权限")
        compose.onNodeWithContentDescription("上一集").performClick()
        waitFor("第2集")
        waitUntilPlayer { it.isPlaying }

        // the floating player on the detail page names the playing episode; its progress is kept
        compose.onNodeWithContentDescription("返回").performClick()
        waitFor("开始听书")
        assertEquals(2, compose.onAllNodesWithText("第2集 回声").fetchSemanticsNodes().size)
        val saved = BookListStore().readBookList("library_history_v1").first()
        assertEquals(20502, saved.lastEpisodeId)

        // 15 s forward runs past the end of the short episode, which returns to the detail page
        compose.onAllNodesWithText("第2集 回声").onLast().performClick()
        waitFor("1.25x")
        compose.onAllNodesWithText("15").onLast().performClick()
        waitUntilPlayer { it.playbackState == Player.STATE_ENDED }
        waitFor("开始听书")
    }

    @Test
    fun anEpisodeTheServerDoesNotKnowShowsTheNotFoundHint() = runBlocking {
        ActivityHolder.appContext = RuntimeEnvironment.getApplication()
        val error = mutableStateOf<String?>(null)
        val playing = mutableStateOf(true)
        PlaybackResolver(
            AppViewModel(), BookSummary(id = 205, title = "深海回声", type = "audio"), mutableStateListOf(), BookListStore(),
            mutableStateListOf(), BookRepository(), 1, mutableStateOf(1), mutableStateOf(emptyList()), mutableStateOf(null),
            mutableStateOf(1f), playing, mutableStateOf(false), error, Episode(id = 20509, title = "第9集")
        )()
        assertEquals("该节目暂无音频资源", error.value)
        assertEquals(false, playing.value)
    }

    @Test
    fun resumePositionComesFromTheFirstEntryThatMatchesTheEpisodeWithASavedPosition() {
        val episode = Episode(id = 0, title = "第2集 回声", sourcePageUrl = "https://m.i275.com/play/205/20502.html")
        val book = BookSummary(id = 205, title = "深海回声", lastEpisodeTitle = "第2集", lastPlaybackPositionMs = 0)
        // the book itself matches by title but has no position; history matches by page URL, favourites by its hash
        val recent = mutableStateListOf(book.copy(lastEpisodeSourcePageUrl = episode.sourcePageUrl, lastPlaybackPositionMs = 7000))
        val saved = mutableStateListOf(book.copy(lastEpisodeId = episode.sourcePageUrl.hashCode(), lastPlaybackPositionMs = 9000))
        assertEquals(7000L, findResumePositionMs(recent, saved, book, episode))
        recent.clear()
        assertEquals(9000L, findResumePositionMs(recent, saved, book, episode))
        assertEquals(0L, findResumePositionMs(recent, saved, book, Episode(id = 20503, title = "第3集")))
    }

    @Test
    fun theLastEpisodeIsFoundByItsTitleAndAnUntitledEpisodeMatchesNoTitle() {
        val second = Episode(id = 2, title = "第2集 回声")
        assertEquals(second, findEpisodeByTitle(listOf(Episode(id = 1, title = ""), second), "第2集"))
    }

    @Test
    fun anEpisodeListsRelativeLinksBecomeAddressesOnTheBooksSite() {
        val page = Jsoup.parse("<a href=\"/play/205/20501.html\">第1集</a>")
        val links = ChapterCrawler.parsePlayChapters(page, "https://m.i275.com/book/205.html") as List<ChapterLink>
        assertEquals(listOf("https://m.i275.com/play/205/20501.html"), links.map { it.url })
    }
}
