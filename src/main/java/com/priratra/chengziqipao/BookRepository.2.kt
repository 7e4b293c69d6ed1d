package com.priratra.chengziqipao

import auth.AuthStateHolder
import books.cacheKey
import books.isSameBook
import io.ktor.client.HttpClient
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow

class BookRepository(
    val httpClient: HttpClient,
    val keyValueStore: SettingsStore,
    val bookCache: LinkedHashMap<String, List<BookSummary>>,
    val detailCache: LinkedHashMap<String, BookDetail>,
    val responseCache: LinkedHashMap<String, BooksResponse>,
    val authState: AuthStateHolder,
    val snapshotStore: MutableStateFlow<BookstoreStartupSnapshot>,
) {
    var tabBooks: List<BookSummary> = emptyList()
    var homeConfig: HomeConfig? = null
    var listenConfig: ListenConfig? = null
    var snapshotVersion = 0L

    fun persistAndLogSnapshot(snapshot: BookstoreStartupSnapshot, source: String, persist: Boolean) {
        snapshotStore.value = snapshot
        // The state flow always gets the snapshot, but it is only written to storage when some tab
        // has books.
        if (persist && snapshot.hasAnyTabBooks()) {
            // The stored copy drops per-book progress and starts at revision 0.
            val stored = BookstoreStartupSnapshot(
                snapshot.config,
                snapshot.books.mapValues { entry -> entry.value.map { book -> book.copy(progress = 0) } },
                snapshot.sectionBooks.mapValues { entry -> entry.value.map { book -> book.copy(progress = 0) } },
                0L,
            )
            // A failed write is ignored, and the in-memory snapshot stays current.
            runCatching {
                keyValueStore.writeValue(BOOKSTORE_STARTUP_SNAPSHOT_KEY, AppJson.encodeToString(BookstoreStartupSnapshot.serializer(), stored))
            }
        }
        println("[BookstoreWarmup] stage=$source revision=${snapshot.revision} tabs=${snapshot.books.size} books=${snapshot.books.values.sumOf { books -> books.size }} sections=${snapshot.sectionBooks.size}")
    }

    fun refreshStartupSnapshot(
        config: HomeConfig?,
        source: String,
        persist: Boolean,
    ) {
        val categoryBooks = categoryKeys
            .associateWith { category -> fetchBooks(category) }
            .filterValues { books -> books.isNotEmpty() }
        val sectionSources = config?.tabs
            .orEmpty()
            .flatMap { tab -> tab.sections }
        val sectionBooks = sectionSources
            .mapNotNull { section ->
                val url = resolveSectionUrl(section)
                val remoteBooks = if (url.isBlank()) {
                    null
                } else {
                    // Sections with a blank URL or no items are left out of the map.
                    lookupResponse(url)?.items?.takeIf { items -> items.isNotEmpty() }
                } ?: return@mapNotNull null
                section.id to remoteBooks
            }
            .toMap()
        persistAndLogSnapshot(
            BookstoreStartupSnapshot(config, categoryBooks, sectionBooks, ++snapshotVersion),
            source,
            persist,
        )
    }

    fun dedupeBooks(data: List<BookSummary>): List<BookSummary> {
        // Lists with fewer than two books are returned unsorted.
        if (data.size < 2) return data
        val seen = HashSet<String>()
        // The first book for each cacheKey is kept. Books with a numeric updateKey come first in
        // ascending order, then non-numeric keys, then blank keys. Ties keep their input order.
        return data.filter { book ->
            seen.add(book.cacheKey())
        }.sortedWith(compareBy<BookSummary> { book ->
            book.updateKey().isBlank()
        }.thenBy { book -> book.updateKey().toDoubleOrNull() ?: Double.MAX_VALUE })
    }

    suspend fun loadBookDetail(book: BookSummary): BookDetail {
        detailCache.remove(book.cacheKey())
        refreshBook(book)
        delay(500)
        return fetchBookDetail(book).also { detail -> cacheBookDetail(detail, book) }
    }

    suspend fun prefetchSections(maxApis: Int, delayMs: Long) {
        val config = runCatching { fetchHomeConfig(true) }.getOrNull()
        val apis = mutableListOf<String>()
        config?.tabs.orEmpty().forEach { tab ->
            apis += buildList {
                tab.iconNav?.items.orEmpty().forEach { item -> item.moreApi.takeIf { m -> m.isNotBlank() }?.let { api -> add(api) } }
                (tab.categoryNav?.items.orEmpty()).forEach { item -> item.moreApi.takeIf { m -> m.isNotBlank() }?.let { api -> add(api) } }
                (tab.sections).forEach { section ->
                    section.api.takeIf { m -> m.isNotBlank() }?.let { api -> add(api) }
                    section.moreApi.takeIf { m -> m.isNotBlank() }?.let { api -> add(api) }
                    (section.tabs).forEach { tab1 -> tab1.api.takeIf { m -> m.isNotBlank() }?.let { api -> add(api) } }
                    // Paged sections contribute at most three consecutive pages.
                    if (section.paginated && section.apiTemplate.isNotBlank()) {
                        val start = section.startPage.coerceAtLeast(1)
                        // At most three pages are added. For example, startPage 0 and maxPage 10
                        // give pages 1..3, and a maxPage below start gives one page.
                        val end = section.maxPage.coerceAtLeast(start).coerceAtMost(start + 2)
                        (start..end).forEach { page ->
                            add(section.apiTemplate.replace("{page}", page.toString()))
                        }
                    }
                }
            }
        }
        apis.distinct()
            .take(if (maxApis < 0) 0 else maxApis)
            .forEach { api ->
                runCatching { fetchBookByUrl(api, true) }
                // The pause also follows failed fetches, because their errors are swallowed above.
                delay(delayMs)
            }
        listOf("recommend", "new", "male", "female", "fiction", "danmei", "finished").forEach { category ->
            runCatching {
                // "recommend" is requested as a tab, and every other name as a category.
                if (category == "recommend") {
                    fetchBooksPage(pageSize = 50, tab = category)
                } else {
                    fetchBooksPage(pageSize = 50, category = category)
                }
            }
            delay(delayMs)
        }
    }

    suspend fun cacheHomeSnapshot(list: ArrayList<Deferred<Result<Any?>>>): AudioApi.HomeSnapshot {
        val snapshot = coroutineScope { loadHomeSnapshot(list) }
        runCatching { keyValueStore.writeValue(HOME_SNAPSHOT_CACHE_KEY, AppJson.encodeToString(AudioApi.HomeSnapshot.serializer(), snapshot)) }
        return snapshot
    }

    suspend fun refreshSparseDetail(book: BookSummary, detail: BookDetail): BookDetail {
        // Only details with a positive id and at most two episodes are refreshed; any other detail
        // is returned unchanged.
        if (detail.id <= 0 || detail.episodes.size > 2) return detail
        val storageKey = "novel_sparse_refresh_v2_${book.cacheKey().hashCode()}_${book.id}"
        val lastRefreshAt = keyValueStore.readValue(storageKey)?.toLongOrNull() ?: 0L
        val nowMs = System.currentTimeMillis()
        // Sparse details are reloaded at most once per cooldown period.
        if (nowMs - lastRefreshAt < SPARSE_REFRESH_COOLDOWN_MS) return detail
        // The timestamp is stored before the reload, so a failed reload still starts the 12-hour
        // (43,200,000 ms) cooldown.
        keyValueStore.writeValue(storageKey, nowMs.toString())
        // A reload counts only if it has episodes and matches the same book; otherwise the
        // original detail is kept.
        return runCatching { loadBookDetail(book) }
            .getOrNull()
            ?.takeIf { refreshed -> refreshed.episodes.isNotEmpty() && refreshed.isSameBook(book) }
            ?: detail
    }

    companion object {
        private const val BOOKSTORE_STARTUP_SNAPSHOT_KEY = "bookstore_startup_snapshot_v1"
        private const val SPARSE_REFRESH_COOLDOWN_MS = 12 * 60 * 60 * 1_000L
        private const val HOME_SNAPSHOT_CACHE_KEY = "home_snapshot_cache_v2"
    }
}
