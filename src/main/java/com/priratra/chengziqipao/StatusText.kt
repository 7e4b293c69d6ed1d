/*
 * Builds a Compose home screen for browsing audio books: a search field, a scrolling row of
 * category tabs, and one body below them. The body is a search result list, a sectioned
 * recommendation page with a rotating banner, or a paged three-column grid. showHomeScreen owns
 * all the state. It first fills books, sections and banner items from repository caches and a
 * stored snapshot, then replaces them with network results in LaunchedEffects keyed on Unit, the
 * selected category and the query. A `when` chain chooses the body from the loading flags, the
 * error, the query length and the category. rememberCategoryBooks gives each category a fixed
 * order for a given dailySeed, and toBookSummaries turns listen-config items into banner entries.
 */
@file:JvmName("StatusText")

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
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable
import kotlin.random.Random
import kotlin.coroutines.cancellation.CancellationException

/**
 * The first entry is both the default selection and the only category drawn as the sectioned
 * recommendation page.
 */
val categories = listOf("推荐", "新书", "男频", "女频", "广播剧", "小说", "相声评书", "有声小说", "悬疑惊悚")
/**
 * Maps a tab label to the key sent to the repository; callers fall back to the label itself when a
 * label has no entry here.
 */
val categoryKeyMap = mapOf(
    "推荐" to "recommend",
    "更新" to "update",
    "新书" to "new",
    "男频" to "male",
    "女频" to "female",
    "广播剧" to "radio",
    "小说" to "fiction",
    "相声评书" to "storytelling",
    "有声小说" to "audiobook",
    "悬疑惊悚" to "suspense"
)

/**
 * The title is shown on screen and keys the sections map, while tab is the key looked up in
 * snapshot sections and the per-category cache.
 */
val sectionTabs = listOf(
    TabHeader("主编力荐", "recommend"),
    TabHeader("男生最爱", "male"),
    TabHeader("女生心选", "female"),
    TabHeader("诡案疑云", "suspense"),
    TabHeader("相声评书", "storytelling"),
    TabHeader("历史文化", "history")
)


/**
 * Holds every piece of home-screen state and passes plain values and callbacks down to the
 * stateless show* functions below.
 */
@Composable
fun showHomeScreen(
    repository: BookRepository,
    onOpenBook: (BookSummary) -> Unit,
    onBannerClick: (BookSummary) -> Unit,
    showBookList: (String, List<BookSummary>) -> Unit,
    showAuthorBooks: (BookSummary) -> Unit,
    eventLogger: EventLogger,
    dailySeed: Long
) {
    // Kept as MutableState holders rather than plain delegates because the holders themselves are
    // handed to SearchCategoryListener and loadMoreBooks.
    val selectedState = remember { mutableStateOf(categories.first()) }
    var selected by selectedState
    val booksState = remember {
        // Starts from the cached first page (up to 30 items) of the default category, so the grid
        // can appear before any network call ends.
        mutableStateOf(repository.loadCachedAudioBooks(30, categoryKeyMap[categories.first()])?.items ?: emptyList())
    }
    var books by booksState
    val pageState = remember { mutableStateOf(1) }
    var page by pageState
    val loadingState = remember { mutableStateOf(true) }
    var loading by loadingState
    // Whether the category has a further page; loadMoreBooks clears it after the last or a failed page.
    val hasMoreState = remember { mutableStateOf(true) }
    var showError by remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // The full-screen category spinner starts on only when the cache gave no books.
    var loadingCategory by remember { mutableStateOf(books.isEmpty()) }
    var errorMessage by remember { mutableStateOf<String?>(null) }
    val queryState = remember { mutableStateOf("") }
    var query by queryState
    var searchResults by remember { mutableStateOf<List<BookSummary>>(emptyList()) }
    var searching by remember { mutableStateOf(false) }
    var searchFailed by remember { mutableStateOf(false) }

    val snapshot = remember {
        // A missing key, undecodable JSON or a stored JSON null all leave snapshot null, which
        // sends the code below to its per-category cache fallback.
        repository.keyValueStore.readValue("home_snapshot_cache_v2")?.let { json ->
            runCatching { CategoryConstants.lazyCache.decodeFromString(AudioApi.HomeSnapshot.serializer().nullable, json) }.getOrNull()
        }
    }
    var listenBooks by remember {
        mutableStateOf(snapshot?.listenConfig?.toBookSummaries() ?: emptyList())
    }
    LaunchedEffect(Unit) {
        // A failed or empty fetch falls back to the snapshot's config; if both are null,
        // listenBooks keeps its initial value.
        val config = runCatching { repository.loadListenConfig(true) }.getOrNull() ?: snapshot?.listenConfig
        if (config != null) {
            listenBooks = config.toBookSummaries()
        }
    }

    // Sections come from the cached snapshot if there is one, else from the per-category cache
    var sections by remember {
        mutableStateOf<Map<String, List<BookSummary>>>(
            if (snapshot != null) {
                // With a snapshot, every tab gets an entry, possibly an empty list, so
                // sectionsLoading starts false.
                sectionTabs.associate { tab -> tab.title to (snapshot.sections[tab.tab] ?: emptyList()) }
            } else {
                // Without one, only tabs whose cache returned data get an entry; for example, two
                // cached tabs give a map of size two.
                sectionTabs.mapNotNull { tab ->
                    repository.loadCachedAudioBooks(30, tab.tab)?.items?.let { tab.title to it }
                }.toMap()
            }
        )
    }
    // True only when no tab has any entry, which holds the recommend page on its spinner.
    var sectionsLoading by remember { mutableStateOf(sections.isEmpty()) }
    LaunchedEffect(Unit) {
        val fresh = runCatching { repository.fetchHomeSnapshot() }.getOrNull()
        if (fresh != null) {
            sections = sectionTabs.associate { tab -> tab.title to (fresh.sections[tab.tab] ?: emptyList()) }
            // This and the loadListenConfig effect both write listenBooks, and whichever finishes
            // last wins.
            fresh.listenConfig?.let { listenBooks = it.toBookSummaries() }
        }
        // The spinners are cleared here only once books are shown; otherwise the category load
        // clears them when it ends. sectionsLoading is cleared even when the fetch failed, so
        // cached sections stay on screen and empty sections fall back to shuffled books.
        if (books.isNotEmpty()) {
            loading = false
            loadingCategory = false
        }
        sectionsLoading = false
    }

    // This also runs on the first composition, so the default category is fetched from the network
    // even when cached books are already shown.
    LaunchedEffect(selected) {
        page = 1
        loading = true
        showError = false
        // Books are not cleared on a switch, so the previous category's grid stays visible and the
        // full-screen spinner shows only if nothing is loaded yet.
        loadingCategory = books.isEmpty()
        errorMessage = null
        // Always requests page 1 with 30 items; page is reset above so that later load-more calls
        // continue from 2.
        runCatching { repository.fetchBooks(1, 30, categoryKeyMap[selected] ?: selected, null) }
            .onSuccess { response ->
                books = response?.items ?: emptyList()
                // Further pages are allowed only when a non-null response says so; a null response
                // gives an empty list and stops paging.
                hasMoreState.value = response?.hasMore == true
            }
            .onFailure { error -> errorMessage = error.message ?: error.toString() }
        loading = false
        loadingCategory = false
    }

    LaunchedEffect(query) {
        val keyword = query.trim()
        // A keyword shorter than two characters after trimming, such as "a ", clears results
        // without a request; searchFailed is left as it is, which is harmless because the body
        // reads it only for queries of two or more characters.
        if (keyword.length < 2) {
            searchResults = emptyList()
            searching = false
            return@LaunchedEffect
        }
        searching = true
        val result = runCatching { repository.searchBooks(keyword, 1, 30) }
        // Cancellation, which happens when a new keystroke restarts this effect, is not counted as
        // a failed search.
        searchFailed = result.exceptionOrNull().let { it != null && it !is CancellationException }
        searchResults = result.getOrNull()?.items ?: emptyList()
        searching = false
    }

    Column(Modifier.fillMaxSize().background(Color.White)) {
        // Typed text goes to SearchCategoryListener together with queryState and the logger; query
        // here only changes when queryState is written.
        showHomeHeader(query) { value -> SearchCategoryListener(eventLogger, queryState, 0).invoke(value) }
        // Tab taps go through the same listener class with selectedState and index 1, and changing
        // selected restarts the category effect above.
        showHorizontalCategoryTabs(selected) { category -> SearchCategoryListener(eventLogger, selectedState, 1).invoke(category) }
        // The strip appears only for a failed category fetch and is cleared when the next category
        // load starts.
        if (errorMessage != null) {
            Text(
                text = errorMessage ?: "",
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Color(0xFFFFF6D8))
                    .padding(horizontal = 18.dp, vertical = 7.dp),
                color = Color(0xFF715A00),
                fontSize = 12.sp
            )
        }
        when {
            // The branches are checked in order, so the recommend-page spinner beats a search in
            // progress, and a category error hides search results even for a valid query.
            selected == categories.first() && sectionsLoading -> showLoadingState("正在准备首页内容")
            searching -> showLoadingState("正在搜索")
            loadingCategory -> showLoadingState("正在读取云端听书数据")
            errorMessage != null -> showEmptyState("暂时无法读取真实数据")
            query.trim().length >= 2 && searchFailed -> showEmptyState("暂时无法读取真实数据")
            query.trim().length >= 2 -> showHomeSearchResults(searchResults, onOpenBook)
            else -> showHomeContent(
                categoryName = selected,
                dailySeed = dailySeed,
                allBooks = books,
                sections = sections,
                bannerBooks = listenBooks,
                onClick = onOpenBook,
                onBannerClick = onBannerClick,
                onMore = showBookList,
                onAuthorClick = showAuthorBooks,
                loading = loading,
                hasError = showError,
                onLoadMore = {
                    if (!loading && hasMoreState.value) {
                        loading = true
                        showError = false
                        // scope comes from rememberCoroutineScope, so a page load still running is
                        // cancelled when this screen leaves composition.
                        scope.launch {
                            loadMoreBooks(
                                repository, page + 1, categoryKeyMap[selected] ?: selected, selectedState, booksState,
                                pageState, hasMoreState, loadingState
                            )
                            // A failed page or the last one stops further loads.
                            showError = !hasMoreState.value
                        }
                    }
                }
            )
        }
    }
}

@Composable
fun showHomeSearchResults(results: List<BookSummary>, onOpenBook: (BookSummary) -> Unit) {
    // Reached only after a finished search with a keyword of two or more characters that returned
    // nothing or failed quietly.
    if (results.isEmpty()) {
        showEmptyState("没有找到相关内容")
        return
    }
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)
    ) {
        // Results are shown as single title lines only, cut with an ellipsis.
        items(results) { book ->
            Text(
                text = book.title,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable { onOpenBook(book) }
                    .padding(vertical = 10.dp),
                color = Color(0xFF222222),
                fontSize = 15.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
fun showHomeHeader(query: String, onQueryChange: (String) -> Unit) {
    // Remembered once from the first query with the cursor at its end; later changes to query from
    // outside do not reach the field.
    var fieldValue by remember { mutableStateOf(TextFieldValue(query, TextRange(query.length))) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .height(42.dp)
                .clip(RoundedCornerShape(21.dp))
                .background(Color(0xFFF4F4F4))
                .padding(horizontal = 14.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            BasicTextField(
                value = fieldValue,
                onValueChange = { value ->
                    fieldValue = value
                    onQueryChange(value.text)
                },
                modifier = Modifier.fillMaxWidth(),
                textStyle = TextStyle(color = Color(0xFF222222), fontSize = 14.sp),
                singleLine = true,
                decorationBox = { innerTextField ->
                    Box {
                        // The hint shows while the field is blank (DialogHeaderLambda's HomeHeader case).
                        if (fieldValue.text.isBlank()) {
                            Text("书名 / 节目 / 主播", color = Color(0xFF8A8A8A), fontSize = 14.sp)
                        }
                        innerTextField()
                    }
                }
            )
        }
        Spacer(Modifier.width(14.dp))
        // A decorative search glyph with no click handler.
        Text("⌕", color = Color(0xFF222222), fontSize = 30.sp)
    }
}

@Composable
fun showHorizontalCategoryTabs(selected: String, onSelect: (String) -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = 14.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The selected tab is told apart only by darker colour, size 25 instead of 20 and black
        // weight.
        categories.forEach { category ->
            Text(
                text = category,
                modifier = Modifier
                    .clickable { onSelect(category) }
                    .padding(horizontal = 10.dp, vertical = 10.dp),
                color = Color(if (selected == category) 0xFF222222 else 0xFF666666),
                fontSize = (if (selected == category) 25 else 20).sp,
                fontWeight = if (selected == category) FontWeight.Black else FontWeight.Medium
            )
        }
    }
}

@Composable
fun showHomeContent(
    categoryName: String,
    dailySeed: Long,
    allBooks: List<BookSummary>,
    sections: Map<String, List<BookSummary>>,
    bannerBooks: List<BookSummary>,
    onClick: (BookSummary) -> Unit,
    onBannerClick: (BookSummary) -> Unit,
    onMore: (String, List<BookSummary>) -> Unit,
    onAuthorClick: (BookSummary) -> Unit,
    loading: Boolean,
    hasError: Boolean,
    onLoadMore: () -> Unit
) {
    // An empty book list shows the empty message even when sections or banner items exist.
    if (allBooks.isEmpty()) {
        showEmptyState("没有找到相关内容")
        return
    }
    // This literal is the same label as categories.first(), so only the default category gets
    // sections and the banner.
    if (categoryName == "推荐") {
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 20.dp)
        ) {
            // Added once its books are in, so a list at the top stays at the top and shows it.
            if (bannerBooks.isNotEmpty()) item {
                showBanner(bannerBooks, onBannerClick)
            }
            items(sectionTabs) { tab ->
                val sectionBooks = sections[tab.title]?.takeIf { it.isNotEmpty() }
                    ?: rememberCategoryBooks(tab.tab.hashCode(), dailySeed, allBooks)
                showSectionModule(
                    title = tab.title,
                    books = sectionBooks,
                    onMoreClicked = { onMore(tab.title, sectionBooks) },
                    onBookClicked = onClick,
                    onAuthorClicked = onAuthorClick
                )
            }
        }
    } else {
        val categoryBooks = categoryKeyMap[categoryName] ?: categoryName
        showBookGallery(
            rememberCategoryBooks(categoryBooks.hashCode(), dailySeed, allBooks.take(30)) + allBooks.drop(30),
            onClick = onClick,
            loading = loading,
            hasError = hasError,
            onLoadMore = onLoadMore
        )
    }
}

@Composable
fun showBookGallery(
    books: List<BookSummary>,
    onClick: (BookSummary) -> Unit,
    loading: Boolean,
    hasError: Boolean,
    onLoadMore: () -> Unit
) {
    // Shares showBookGridItem with the section rows, and the last grid item acts as the paging
    // trigger.
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 18.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(18.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(books) { book ->
            showBookGridItem(
                book = book,
                modifier = Modifier,
                onCoverClick = onClick,
                onAuthorClick = onClick
            )
        }
        // Spans the full row so the spinner sits centred under the last grid row.
        item(span = { GridItemSpan(maxLineSpan) }) {
            if (loading) {
                Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(Modifier.size(24.dp))
                }
            } else if (!hasError) {
                // The lazy grid composes this footer only when it scrolls near view; keying on
                // books.size reruns the load after each new page while the footer stays visible,
                // and an error leaves the footer empty, which stops paging.
                LaunchedEffect(books.size) { onLoadMore() }
            }
        }
    }
}

@Composable
fun showBanner(books: List<BookSummary>, onBookClick: (BookSummary) -> Unit) {
    if (books.isEmpty()) return
    // The pager always shows four slides, repeating books when there are fewer
    val slides = List(4) { index -> books[index % books.size] }
    val pagerState = rememberPagerState(pageCount = { slides.size })
    // Keyed on slide ids so new banner content restarts the timer; the modulo wraps page 3 back to
    // 0.
    LaunchedEffect(slides.map { it.id }) {
        while (true) {
            delay(3_000)
            pagerState.animateScrollToPage((pagerState.currentPage + 1) % slides.size)
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 12.dp)
    ) {
        HorizontalPager(
            state = pagerState,
            contentPadding = PaddingValues(horizontal = 18.dp),
            pageSpacing = 10.dp
        ) { page ->
            BannerPageContent(ArrayList(slides), onBookClick)(this, page)
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.align(Alignment.CenterHorizontally),
            horizontalArrangement = Arrangement.spacedBy(6.dp)
        ) {
            // One dot per slide; the current page's dot is larger and darker.
            for (index in 0 until slides.size) {
                Box(
                    Modifier
                        .size((if (index == pagerState.currentPage) 7 else 5).dp)
                        .clip(CircleShape)
                        .background(Color(if (index == pagerState.currentPage) 0xFF222222 else 0xFFD0D0D0))
                )
            }
        }
    }
}

@Composable
fun showSectionModule(
    title: String,
    books: List<BookSummary>,
    onMoreClicked: () -> Unit,
    onBookClicked: (BookSummary) -> Unit,
    onAuthorClicked: (BookSummary) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 18.dp, vertical = 12.dp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(title, fontSize = 20.sp, fontWeight = FontWeight.Black, color = Color(0xFF222222))
            Text(
                "更多 >",
                color = Color(0xFF777777),
                fontSize = 13.sp,
                modifier = Modifier.clickable(onClick = onMoreClicked)
            )
        }
        Spacer(Modifier.height(12.dp))
        // Rows of three; seven books give rows of 3, 3 and 1.
        books.chunked(3).forEach { row ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                row.forEach { book ->
                    showBookGridItem(
                        book = book,
                        modifier = Modifier.weight(1f),
                        onCoverClick = onBookClicked,
                        onAuthorClick = onAuthorClicked
                    )
                }
                // Pads a short last row with weighted spacers so every item keeps a third of the
                // width.
                repeat(3 - row.size) { Spacer(Modifier.weight(1f)) }
            }
            Spacer(Modifier.height(14.dp))
        }
    }
}

@Composable
fun showBookGridItem(
    book: BookSummary,
    modifier: Modifier,
    onCoverClick: (BookSummary) -> Unit,
    onAuthorClick: (BookSummary) -> Unit
) {
    Column(modifier.clickable { onCoverClick(book) }) {
        // A 0.76 width-to-height ratio makes covers taller than wide, so a 100 dp column gives a
        // cover about 131.6 dp tall.
        BookCover(book, Modifier.fillMaxWidth().aspectRatio(0.76f))
        Spacer(Modifier.height(7.dp))
        Text(
            text = book.title,
            fontSize = 14.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis
        )
        Text(
            text = book.narrator ?: book.author ?: "点击收听",
            modifier = Modifier.clickable { onAuthorClick(book) },
            color = Color(0xFF777777),
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

@Composable
fun showLoadingState(text: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            CircularProgressIndicator(modifier = Modifier.size(30.dp), color = Color(0xFFE9B91F))
            Spacer(Modifier.height(12.dp))
            Text(text, color = Color(0xFF777777))
        }
    }
}

@Composable
fun showEmptyState(text: String) {
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Text(text, modifier = Modifier.padding(24.dp), color = Color(0xFF777777))
    }
}

/**
 * A plain function that recomputes on every call; the order stays stable for equal inputs because
 * the Random seed depends only on the arguments.
 */
fun rememberCategoryBooks(
    categoryHash: Int,
    dailySeed: Long,
    source: List<BookSummary>
): List<BookSummary> {
    // Zero or one book needs no shuffle, and the same list instance comes back.
    if (source.size <= 1) return source
    // Mix the daily seed with the category so each category gets its own stable order for the day
    val mixed = dailySeed xor categoryHash.toLong()
    // Shift-and-xor steps spread the bits of the mix; with mixed = 1 this gives 0 xor 8192 = 8192.
    val value = (mixed ushr 7) xor (mixed shl 13)
    val shuffled = source.toMutableList()
    // Continuing the example, (8192 ushr 5) xor (8192 shl 17) is 256 xor 1073741824 = 1073742080,
    // and toInt keeps the low 32 bits as the seed; the shuffle works on a copy, so source is
    // unchanged.
    shuffled.shuffle(Random(((value ushr 5) xor (value shl 17)).toInt()))
    return shuffled
}

fun ListenConfig.toBookSummaries(): List<BookSummary> = items.map { item ->
    val itemId = item.id.ifBlank { item.sourceUrl ?: item.imageUrl }
    val itemHash = itemId.hashCode()
    // Each field prefers the linked book's value and falls back to the item's own.
    val targetBook = item.book
    // sourceUrl skips blank values at both levels before falling back to targetType, and every
    // entry is marked as an audio item from the banner.
    BookSummary(
        id = itemHash,
        title = targetBook?.title ?: item.title,
        author = targetBook?.author ?: item.author,
        narrator = targetBook?.narrator ?: item.narrator,
        description = targetBook?.description ?: item.description,
        coverUrl = targetBook?.coverUrl ?: item.imageUrl,
        sourceUrl = targetBook?.sourceUrl?.takeIf { it.isNotBlank() }
            ?: item.sourceUrl?.takeIf { it.isNotBlank() }
            ?: item.targetType,
        type = "audio",
        source = "banner"
    )
}
