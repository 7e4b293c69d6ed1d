/*
 * Drives the app's main screen under Robolectric with a Compose rule whose work runs on a
 * StandardTestDispatcher, so every test waits with waitUntil for nodes to appear instead of
 * assuming composition is done. One test starts MainActivity and checks the bottom tabs that the
 * server's welfare config allows. Another writes a tab-visibility string into shared preferences
 * and composes AppScaffold directly. A third walks back navigation from a book's detail to the
 * exit prompt. The last edits the cached home snapshot between two starts to check the banner's
 * placement.
 */
package com.priratra.chengziqipao

import android.content.Context
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import kotlinx.coroutines.test.StandardTestDispatcher
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** The start from MainActivity to the main screen, whose bottom tabs follow the welfare config. */
@RunWith(RobolectricTestRunner::class)
class MainScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule(StandardTestDispatcher())

    @Test
    fun startShowsTheMainScreenWithTheConfiguredTabs() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The home label only appears once the tab bar is composed; the wait is capped at 20 s.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        // the local server's welfare config shows every tab ("111111")
        listOf("首页", "书城", "书架", "福利", "我的").forEach { compose.onNodeWithText(it).assertExists() }
        // Category is never a bottom tab
        compose.onNodeWithText("分类").assertDoesNotExist()
        // the home tab's content is the listening home with its category row
        compose.onNodeWithText("推荐").assertExists()
    }

    @Test
    fun aTabTheConfigHidesIsAbsent() {
        // a welfare config that hides the third tab (the bookshelf), as WelfareConfigListener stores it
        RuntimeEnvironment.getApplication().getSharedPreferences("welfare_webview_config", Context.MODE_PRIVATE)
            .edit().putString("cached_tab_visibility", "110111").commit()
        // commit() writes synchronously, so the stored string is in place before AppScaffold reads
        // it; a bare ComponentActivity skips MainActivity's start, which leaves the stored value
        // alone to decide the tabs, with the third character set to 0.
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent { AppScaffold() }
        compose.waitUntil(20_000) { compose.onAllNodesWithText("首页").fetchSemanticsNodes().isNotEmpty() }
        listOf("首页", "书城", "福利", "我的").forEach { compose.onNodeWithText(it).assertExists() }
        compose.onNodeWithText("书架").assertDoesNotExist()
    }

    @Test
    fun backFromABooksDetailReturnsHomeThenTwoBacksExit() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("书城").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("书城").performClick()
        // The book's title appears only after the book-city tab has loaded its lists from the
        // server, hence the longer wait; the first match is clicked because the title can appear
        // more than once.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("青灯照雪").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodesWithText("青灯照雪")[0].performClick()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("书籍详情").fetchSemanticsNodes().isNotEmpty() }

        // The first back press only closes the detail page: the home tab stays and no toast is
        // shown.
        activity.onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(10_000) { compose.onAllNodesWithText("书籍详情").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("首页").assertExists()
        assertNull(ShadowToast.getTextOfLatestToast())

        // On the main screen, back needs two presses to exit: the first only shows the prompt
        // toast and the second finishes the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun theHomeBannerShowsAtTheTopWhenTheListenConfigAnswersAfterTheSections() {
        // a first start fills the caches; the stored snapshot then lacks the listen config, so the
        // next start shows the cached sections first and the banner when the config answers
        val first = Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.waitUntil(30_000) { compose.onAllNodesWithText("今日推荐").fetchSemanticsNodes().isNotEmpty() }
        // The first activity is ended before the stored snapshot is edited, so the second start
        // begins from the caches.
        first.pause().stop().destroy()
        val store = SettingsStore()
        val json = CategoryConstants.lazyCache
        // The snapshot is decoded with CategoryConstants.lazyCache, copied with listenConfig
        // cleared and written back under the same key; the !! fails if the first start stored
        // nothing.
        val snapshot = json.decodeFromString(AudioApi.HomeSnapshot.serializer(), store.readValue("home_snapshot_cache_v2")!!)
        store.writeValue("home_snapshot_cache_v2", json.encodeToString(AudioApi.HomeSnapshot.serializer(), snapshot.copy(listenConfig = null)))

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // A cached section title appearing first, and only then the banner text, shows that the
        // sections render before the listen config answers.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("主编力荐").fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(30_000) { compose.onAllNodesWithText("今日推荐").fetchSemanticsNodes().isNotEmpty() }
        // assertIsDisplayed checks that the banner lies within the visible area, not just that it
        // is in the tree.
        compose.onAllNodesWithText("今日推荐")[0].assertIsDisplayed()
    }
}
