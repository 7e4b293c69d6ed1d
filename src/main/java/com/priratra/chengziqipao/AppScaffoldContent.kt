/*
 * Draws the app's bottom chrome from state holders the caller owns. invoke reads screenState, tab
 * and bookshelfVisible to decide whether to draw anything at all. It then stacks an optional
 * banner, the now-playing bar and the main tab bar in a white, full-width column lifted above the
 * system navigation bar. Because the state values are read during composition, a change to any of
 * them recomposes this bar. The click handlers are built through remember and keep the state
 * holders they were given, so they read current values only when they run.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import kotlinx.coroutines.CoroutineScope

// Bottom area of the app scaffold: banner, now-playing bar and tab bar.
class AppScaffoldContent(
    val screenState: MutableState<AppScreen>,
    val tab: MutableState<MainTab>,
    val bookshelfVisible: MutableState<Boolean>,
    val store: AppViewModel,
    val scope: CoroutineScope,
    val bookRepository: BookRepository,
    val navigator: BookRepository,
    val adManager: AdManager,
    val categories: List<*>,
    val dialogState: MutableState<*>,
    val currentBook: MutableState<BookSummary?>,
    val currentEpisode: MutableState<Episode?>,
    val isReading: MutableState<Boolean>,
    val readerSettings: MutableState<*>,
    val progress: MutableState<*>,
    val chapterState: MutableState<*>,
    val speed: MutableState<*>,
    val voiceState: MutableState<*>,
    val searchQuery: MutableState<*>,
    val filterState: MutableState<*>,
    val sortOrder: MutableState<*>,
    val selectedBooks: MutableState<*>,
    val errorMessage: MutableState<*>,
    val loadingState: MutableState<*>,
    val shelfBooks: SnapshotStateList<BookSummary>,
    val recentBooks: SnapshotStateList<BookSummary>,
    val isSyncing: MutableState<*>,
    val isConnected: MutableState<*>,
) {
    /**
     * The instance is called like a function; the first check rules out whole screens, the nested
     * one rules out one mode of the home screen.
     */
    @Composable
    operator fun invoke() {
        // Full-screen pages and the bookshelf in its visible mode show no bottom bar.
        if (screenState.value != PageBookEdit &&
            screenState.value != PageExploreEdit &&
            screenState.value != PageExplore &&
            screenState.value != PageSettings &&
            screenState.value !is AdIdle &&
            screenState.value !is PageBookDetail &&
            screenState.value !is PageCategory &&
            screenState.value !is PagePlayer
        ) {
            // Hidden only when all three hold: home screen, bookshelf tab and bookshelf visible.
            // For example, PageHome with Bookshelf and bookshelfVisible false still shows the bar,
            // while the same with true shows nothing.
            if (screenState.value != PageHome || tab.value != MainTab.Bookshelf || !bookshelfVisible.value) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .background(Color.White)
                        .navigationBarsPadding()
                ) {
                    // The banner is skipped only on the home screen's bookstore tab, so home on
                    // the bookshelf tab still shows it.
                    if (!(screenState.value == PageHome && tab.value == MainTab.Bookstore)) {
                        // remember without keys builds this action once and keeps it across
                        // recompositions, bound to the screenState and dialogState holders from
                        // the first composition.
                        BottomBanner(remember { ScreenStateAction(screenState, dialogState, 5) })
                    }
                    // Reading the three values here subscribes this composition, so the
                    // now-playing bar redraws when the book, episode or reading flag changes.
                    val book = currentBook.value
                    val episode = currentEpisode.value
                    val playing = isReading.value
                    val openPlayer = remember {
                        androidx.compose.foundation.text.contextmenu.provider.c(1, screenState)
                    }
                    // Rebuilt only when one of the five keyed dependencies changes. The state
                    // holders and lists passed alongside are not keys, so the action keeps the
                    // instances it was first built with and reads their contents when it runs.
                    val playerAction = remember(store, scope, bookRepository, navigator, adManager) {
                        NowPlayingAction(
                            store,
                            readerSettings,
                            isReading,
                            currentBook,
                            progress,
                            currentEpisode,
                            chapterState,
                            speed,
                            voiceState,
                            searchQuery,
                            filterState,
                            sortOrder,
                            selectedBooks,
                            scope,
                            screenState,
                            errorMessage,
                            loadingState,
                            shelfBooks,
                            bookRepository,
                            recentBooks,
                            isSyncing,
                            isConnected,
                            adManager,
                            navigator
                        )
                    }
                    NowPlayingBar(book, episode, store, playing, openPlayer, playerAction)
                    val selectedTab = tab.value
                    // Also remembered without keys, so tab selection keeps writing to the first
                    // bookshelfVisible, tab and screenState holders.
                    val onTabSelected = remember { TabSelectAction(bookshelfVisible, tab, screenState, 0) }
                    MainBottomBar(selectedTab, categories, onTabSelected)
                }
            }
        }
    }
}
