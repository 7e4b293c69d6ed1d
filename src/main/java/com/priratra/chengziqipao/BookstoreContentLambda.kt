/*
 * Renders the bookstore screen inside a BoxWithConstraints, sizing its layout from the space
 * available. Each composition it derives a set of size values, bundles them into
 * CompactLayoutFlags and passes that bundle to every child composable. It then picks one of two
 * modes: a search mode when upstreamTen holds non-blank text, showing the search chrome with
 * either an inline loader or the results, or a store mode showing a loading state or the full
 * bookstore body. The state holders are read during composition, so the screen recomposes when
 * they change. The only direct write is the keyword callback, which sets upstreamEleven.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope

class BookstoreContentLambda(
    private val kind: String,
    private val upstreamFive: MutableState<String>,
    private val upstreamSix: (String) -> Unit,
    private val currentTabProvider: HomeConfigTab,
    private val enabledTabsProvider: List<HomeConfigTab>,
    private val tabService: (BookSummary) -> Unit,
    private val onParseSite: (Any?, Any?) -> Unit,
    private val onSubmit: (String) -> Unit,
    private val coroutineScope: CoroutineScope,
    private val dataSource: BookRepository,
    private val upstreamThirteen: State<Map<String, List<BookSummary>>>,
    private val upstreamTen: MutableState<String>,
    private val upstreamEleven: MutableState<String>,
    private val searchLoading: MutableState<Boolean>,
    private val upstreamSixteen: State<List<BookSummary>>,
    private val upstreamNine: MutableState<Boolean>,
    private val upstreamFourteen: State<Map<String, List<BookSummary>>>,
    private val onParseSite1: State<String>,
    private val currentLoadedList: MutableState<Int>
) {
    @Composable
    operator fun invoke(box: BoxWithConstraintsScope) {
        // A screen is compact when it is too short or too narrow, so 360dp wide and 800dp tall
        // counts as compact because of its width alone.
        val compact = box.maxHeight < 760.dp || box.maxWidth < 380.dp
        val horizontalPadding = if (compact) 18.dp else 22.dp
        val searchFieldHeight = if (compact) 46.dp else 52.dp
        val searchFontSize = if (compact) 14 else 16
        val topActionSpace = if (compact) 70.dp else 76.dp
        // The fraction of height is clamped, so a compact 700dp height gives 364dp, which is
        // raised to 390dp, while a regular 900dp height gives 450dp and stays unchanged.
        val heroHeight = (box.maxHeight * if (compact) 0.52f else 0.50f).coerceIn(
            390.dp,
            if (compact) 505.dp else 540.dp
        )
        val heroBottomOffset = if (compact) (-36).dp else (-54).dp
        // For example, a regular 800dp height gives 128dp, but a compact 600dp height gives 102dp,
        // which is raised to the 108dp floor.
        val categoryHeight = (box.maxHeight * if (compact) 0.17f else 0.16f).coerceIn(
            108.dp,
            148.dp
        )
        val bodyGap = if (compact) 0.dp else 4.dp
        val bookRowSpacing = if (compact) 16.dp else 20.dp
        val bookColumnSpacing = if (compact) 12.dp else 16.dp
        val recommendSpacing = if (compact) 28.dp else 42.dp
        val ui =
            com.priratra.chengziqipao.CompactLayoutFlags(
                compact = compact,
                horizontalPadding = horizontalPadding,
                searchFieldHeight = searchFieldHeight,
                searchFontSize = searchFontSize,
                topActionSpace = topActionSpace,
                heroHeight = heroHeight,
                heroBottomOffset = heroBottomOffset,
                categoryHeight = categoryHeight,
                bodyGap = bodyGap,
                bookRowSpacing = bookRowSpacing,
                bookColumnSpacing = bookColumnSpacing,
                recommendSpacing = recommendSpacing
            )

        // A kind that has no entry in the map falls back to an empty list, not null.
        val booksByCategory = upstreamThirteen.value
        val currentBooks = booksByCategory[kind].orEmpty()
        val dedupeBooks = run {
            // Only the recommend tab gets cover and title filtering. Other kinds only drop
            // duplicate keys.
            if (kind == "recommend") {
                // This set is created fresh on each composition, so title matching starts over
                // every time the list is rebuilt.
                val titleSeen = mutableSetOf<String>()

                val deduped = currentBooks.distinctByKey()
                // Books with a cached cover of at least 160x220 come first, then every book with a
                // real cover. distinctBy keeps the first copy, so qualifying books lead, their
                // second copies are removed, and books without a real cover are left out.
                val displayPool = (
                        deduped.filter { it.hasRealCover() && it.localCoverCached && it.localCoverWidth >= 160 && it.localCoverHeight >= 220 } +
                                deduped.filter { it.hasRealCover() }
                        ).distinctBy { it.identityKey() }

                displayPool
                    .filter { book ->
                        val normalizedTitle = normalizeTitle(book.title)
                        // Titles shorter than 2 characters after normalizing are always kept. For
                        // longer titles, add returns false on a repeat, so only the first book
                        // with each normalized title survives.
                        normalizedTitle.length < 2 || titleSeen.add(normalizedTitle)
                    }
            } else {
                currentBooks.distinctByKey()
            }
        }

        // trim removes surrounding whitespace, so "  " stays in store mode while " a " switches to
        // search mode.
        if (upstreamTen.value.trim().length >= 1) {
            val searchInput = upstreamFive
            val onSearch = upstreamSix
            val committedKeyword = upstreamEleven.value
            // The remembered lambda keeps the same instance across recompositions, and it writes
            // the typed keyword into upstreamEleven.
            val onSearchChange = remember { { keyword: String -> upstreamEleven.value = keyword } }
            BookstoreStoreChrome(
                searchInput,
                onSearch,
                committedKeyword,
                onSearchChange,
                ui
            )

            // The top padding starts the results below the search chrome, and it uses a smaller
            // gap in compact layouts.
            Column(
                modifier = Modifier.padding(top = if (compact) 116.dp else 126.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                val loadingSearchResults = searchLoading.value
                val searchResults = upstreamSixteen.value
                // The inline loader appears only while nothing is listed. If a load runs while
                // results already exist, the existing results stay on screen.
                if (loadingSearchResults && searchResults.isEmpty()) {
                    BookstoreSearchInlineLoading(ui)
                } else {
                    BookstoreSearchResults(
                        books = searchResults,
                        onBookClick = tabService,
                        ui = ui
                    )
                }
            }
        } else {
            val allBooksEmpty = upstreamNine.value
            val storeBooks = upstreamThirteen.value
            val recommendBooks = dedupeBooks
            // The full loading state needs all three conditions: the flag is set, the category map
            // is empty and the recommend list is empty.
            if (allBooksEmpty && storeBooks.isEmpty() && recommendBooks.isEmpty()) {
                asgetLoadingState()
            } else {
                val currentTab = currentTabProvider
                val availableTabs = enabledTabsProvider
                val searchInput = upstreamFive
                val onSearch = upstreamSix
                val committedKeyword = upstreamEleven.value
                val onSearchChange = remember { { keyword: String -> upstreamEleven.value = keyword } }
                val storeTabItems = upstreamFourteen.value
                val currentTabKey = onParseSite1.value
                val bookClick = tabService
                val onToggleFavorite = onParseSite
                // The pagination object is rebuilt only when the scope or the data source changes,
                // so the same instance survives ordinary recompositions.
                val paginationLoadMore = remember(coroutineScope, dataSource) {
                    androidx.compose.foundation.lazy.layout.j_2(currentLoadedList, coroutineScope, dataSource, upstreamFourteen, 5)
                }
                bookstoreBody(
                    currentTab,
                    availableTabs,
                    searchInput,
                    onSearch,
                    committedKeyword,
                    onSearchChange,
                    recommendBooks,
                    storeTabItems,
                    currentTabKey,
                    bookClick,
                    onToggleFavorite,
                    onSubmit,
                    paginationLoadMore,
                    ui
                )

            }
        }
    }
}
