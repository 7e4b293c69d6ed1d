/*
 * Screens and helpers for the bookstore home, its sections, list pages and search. BookstoreScreen
 * seeds its config, selected tab, per-category books, per-section books and refresh pages from the
 * saved snapshot or the cached home config. Keyed effects then fill that state: a config load, a
 * category load and a section load for each tab, merges of start-up snapshots, a warm-up when tab
 * books change, and a HomeDataLoader2 pass whenever the config, tab or book maps change. Sections
 * are drawn through HomeSectionsBuilder and the section helpers here, which share key sets so a
 * book shows once per tab. The list page fetches one page at a time as it scrolls, and the search
 * page searches once the typed text settles.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The bookstore tab shown last; a new composition of the bookstore opens it again. */
var lastSelectedTabKey = ""

/**
 * The bookstore: the tabs of the home config (app_home_config.json) with a search box, and the
 * selected tab's banners, navigation and sections laid out by HomeSectionsBuilder. The screen's
 * state is kept in BookListRow.banner, so coming back to it shows the same tab and books.
 */
@Composable
fun BookstoreScreen(
    repository: BookRepository,
    onOpenBook: (BookSummary) -> Unit,
    onOpenList: (String, String?) -> Unit,
    onOpenSearch: () -> Unit,
) {
    val eventLogger = remember { EventLogger() }
    // Read once per composition. A non-null snapshot seeds every piece of state below, so coming
    // back restores the tab, books and refresh pages instead of starting from the cache.
    val saved = remember { BookListRow.banner }
    // A restored screen skips the config load (BookSearchCoroutine's skip flag).
    val skipConfigLoad = remember { mutableStateOf<Any?>(saved != null) }
    // Without a snapshot, the cached home config is read during the first composition, so tabs can
    // show before any network answer.
    val configState = remember { mutableStateOf<Any?>(saved?.config ?: repository.readCachedHomeConfig()) }
    // The stored key falls back to the last selected tab key. A key that matches no tab is
    // resolved to the first tab further down.
    val selectedTabState = remember { mutableStateOf<Any?>(saved?.selectedTab ?: lastSelectedTabKey) }
    val booksByCategory = remember { mutableStateOf(saved?.tabBooks ?: emptyMap()) }
    val sectionBooks = remember { mutableStateOf(saved?.sectionBooks ?: emptyMap()) }
    val refreshPages = remember { mutableStateOf(saved?.refreshPages ?: emptyMap()) }
    val errorMessage = remember { mutableStateOf<String?>(null) }
    val isLoading = remember { mutableStateOf(false) }
    // Starts true, so a tab's sections count as loading until their first load has run.
    val tabSectionsLoading = remember { mutableStateOf(true) }
    // A plain set, not state: adding to it does not recompose. It survives recomposition and is
    // shared with each category loader.
    val loadingCategories = remember { mutableSetOf<String>() }
    val displayReady = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The config is held as Any? and cast here. A null config gives no tabs, which keeps the
    // loading placeholder on screen.
    val config = configState.value as HomeConfig?
    val tabs = config?.tabs.orEmpty()
    // A stored key that matches no tab falls back to the first tab; with no tabs at all, tab is
    // null.
    val tab = tabs.firstOrNull { it.key == selectedTabState.value } ?: tabs.firstOrNull()
    // rememberUpdatedState lets a category loader started for one key read the current title, even
    // after the title changes, without restarting.
    val tabTitle = rememberUpdatedState(tab?.title.orEmpty())
    val metrics = rememberBookstoreMetrics()

    // Runs once each time the screen enters composition. A restored snapshot has set the skip
    // flag, so the config load is skipped.
    LaunchedEffect(Unit) {
        BookSearchCoroutine(skipConfigLoad, repository, configState, tabs, selectedTabState).run(this)
    }
    // Keyed by tab key: switching tabs cancels the previous tab's load and starts one for the new
    // key. The key is also stored in lastSelectedTabKey for the next visit.
    LaunchedEffect(tab?.key) {
        val key = tab?.key ?: return@LaunchedEffect
        lastSelectedTabKey = key
        BookstoreCategoryLoader(
            eventLogger, key, repository, loadingCategories, tabTitle, errorMessage, booksByCategory, isLoading
        ).load()
    }
    // Keyed by the whole tab object, so the sections reload on a tab switch and also when a new
    // config changes any field of the current tab.
    LaunchedEffect(tab) {
        HomeDataLoader(repository).loadSectionsForTab(tab, tabSectionsLoading, sectionBooks)
    }
    // Each snapshot that the start-up warm-up publishes fills what the screen has not loaded yet.
    val startupSnapshot = repository.startupFlow.collectAsState()
    // Each new start-up snapshot value cancels the running merge and starts a new one.
    LaunchedEffect(startupSnapshot.value) {
        StartupStateMerger(startupSnapshot, saved, configState, booksByCategory, sectionBooks, errorMessage).merge(this)
    }
    // Each new map of tab books cancels the previous warm-up and starts another.
    LaunchedEffect(booksByCategory.value) {
        TabWarmupCoroutine(displayReady, booksByCategory, 2).invoke(this)
    }
    // Keyed by the config, the selected key and all three maps, so a change to any of them runs
    // the pass again. Nothing runs until a config exists.
    LaunchedEffect(config, selectedTabState.value, booksByCategory.value, sectionBooks.value, refreshPages.value) {
        if (config != null) {
            // HomeDataLoader2 is cast to a suspending block on CoroutineScope and called with this
            // effect's scope, so it is cancelled together with the effect.
            @Suppress("UNCHECKED_CAST")
            val store = HomeDataLoader2(configState, selectedTabState, booksByCategory, sectionBooks, refreshPages, null)
                as suspend CoroutineScope.() -> Unit
            store(this)
        }
    }

    Column(Modifier.fillMaxSize().background(Color.White)) {
        BookstoreSearchBox(tab?.searchPlaceholder.orEmpty(), metrics, onOpenSearch)
        // The tabs scroll sideways. The row's own padding is the side margin minus the 10dp each
        // tab already has, never negative: a side of 14 gives 4dp, and 18 gives 8dp.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = (metrics.side - 10f).coerceAtLeast(0f).dp)
        ) {
            tabs.forEach { configTab ->
                val selected = configTab.key == tab?.key
                // The selected tab's font is 5sp larger: 17 becomes 22 on compact screens and 19
                // becomes 24 otherwise.
                Text(
                    text = configTab.title,
                    modifier = Modifier
                        .clickable { selectedTabState.value = configTab.key }
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    color = Color(if (selected) 0xFF222222 else 0xFF666666),
                    fontSize = (if (selected) metrics.tabFontSp + 5 else metrics.tabFontSp).sp,
                    fontWeight = if (selected) FontWeight.Black else FontWeight.Medium
                )
            }
        }
        // The error line shows only while errorMessage is non-null, and it sits above the content
        // without replacing it.
        errorMessage.value?.let { message ->
            Text(
                text = message,
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFFFF6D8))
                    .padding(horizontal = 18.dp, vertical = 7.dp),
                color = Color(0xFF715A00),
                fontSize = 12.sp
            )
        }
        // No tab resolves until a config with at least one tab is present.
        if (tab == null) {
            showLoadingState("正在准备书城内容")
        } else {
            // A tab with an empty banner list falls back to its single banner, or to no banners.
            val banners = tab.banners.ifEmpty { listOfNotNull(tab.banner) }
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(bottom = metrics.bottomPadding.dp)
            ) {
                // The builder adds its items to this LazyColumn scope. The 换一换 and retry callbacks
                // launch in the screen's coroutine scope, so they outlive the click but stop when
                // the screen leaves composition.
                HomeSectionsBuilder(
                    config = tab,
                    bookMap = sectionBooks.value,
                    bannerList = banners,
                    onBookClick = onOpenBook,
                    pageStyle = metrics,
                    onMoreClick = { title, api -> onOpenList(title, api) },
                    onNavigateReader = { sectionId ->
                        scope.launch { refreshSection(repository, tab, sectionId, sectionBooks, refreshPages) }
                    },
                    onShowAction = {
                        // A retry fetches again every section of the tab that has no books.
                        scope.launch { HomeDataLoader(repository).loadSectionsForTab(tab, tabSectionsLoading, sectionBooks) }
                    }
                ).build(this)
            }
        }
    }
}

/** The bookstore's sizes; small screens get the compact ones. */
@Composable
fun rememberBookstoreMetrics(): BookstoreMetrics {
    // Screens shorter than 700dp count as compact.
    val compact = LocalConfiguration.current.screenHeightDp < 700
    // Keyed by compact, so a new metrics object is built only when the screen height crosses the
    // threshold.
    return remember(compact) {
        if (compact) {
            BookstoreMetrics(true, 14f, 36f, 17, 8f, 120f, 12f, 18f, 8f, 10f, 10f, 16f)
        } else {
            BookstoreMetrics(false, 18f, 40f, 19, 10f, 140f, 16f, 22f, 10f, 14f, 12f, 20f)
        }
    }
}

/** "换一换" of a refreshable section: the next page of its apiTemplate, after maxPage the first again. */
suspend fun refreshSection(
    repository: BookRepository,
    tab: HomeConfigTab,
    sectionId: String,
    sectionBooks: MutableState<Map<String, List<BookSummary>>>,
    refreshPages: MutableState<Map<String, Int>>,
) {
    // An unknown section id, a section that is not refreshable or a blank template does nothing.
    val section = tab.sections.firstOrNull { it.id == sectionId } ?: return
    if (!section.refreshable || section.apiTemplate.isBlank()) return
    // Pages cycle from startPage (at least 1) to maxPage (at least start). With start 1 and
    // maxPage 3, successive taps load pages 2, 3, 1, 2. A section with no stored page counts as
    // being on start.
    val start = section.startPage.coerceAtLeast(1)
    val current = refreshPages.value[sectionId] ?: start
    val next = if (current + 1 > section.maxPage.coerceAtLeast(start)) start else current + 1
    // {page} in the template is replaced with the next page number. A thrown error, null answer or
    // empty page leaves both the books and the stored page unchanged, so the next tap asks for the
    // same page again.
    val items = runCatching {
        repository.fetchBookByUrl(section.apiTemplate.replace("{page}", next.toString()))?.items
    }.getOrNull()
    if (items.isNullOrEmpty()) return
    // Both maps are replaced rather than mutated, so their state changes and readers recompose.
    sectionBooks.value = sectionBooks.value + (sectionId to items)
    refreshPages.value = refreshPages.value + (sectionId to next)
}

@Composable
fun BookstoreSearchBox(placeholder: String, pageStyle: BookstoreMetrics, onClick: () -> Unit) {
    // The corner radius is half the box height, so both ends of the box are fully rounded.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = pageStyle.side.dp, vertical = 10.dp)
            .height(pageStyle.searchHeight.dp)
            .clip(RoundedCornerShape((pageStyle.searchHeight / 2).dp))
            .background(Color(0xFFF4F4F4))
            .clickable(onClick = onClick)
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text("⌕", color = Color(0xFF8A8A8A), fontSize = 18.sp)
        Spacer(Modifier.width(8.dp))
        // A blank placeholder from the tab falls back to the built-in hint.
        Text(placeholder.ifBlank { "书名 / 节目 / 主播" }, color = Color(0xFF8A8A8A), fontSize = 14.sp, maxLines = 1)
    }
}

/**
 * The books a section shows: the given books without those the tab's banners feature and those
 * whose identity key is excluded, at most cap of them.
 */
fun selectSummaries(
    books: List<BookSummary>,
    bannerList: List<HomeConfigBanner>,
    excludedKeys: Set<String>,
    cap: Int,
): List<BookSummary> {
    // Banner-featured books are removed by numeric id alone, so a banner's bookId drops every book
    // with that id, whatever its source.
    val bannerIds = bannerList.mapNotNull { it.bookId }.toSet()
    // The order is: drop banner and excluded books, then drop duplicate identity keys (keeping the
    // first), then cap. The cap therefore counts only books that survived both filters.
    return books
        .filter { it.id !in bannerIds && identityKey(it) !in excludedKeys }
        .distinctBy { identityKey(it) }
        .take(cap)
}

/** A book's identity across sections: its cache key (id and source). */
fun identityKey(book: BookSummary): String = BookDetailMapper.cacheKey(book)

/**
 * The keys come back in the books' order, since a LinkedHashSet keeps insertion order.
 */
fun identityKeys(books: List<BookSummary>): Set<String> = books.mapTo(LinkedHashSet()) { identityKey(it) }

/** The title a section is shown under; a title already used on the tab gets the section id added. */
fun uniqueSectionKey(section: HomeConfigSection?, usedKeys: MutableSet<String>): String {
    // Each title is claimed in usedKeys, and a repeat becomes title·id: two sections titled 热门
    // with ids a and b show as 热门 and 热门·b.
    if (section == null) return ""
    val title = section.title.ifBlank { section.id }
    return if (usedKeys.add(title)) title else "$title·${section.id}".also { usedKeys.add(it) }
}

/**
 * The books of a section on a tab whose sections share usedKeys (books shown) and usedObjectKeys
 * (which section shows them), so a book appears once per tab; a section composed again keeps its
 * own books.
 */
fun claimSectionBooks(
    section: HomeConfigSection,
    books: List<BookSummary>,
    bannerList: List<HomeConfigBanner>,
    usedKeys: MutableSet<String>,
    usedObjectKeys: MutableSet<String>,
    cap: Int,
): List<BookSummary> {
    // Keys this section claimed itself are left out of the exclusion set, so composing the same
    // section again gives the same books instead of an empty list. Keys claimed only by other
    // sections stay excluded.
    val taken = usedKeys.filterTo(HashSet()) { "${section.id}|$it" !in usedObjectKeys }
    val selected = selectSummaries(books, bannerList, taken, cap)
    // Each chosen book is recorded as a plain key and as a section-prefixed key, so a section
    // composed later on the same tab cannot show it.
    selected.forEach { book ->
        usedKeys.add(identityKey(book))
        usedObjectKeys.add("${section.id}|${identityKey(book)}")
    }
    return selected
}

@Composable
fun SectionTitle(title: String, moreLabel: String?, pageStyle: BookstoreMetrics, onMore: (() -> Unit)?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = pageStyle.side.dp, vertical = (pageStyle.sectionPadding / 2).dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, fontSize = 19.sp, fontWeight = FontWeight.Black, color = Color(0xFF222222))
        // Without a callback no link is drawn at all, whatever the label.
        if (onMore != null) {
            // A null or blank label falls back to 更多.
            Text(
                "${moreLabel?.takeIf { it.isNotBlank() } ?: "更多"} >",
                color = Color(0xFF777777),
                fontSize = 13.sp,
                modifier = Modifier.clickable(onClick = onMore)
            )
        }
    }
}

/** A section's "更多": its moreApi under its moreTitle; a section without moreApi has none. */
fun sectionMore(section: HomeConfigSection?, onMoreClick: (String, String) -> Unit): (() -> Unit)? {
    // Returns null when there is no section or its moreApi is blank, which hides the link in
    // SectionTitle.
    if (section == null || section.moreApi.isBlank()) return null
    // HomeSectionTitleLambda, built with the callback, the section, its moreApi and tag 1, is cast
    // to a no-argument callback.
    @Suppress("UNCHECKED_CAST")
    return HomeSectionTitleLambda(onMoreClick, section, section.moreApi, 1) as () -> Unit
}

/** A section without books: the empty text, and a retry where the screen offers one. */
@Composable
fun SectionEmpty(pageStyle: BookstoreMetrics, onRetry: (() -> Unit)?) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = pageStyle.side.dp, vertical = 18.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("没有找到相关内容", color = Color(0xFF777777), fontSize = 13.sp)
        // The retry link appears only when a callback is given; the fixed-layout sections here
        // pass null.
        if (onRetry != null) {
            Spacer(Modifier.height(8.dp))
            Text(
                "点击重试",
                modifier = Modifier
                    .clip(RoundedCornerShape(14.dp))
                    .background(Color(0xFFFFF6D8))
                    .clickable(onClick = onRetry)
                    .padding(horizontal = 14.dp, vertical = 5.dp),
                color = Color(0xFF715A00),
                fontSize = 13.sp
            )
        }
    }
}

@Composable
fun BookGridRows(books: List<BookSummary>, columns: Int, pageStyle: BookstoreMetrics, onBookClick: (BookSummary) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(horizontal = pageStyle.side.dp)) {
        // Books are cut into rows of `columns`. A short last row is padded with weighted spacers
        // so its items keep the width of full rows: 7 books in 4 columns give a row of 4 and a row
        // of 3 plus one spacer.
        books.chunked(columns).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(pageStyle.gridGap.dp),
                verticalAlignment = Alignment.Top
            ) {
                // The same click callback is passed for both of showBookGridItem's click
                // parameters.
                row.forEach { book -> showBookGridItem(book, Modifier.weight(1f), onBookClick, onBookClick) }
                repeat(columns - row.size) { Spacer(Modifier.weight(1f)) }
            }
            Spacer(Modifier.height(pageStyle.gridGap.dp))
        }
    }
}

@Composable
fun BookListRows(books: List<BookSummary>, pageStyle: BookstoreMetrics, ranked: Boolean, onBookClick: (BookSummary) -> Unit) {
    // Unranked rows reuse BookListRow.BookListItem, which applies its own side padding, so this
    // column has none.
    if (!ranked) {
        Column(Modifier.fillMaxWidth()) {
            books.forEach { book -> BookListRow.BookListItem(book, Modifier, onBookClick, pageStyle) }
        }
        return
    }
    // Ranked rows are built here, so the side padding goes on the column.
    Column(Modifier.fillMaxWidth().padding(horizontal = pageStyle.side.dp)) {
        books.forEachIndexed { index, book ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onBookClick(book) }
                    .padding(vertical = 7.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The rank is one-based, and the first three ranks get the accent colour.
                Text(
                    "${index + 1}",
                    modifier = Modifier.width(26.dp),
                    color = Color(if (index < 3) 0xFFE9B91F else 0xFF999999),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black
                )
                BookCover(book, Modifier.width(58.dp).aspectRatio(0.76f))
                Spacer(Modifier.width(12.dp))
                Column(Modifier.weight(1f)) {
                    Text(book.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    Spacer(Modifier.height(4.dp))
                    Text(
                        listOfNotNull(book.author, book.categoryName).joinToString(" · "),
                        color = Color(0xFF777777),
                        fontSize = 12.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}

/** The fiction tab's rank section: its sub-tabs (each opens its list) and the ranked books. */
@Composable
fun FictionFeaturedRankSection(
    books: List<BookSummary>,
    onBookClick: (BookSummary) -> Unit,
    pageStyle: BookstoreMetrics,
    displayTitle: String,
    onMoreClick: (String, String) -> Unit,
    section: HomeConfigSection?,
) {
    Column(Modifier.fillMaxWidth().padding(top = pageStyle.categoryTopPadding.dp)) {
        // The more link exists only when the section has a moreApi; with no section, the title
        // shows alone.
        SectionTitle(displayTitle, section?.moreTitle, pageStyle, sectionMore(section, onMoreClick))
        val subTabs = section?.tabs.orEmpty()
        if (subTabs.isNotEmpty()) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = pageStyle.side.dp),
                horizontalArrangement = Arrangement.spacedBy(pageStyle.tabGap.dp)
            ) {
                // Only the first sub-tab is highlighted. Tapping any sub-tab opens its api as a
                // list page; the books below do not change.
                subTabs.forEachIndexed { index, subTab ->
                    Text(
                        subTab.title,
                        modifier = Modifier
                            .clip(RoundedCornerShape(14.dp))
                            .background(Color(if (index == 0) 0xFFFFF6D8 else 0xFFF4F4F4))
                            .clickable { onMoreClick(subTab.title, subTab.api) }
                            .padding(horizontal = 12.dp, vertical = 5.dp),
                        color = Color(if (index == 0) 0xFF715A00 else 0xFF666666),
                        fontSize = 13.sp
                    )
                }
            }
            Spacer(Modifier.height(6.dp))
        }
        // An empty rank section shows no retry, because null is passed.
        if (books.isEmpty()) SectionEmpty(pageStyle, null) else BookListRows(books, pageStyle, true, onBookClick)
    }
}

/** The decorative strip under the fiction tab's rank section. */
@Composable
fun FictionRallyArt(pageStyle: BookstoreMetrics) {
    Box(
        Modifier
            .fillMaxWidth()
            .padding(horizontal = pageStyle.side.dp, vertical = (pageStyle.sectionPadding / 2).dp)
            .height(6.dp)
            .clip(RoundedCornerShape(3.dp))
            .background(Brush.horizontalGradient(listOf(Color(0xFFE9B91F), Color(0xFFFFF6D8))))
    )
}

/** The tab's single banner; a banner that points at a book opens it. */
@Composable
fun BannerComposable(config: HomeConfigTab, bannerList: List<HomeConfigBanner>, onBookClick: (BookSummary) -> Unit, pageStyle: BookstoreMetrics) {
    // Prefers the tab's own banner, then the first of the list; with neither, nothing is drawn.
    val banner = config.banner ?: bannerList.firstOrNull() ?: return
    Box(Modifier.padding(horizontal = pageStyle.side.dp, vertical = (pageStyle.sectionPadding / 2).dp)) {
        // No fallback book is given, so tapping a banner that points at no book does nothing.
        ConfigImageBanner(banner, null, onBookClick, pageStyle)
    }
}

/**
 * One banner of the home config: its image under its title and subtitle. A banner that points at
 * a book opens that book; any other opens the given book, if there is one.
 */
@Composable
fun ConfigImageBanner(banner: HomeConfigBanner, book: BookSummary?, onBannerClick: (BookSummary) -> Unit, metrics: BookstoreMetrics) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height((if (metrics.compact) 132 else 150).dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF9A7D77))
            .clickable {
                // Only an actionType of book with a non-null bookId goes to HomeBannerAction;
                // anything else opens the passed book, if there is one.
                if (banner.actionType == "book" && banner.bookId != null) {
                    HomeBannerAction(banner, onBannerClick).invoke()
                } else {
                    book?.let(onBannerClick)
                }
            }
    ) {
        // The image is drawn over the box's solid background and under the text.
        AsyncImage(
            model = banner.imageUrl,
            contentDescription = banner.title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        Column(Modifier.align(Alignment.CenterStart).padding(horizontal = 20.dp)) {
            Text(banner.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black, maxLines = 1, overflow = TextOverflow.Ellipsis)
            if (banner.subtitle.isNotBlank()) {
                Spacer(Modifier.height(6.dp))
                Text(banner.subtitle, color = Color.White.copy(alpha = 0.82f), fontSize = 13.sp, maxLines = 1)
            }
        }
    }
}

/** The fiction tab's 4×2 grid section. */
@Composable
fun FictionFrameSection(
    section: HomeConfigSection?,
    books: List<BookSummary>,
    onBookClick: (BookSummary) -> Unit,
    displayTitle: String,
    pageStyle: BookstoreMetrics,
    onMoreClick: (String, String) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(top = pageStyle.sectionPadding.dp)) {
        SectionTitle(displayTitle, section?.moreTitle, pageStyle, sectionMore(section, onMoreClick))
        // Four columns; how many books arrive depends on the caller.
        if (books.isEmpty()) SectionEmpty(pageStyle, null) else BookGridRows(books, 4, pageStyle, onBookClick)
    }
}

/** A weekly section; a refreshable one offers "换一换", which loads its next page. */
@Composable
fun WeeklySelectionSection(
    pageStyle: BookstoreMetrics,
    books: List<BookSummary>,
    onBookClick: (BookSummary) -> Unit,
    section: HomeConfigSection,
    onNavigateReader: (String) -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(top = (if (pageStyle.compact) 14 else 18).dp)) {
        // The label is always 换一换, but only a refreshable section gets a callback, so other
        // sections show the title alone.
        SectionTitle(
            section.title,
            "换一换",
            pageStyle,
            if (section.refreshable) ({ onNavigateReader(section.id) }) else null
        )
        if (books.isEmpty()) SectionEmpty(pageStyle, null) else BookListRows(books, pageStyle, false, onBookClick)
    }
}

/** The tab's icon navigation; each item opens its list. */
@Composable
fun IconNavComposable(config: HomeConfigTab, onMoreClick: (String, String) -> Unit, pageStyle: BookstoreMetrics) =
    BookListRow.BookstoreConfigCategoryNav(config.iconNav?.items.orEmpty(), onMoreClick, pageStyle)

@Composable
fun MaleSectionRenderer(
    section: HomeConfigSection,
    bookMap: Map<String, List<BookSummary>>,
    bannerList: List<HomeConfigBanner>,
    usedKeys: MutableSet<String>,
    usedObjectKeys: MutableSet<String>,
    onBookClick: (BookSummary) -> Unit,
    onMoreClick: (String, String) -> Unit,
    onShowAction: (String) -> Unit,
    onNavigateReader: (String) -> Unit,
    pageStyle: BookstoreMetrics,
) = SectionRenderer(section, bookMap, bannerList, usedKeys, usedObjectKeys, onBookClick, onMoreClick, onShowAction, onNavigateReader, pageStyle)

/** The tab's banners in a pager that turns by swiping. */
@Composable
fun BannerSetComposable(banners: List<HomeConfigBanner>, bannerList: List<HomeConfigBanner>, onBookClick: (BookSummary) -> Unit, pageStyle: BookstoreMetrics) {
    // Only enabled banners with an image URL go into the pager; if none remain, nothing is drawn.
    val shown = banners.filter { it.enabled && it.imageUrl.isNotBlank() }
    if (shown.isEmpty()) return
    BookListRow.imageBannerCarousel(shown, null, onBookClick, pageStyle)
}

@Composable
fun DanmeiIconNavComposable(config: HomeConfigTab, onMoreClick: (String, String) -> Unit, pageStyle: BookstoreMetrics) =
    IconNavComposable(config, onMoreClick, pageStyle)

@Composable
fun DanmeiSectionRenderer(
    section: HomeConfigSection,
    bookMap: Map<String, List<BookSummary>>,
    bannerList: List<HomeConfigBanner>,
    usedKeys: MutableSet<String>,
    usedObjectKeys: MutableSet<String>,
    onBookClick: (BookSummary) -> Unit,
    onMoreClick: (String, String) -> Unit,
    onShowAction: (String) -> Unit,
    onNavigateReader: (String) -> Unit,
    pageStyle: BookstoreMetrics,
) = SectionRenderer(section, bookMap, bannerList, usedKeys, usedObjectKeys, onBookClick, onMoreClick, onShowAction, onNavigateReader, pageStyle)

@Composable
fun DanmeiWeeklySection(
    bookMap: Map<String, List<BookSummary>>,
    weekly: HomeConfigSection,
    bannerList: List<HomeConfigBanner>,
    usedKeys: MutableSet<String>,
    onBookClick: (BookSummary) -> Unit,
    pageStyle: BookstoreMetrics,
    onNavigateReader: (String) -> Unit,
) {
    // usedKeys is only read here, as the exclusion set, so the weekly books are not claimed and
    // later sections may show them again. At most 4 are shown.
    val books = selectSummaries(bookMap[weekly.id].orEmpty(), bannerList, usedKeys, 4)
    WeeklySelectionSection(pageStyle, books, onBookClick, weekly, onNavigateReader)
}

/**
 * A section of the tab, laid out by its layout: "list" and "weekly" as rows, "rank_tabs" as ranked
 * rows, "grid_4x2" as four columns and any other as three. A section without books shows the
 * empty state with a retry.
 */
@Composable
fun SectionRenderer(
    section: HomeConfigSection,
    bookMap: Map<String, List<BookSummary>>,
    bannerList: List<HomeConfigBanner>,
    usedKeys: MutableSet<String>,
    usedObjectKeys: MutableSet<String>,
    onBookClick: (BookSummary) -> Unit,
    onMoreClick: (String, String) -> Unit,
    onShowAction: (String) -> Unit,
    onNavigateReader: (String) -> Unit,
    pageStyle: BookstoreMetrics,
) {
    // grid_4x2 takes up to 8 books (two rows of four); every other layout takes up to 6.
    val cap = if (section.layout == "grid_4x2") 8 else 6
    val books = claimSectionBooks(section, bookMap[section.id].orEmpty(), bannerList, usedKeys, usedObjectKeys, cap)
    Column(Modifier.fillMaxWidth().padding(top = pageStyle.sectionPadding.dp)) {
        // A refreshable section's title link reads 换一换 and refreshes the section. Otherwise the
        // link is the section's more link, if there is one.
        val refresh = if (section.refreshable) ({ onNavigateReader(section.id) }) else null
        SectionTitle(
            section.title,
            if (refresh != null) "换一换" else section.moreTitle,
            pageStyle,
            refresh ?: sectionMore(section, onMoreClick)
        )
        when {
            // The retry passes this section's id to onShowAction.
            books.isEmpty() -> SectionEmpty(pageStyle) { onShowAction(section.id) }
            section.layout == "list" || section.layout == "weekly" -> BookListRows(books, pageStyle, false, onBookClick)
            section.layout == "rank_tabs" -> BookListRows(books, pageStyle, true, onBookClick)
            section.layout == "grid_4x2" -> BookGridRows(books, 4, pageStyle, onBookClick)
            else -> BookGridRows(books, 3, pageStyle, onBookClick)
        }
    }
}

/**
 * A list page: the books of a category slug or of an api URL (a section's "更多"), a page at a
 * time as the list is scrolled to its end.
 */
@Composable
fun BookListScreen(repository: BookRepository, title: String, slug: String?, onBack: () -> Unit, onOpenBook: (BookSummary) -> Unit) {
    val books = remember { mutableStateOf<List<BookSummary>>(emptyList()) }
    // Pages are one-based; 0 means nothing has loaded yet.
    val page = remember { mutableStateOf(0) }
    val hasMore = remember { mutableStateOf(true) }
    val loading = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The loading and hasMore checks let repeated end-of-list calls start at most one fetch at a
    // time, and none after the last page.
    val loadNext: () -> Unit = {
        if (!loading.value && hasMore.value) {
            loading.value = true
            scope.launch {
                val next = page.value + 1
                // Any thrown error ends paging: hasMore becomes false, so the list shows as
                // finished, or the empty text shows if nothing had loaded.
                runCatching { fetchListPage(repository, slug, next) }
                    .onSuccess { response ->
                        // A page that repeats books already listed adds only the new ones.
                        books.value = (books.value + response.items).distinctBy { it.id }
                        page.value = next
                        hasMore.value = response.hasMore
                    }
                    .onFailure { hasMore.value = false }
                // Cleared after success and failure alike, so the next call can go ahead.
                loading.value = false
            }
        }
    }
    // Loads the first page on entry.
    LaunchedEffect(Unit) { loadNext() }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        BackRow(title, onBack)
        when {
            // The loading state shows while nothing is listed and either a fetch is running or
            // page 1 has not been asked for. Once page 1 comes back empty or fails, the empty text
            // shows instead.
            books.value.isEmpty() && (loading.value || (page.value == 0 && hasMore.value)) -> showLoadingState("正在加载")
            books.value.isEmpty() -> showEmptyState("没有找到相关内容")
            else -> showBookGallery(books.value, onOpenBook, loading.value, !hasMore.value, loadNext)
        }
    }
}

/** One page of a list page: an api URL with its page parameter set, or a category's page. */
suspend fun fetchListPage(repository: BookRepository, slug: String?, page: Int): BooksResponse {
    // No slug gives no books and no more pages.
    if (slug.isNullOrBlank()) return BooksResponse(hasMore = false)
    // A URL with a scheme or a leading slash is paged through its page query parameter. Anything
    // else is taken as a category and fetched 30 at a time.
    return if (slug.contains("://") || slug.startsWith("/")) {
        repository.fetchBookByUrl(pagedUrl(slug, page)) ?: BooksResponse(hasMore = false)
    } else {
        repository.fetchBooksPage(page = page, pageSize = 30, category = slug)
    }
}

/** The URL with its page query parameter set to page, added when it has none. */
fun pagedUrl(url: String, page: Int): String {
    // Matches page= after ? or &, with any number of digits, including none, and keeps that
    // separator. With page 4, a?x=1&page=3 becomes a?x=1&page=4, and a?x=1 becomes a?x=1&page=4.
    val pageParam = Regex("([?&])page=\\d*")
    return if (pageParam.containsMatchIn(url)) {
        url.replace(pageParam, "$1page=$page")
    } else {
        url + (if (url.contains('?')) "&" else "?") + "page=$page"
    }
}

/**
 * The search page: a field for a title, a programme or an author, and the matching books. The
 * search runs as the user types (BookSearchCoroutine's field mode): two characters or more, after
 * a short pause; a shorter keyword searches nothing.
 */
@Composable
fun SearchScreen(repository: BookRepository, onBack: () -> Unit, onOpenBook: (BookSummary) -> Unit) {
    // The full field value, selection included, is held as Any? and cast wherever it is read.
    val fieldValue = remember { mutableStateOf<Any?>(TextFieldValue("")) }
    // The text once the input method has finished composing it (TextFieldSync's change handler).
    val text = remember { mutableStateOf("") }
    val results = remember { mutableStateOf<Any?>(emptyList<BookSummary>()) }
    val loading = remember { mutableStateOf<Any?>(false) }
    // The keyword whose search has finished, so the results on screen are its results.
    val searched = remember { mutableStateOf<String?>(null) }
    val focusManager = LocalFocusManager.current
    // Each settled text change cancels the running search and starts a new one. searched is
    // cleared first, so old results are never shown as the new keyword's.
    LaunchedEffect(text.value) {
        searched.value = null
        BookSearchCoroutine(2, fieldValue, results, loading, repository).run(this)
        // Set only when the run returns normally; a run cancelled by newer text never sets it.
        searched.value = text.value
    }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(start = 4.dp, end = 18.dp, top = 6.dp, bottom = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回") }
            Box(
                modifier = Modifier
                    .weight(1f)
                    .height(40.dp)
                    .clip(RoundedCornerShape(20.dp))
                    .background(Color(0xFFF4F4F4))
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                BasicTextField(
                    value = fieldValue.value as TextFieldValue,
                    onValueChange = { value ->
                        // The whole value, selection included, is kept; the text is published only
                        // once no composition is in progress.
                        fieldValue.value = value
                        if (value.composition == null) text.value = value.text
                    },
                    modifier = Modifier.fillMaxWidth(),
                    textStyle = TextStyle(color = Color(0xFF222222), fontSize = 14.sp),
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
                    keyboardActions = KeyboardActions(onSearch = { focusManager.clearFocus() }),
                    decorationBox = { innerTextField ->
                        Box {
                            // The hint shows while the field is blank (DialogHeaderLambda's SearchScreen case).
                            if ((fieldValue.value as TextFieldValue).text.isBlank()) {
                                Text("书名 / 节目 / 主播", color = Color(0xFF999999))
                            }
                            innerTextField()
                        }
                    }
                )
            }
        }
        val keyword = text.value.trim()
        @Suppress("UNCHECKED_CAST")
        when {
            // A keyword shorter than two characters after trimming shows nothing, not even the
            // empty text.
            keyword.length < 2 -> Unit
            // Compares with the untrimmed text, which is what the effect stored in searched.
            loading.value == true || searched.value != text.value -> showLoadingState("正在搜索")
            else -> showHomeSearchResults(results.value as List<BookSummary>, onOpenBook)
        }
    }
}
