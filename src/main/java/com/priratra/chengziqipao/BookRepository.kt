/*
 * Serves the novel and audio catalogue to the app: book list pages, search, book details,
 * episodes, categories and the home and listen configs come from HTTP APIs through Ktor, and JSON
 * copies of the results are written to keyValueStore so they survive restarts. Read paths such as
 * loadBooks, fetchBooksPage, fetchBookByUrl and getBookDetail check memory first, then the store,
 * then the network, and write non-empty network results back to both. List results are also merged
 * into a local book index of up to 1,200 records with category and tab buckets, which drives
 * recommendations, local search and cover measurements. Startup runs in stages: runStartupWarmup
 * publishes snapshots built from cached data into snapshotStore and fetches category pages, then
 * preloadSections warms more pages, the shelf, covers and configs. Display order is a
 * pseudo-random shuffle seeded per launch through hashSalt, and the background steps swallow
 * failures and pace their requests with short delays.
 */
package com.priratra.chengziqipao

import com.priratra.chengziqipao.BookDetailMapper.normalizeApiBase
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.util.Locale
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer

/**
 * The catalogue: book lists, search, book details and episodes from the novel and audio APIs, the
 * home and listen configs, the local book index and the bookstore's startup snapshot, with memory
 * caches in front of the large-value store.
 */
class BookRepository(
    private val httpClient: HttpClient = KtorClientFactory.create(),
    val keyValueStore: SettingsStore = SettingsStore(),
    // Stable for one launch when MainActivity has stored its launch seed, otherwise random.
    private val hashSalt: Int = keyValueStore.readValue("bookstore_launch_seed_v1")?.hashCode()
        ?: (System.currentTimeMillis().toInt() xor Random.nextInt())
) {

    private val recommendCache = mutableMapOf<String, List<BookSummary>>()
    private val searchCache = mutableMapOf<String, List<BookSummary>>()
    /**
     * Memory copy of the local book index; loadLocalBookIndex fills it on first use, and
     * updateLocalIndex and refreshBookShelf replace it whenever they write a new index.
     */
    private var localBookIndex: LocalBookIndex? = null
    /**
     * Memoized results: once set, readCachedHomeConfig, loadListenConfig (unless forced) and
     * loadSystemInfo return them without reading the store or the network.
     */
    private var homeConfig: HomeConfig? = null
    private var listenConfig: ListenConfig? = null
    private var systemInfo: SystemInfoResponse? = null

    /**
     * Cache-only lookup under the "audio|" key prefix that fetchBooks also uses. Memory is checked
     * first, then the store, and a store hit is copied into memory; null comes back when neither
     * holds the page, and no network call is made.
     */
    fun loadCachedAudioBooks(page: Int, category: String?): BooksResponse? {
        val key = "audio|" + buildCacheKey(1, page, null, category, null)
        bookCache[key]?.let { return it }
        readBooksCache(audioBooksCacheKey(key))?.let { cached ->
            bookCache[key] = cached
            return cached
        }
        return null
    }

    fun loadBooks(source: Int, page: Int, scope: String? = null, category: String? = null): BooksResponse? {
        val key = buildCacheKey(source, page, scope, category, null)
        // A store hit gets the local index merged in before it goes into memory. The merge is
        // applied again on return, so records the index gained after caching still show. The
        // result is null when neither cache holds the page; this method never calls the network.
        val cached = bookCache[key] ?: readBooksCache(booksCacheKey(key))?.let { stored ->
            stored.applyLocalRecords().also { bookCache[key] = it }
        }
        return cached?.applyLocalRecords()
    }

    /**
     * Answers from the cache, then the local index, then the cached list page, without any network
     * request; every answer reports hasMore = false.
     */
    suspend fun searchBooks(source: Int, page: Int, scope: String?, category: String?, queryText: String): BooksResponse {
        val key = buildCacheKey(source, page, scope, category, queryText)
        searchCache[key]?.let { items ->
            return BooksResponse(
                items = items,
                hasMore = false,
            )
        }
        val local = searchLocalBooks(queryText)
        if (local.isNotEmpty()) {
            return BooksResponse(
                items = local,
                hasMore = false,
            )
        }
        // When nothing matched locally, the cached list page is returned unfiltered. With no
        // cached page, requireNotNull throws IllegalArgumentException, which loadErrorMessage
        // reports as the data-format message.
        val response = loadBooks(source, page, scope, category)
        requireNotNull(response)
        return response
    }

    fun loadRecommendations(limit: Int, category: String? = null, tab: String? = null): List<BookSummary> {
        // Builds bucket names in the same form updateLocalIndex stores, e.g. category " Male "
        // becomes "category:male" and tab "New" becomes "tab:new".
        val tags = buildSet {
            category?.trim()?.takeIf { it.isNotEmpty() }?.let { add("category:${it.lowercase(Locale.ROOT)}") }
            tab?.trim()?.takeIf { it.isNotEmpty() }?.let { add("tab:${it.lowercase(Locale.ROOT)}") }
        }
        // With no tags every index record qualifies; otherwise a record needs at least one
        // matching bucket. Each record becomes a summary with its cover metrics and display order.
        val local = loadLocalBookIndex().records
            .asSequence()
            .filter { record -> tags.isEmpty() || tags.any { tag -> tag in record.buckets } }
            .map(this::applyLocalRecord)
            .toList()
        // dedupeBooks sorts by display order before the limit applies, so the shuffle decides
        // which books survive the cut.
        return dedupeBooks(local).take(limit)
    }

    suspend fun loadListenConfig(forceRefresh: Boolean): ListenConfig {
        if (!forceRefresh) {
            listenConfig?.let { return it }
            val cached = keyValueStore.readValue("listen_config_cache_v2")
            cached?.let {
                // An undecodable store copy is ignored and the method falls through to the
                // network.
                val parsed = runCatching { CategoryConstants.lazyCache.decodeFromString(ListenConfig.serializer(), it) }.getOrNull()
                if (parsed != null) {
                    listenConfig = parsed
                    return parsed
                }
            }
        }
        val url = "https://repo.example/app/raw/master/listen_config.json"
        val text = httpClient.get(url).bodyAsText()
        val parsed = CategoryConstants.lazyCache.decodeFromString(ListenConfig.serializer(), text)
        listenConfig = parsed
        // A failed store write is ignored; network and decode failures above propagate to the
        // caller.
        runCatching {
            keyValueStore.writeValue("listen_config_cache_v2", CategoryConstants.lazyCache.encodeToString(ListenConfig.serializer(), parsed))
        }
        return parsed
    }

    suspend fun loadStartupConfig(forceRefresh: Boolean): StartupConfig {
        // Only the listen config is loaded, so home, event and reading stay null. Remote and local
        // version are the same value, and hasRemote is true only when the config's source is
        // "network".
        return loadListenConfig(forceRefresh).let {
            StartupConfig(
                home = null,
                listen = it,
                event = null,
                reading = null,
                source = it.source,
                remoteVersion = it.version,
                localVersion = it.version,
                hasRemote = it.source == "network"
            )
        }
    }

    suspend fun fetchHomeConfig(url: String): HomeConfig {
        // The body is read as text first so that an HTML page can be told apart from JSON.
        val text = httpClient.get(url).bodyAsText()
        // An HTML response is followed through its first href link.
        if (text.trimStart().startsWith("<")) {
            val linkMatch = Regex("href=\"([^\"]+)\"").find(text)?.groupValues?.getOrNull(1)
                ?.replace("&amp;", "&")
            // Without a usable href, the HTML text itself reaches the decoder below, and the
            // decode exception propagates.
            if (!linkMatch.isNullOrBlank()) {
                val linked = httpClient.get(linkMatch).bodyAsText()
                return CategoryConstants.lazyCache.decodeFromString(HomeConfig.serializer(), linked)
            }
        }
        return CategoryConstants.lazyCache.decodeFromString(HomeConfig.serializer(), text)
    }

    /**
     * Memoized after the first success; a failed request or decode throws and leaves nothing
     * cached, so the next call tries again.
     */
    suspend fun loadSystemInfo(): SystemInfoResponse {
        systemInfo?.let { return it }
        val url = AppState.getAudioApiBase() + "/api/system/info"
        val response = httpClient.get(url)
        return response.body<SystemInfoResponse>().also {
            systemInfo = it
        }
    }

    fun loadErrorMessage(error: Throwable): String {
        val message = error.message.orEmpty()
        // IllegalArgumentException, or a message containing "parse" in any case or "JSON", maps to
        // the data-format message; every other failure maps to the service-unavailable message.
        return if (error is IllegalArgumentException || "parse" in message.lowercase(Locale.ROOT) || message.contains("JSON")) {
            "数据格式异常"
        } else {
            "接口暂时不可用"
        }
    }

    fun updateAudioDetailRoot(detail: BookDetailResponse) {
        // The root comes from the detail's own data URL, else from the first source with a
        // non-blank URL. With neither, nothing changes. Otherwise the global audio base moves, so
        // later getAudioBookDetail, resolveEpisode and audio fetchBooks calls go to the new root.
        val root = detail.data?.url?.takeIf { it.isNotBlank() }
            ?: detail.sources?.firstOrNull { it.url.isNotBlank() }?.url
            ?: return
        AppState.setAudioApiBase(root)
    }

    /**
     * The index is read lazily. A stored index of version 4 is used as it is. Otherwise its
     * records, or failing that the older book pool, are migrated once and written back.
     */
    private fun loadLocalBookIndex(): LocalBookIndex {
        localBookIndex?.let { return it }
        val cached = keyValueStore.readValue("novel_book_index_v3")
        val parsed = cached?.let {
            runCatching { CategoryConstants.lazyCache.decodeFromString(LocalBookIndex.serializer(), it) }.getOrNull()
        }
        // Any other version, or an undecodable value, goes through migration below instead of
        // being used directly.
        if (parsed != null && parsed.version == 4) {
            localBookIndex = parsed
            return parsed
        }

        val now = System.currentTimeMillis()
        // Records from an index of another version take precedence. Only when they are empty does
        // the book pool supply records, each stamped with the current time as first and last seen.
        val legacyRecords = parsed?.records.orEmpty().ifEmpty {
            val pool = keyValueStore.readValue("novel_book_pool_cache_v2")?.let {
                runCatching { CategoryConstants.lazyCache.decodeFromString(ListSerializer(BookSummary.serializer()), it) }.getOrNull()
            }.orEmpty()
            pool.map { book ->
                LocalBookRecord(
                    book = book,
                    buckets = categoryTags(book),
                    firstSeenAtMillis = now,
                    lastSeenAtMillis = now,
                    coverWidth = book.localCoverWidth,
                    coverHeight = book.localCoverHeight,
                    coverBytes = book.localCoverBytes,
                    coverCached = book.localCoverCached
                )
            }
        }
        // Records need a non-blank title plus a positive id or a source URL. Each gets a detail
        // API base (its own if it normalizes, else the current novel base without trailing
        // slashes) and freshly computed tab buckets.
        val migrated = legacyRecords
            .filter { it.book.title.isNotBlank() && (it.book.id > 0 || !it.book.sourceUrl.isNullOrBlank()) }
            .map { record ->
                val detailApiBase = normalizeApiBase(record.book.localDetailApiBase) ?: AppState.getNovelApiBase().trimEnd('/')
                val book = record.book.copy(localDetailApiBase = detailApiBase)
                record.copy(book = book, buckets = record.buckets + categoryTags(book))
            }
            .groupBy { BookDetailMapper.cacheKey(it.book) }
            .map { (_, records) ->
                records.maxBy { it.lastSeenAtMillis }.copy(
                    buckets = records.flatMap { it.buckets }.toSet()
                )
            }
        // The migrated index is kept even when the store write fails, so later calls within this
        // run skip migration.
        return LocalBookIndex(version = 4, records = migrated).also {
            localBookIndex = it
            runCatching {
                keyValueStore.writeValue("novel_book_index_v3", CategoryConstants.lazyCache.encodeToString(LocalBookIndex.serializer(), it))
            }
        }
    }

    /**
     * Derives "tab:" buckets from keywords in the lowercased category name, author and
     * description. For example, a description containing "现代言情" yields 现言 from the first list,
     * adds 古言 and 现言 because the text contains "言情", and adds 现言 again from the tag list; after
     * distinct the result is {"tab:现言", "tab:古言"}.
     */
    private fun categoryTags(book: BookSummary): Set<String> {
        val text = "${book.categoryName} ${book.author} ${book.description}".lowercase(Locale.ROOT)
        val tabMatchers = listOf(
            "玄幻" to listOf("玄幻"),
            "仙侠" to listOf("仙侠", "修仙"),
            "都市" to listOf("都市"),
            "现言" to listOf("现代言情", "现言"),
            "古言" to listOf("古代言情", "古言"),
            "仙穿" to listOf("仙侠穿越", "仙穿"),
            "灵异" to listOf("灵异", "悬疑", "惊悚"),
            "奇闻" to listOf("奇闻", "民国")
        )
        val tabs = tabMatchers.filter { (_, keys) -> keys.any { it.lowercase(Locale.ROOT) in text } }.map { it.first }
        // Any text containing "言情" adds both romance tabs, even when neither specific phrase
        // appears.
        val genericTabs = when {
            text.contains("言情") -> listOf("古言", "现言")
            else -> emptyList()
        }
        val tagTabs = listOf(
            "末世" to listOf("末世"),
            "科幻" to listOf("科幻"),
            "双男主" to listOf("双男主", "全员男主"),
            "古言" to listOf("古代言情"),
            "现言" to listOf("现代言情"),
            "仙穿" to listOf("仙侠穿越", "古代重生", "东方仙侠"),
            "悬疑" to listOf("悬疑"),
            "惊悚" to listOf("惊悚", "灵异"),
            "奇闻" to listOf("奇闻", "民国"),
        ).filter { (_, keys) -> keys.any { it.lowercase(Locale.ROOT) in text } }.map { it.first }
        val realTabs = listOf("古言", "现言", "仙穿", "悬疑", "惊悚", "奇闻")
        // With no keyword hit at all, a book with chapters falls back to 都市, and one without
        // chapters gets all six realTabs entries.
        return (tabs + genericTabs + tagTabs).distinct().ifEmpty {
            if (book.chapters > 0) listOf("都市") else realTabs
        }.mapTo(mutableSetOf()) { "tab:${it.lowercase(Locale.ROOT)}" }
    }


    var tabBooks: List<BookSummary> = emptyList()

    /**
     * The state flow is always updated, so collectors see every stage. The store is written only
     * when persist is set and the snapshot has tab books.
     */
    fun persistAndLogSnapshot(snapshot: BookstoreStartupSnapshot, source: String, persist: Boolean) {
        snapshotStore.value = snapshot
        if (persist && snapshot.hasAnyTabBooks()) {
            // The stored copy drops per-book progress and starts at revision 0.
            val stored = BookstoreStartupSnapshot(
                snapshot.config,
                snapshot.tabBooks.mapValues { entry -> entry.value.map { book -> book.copy(lastPlaybackPositionMs = null) } },
                snapshot.sectionBooks.mapValues { entry -> entry.value.map { book -> book.copy(lastPlaybackPositionMs = null) } },
                0L,
            )
            // A failed write is ignored; the published snapshot stands either way.
            runCatching {
                keyValueStore.writeValue(BOOKSTORE_STARTUP_SNAPSHOT_KEY, CategoryConstants.lazyCache.encodeToString(BookstoreStartupSnapshot.serializer(), stored))
            }
        }
        println("[BookstoreWarmup] stage=$source revision=${snapshot.revision} tabs=${snapshot.tabBooks.size} books=${snapshot.tabBooks.values.sumOf { books -> books.size }} sections=${snapshot.sectionBooks.size}")
    }

    fun refreshStartupSnapshot(
        config: HomeConfig?,
        source: String,
        persist: Boolean,
    ) {
        // Tab books come from fetchBooks(category), which reads only the local index and cached
        // list pages, so this method makes no network requests. Categories with no books are
        // dropped.
        val categoryBooks = CategoryConstants.categoryKeys
            .associateWith { category -> fetchBooks(category) }
            .filterValues { books -> books.isNotEmpty() }
        val sectionSources = config?.tabs
            .orEmpty()
            .flatMap { tab -> tab.sections }
        // Each section resolves to one URL and is filled only from cached responses through
        // lookupResponse. Blank URLs and empty results are skipped, and a repeated section id
        // keeps the last one.
        val sectionBooks = sectionSources
            .mapNotNull { section ->
                val url = resolveSectionUrl(section)
                val remoteBooks = if (url.isBlank()) {
                    null
                } else {
                    lookupResponse(url)?.items?.takeIf { items -> items.isNotEmpty() }
                } ?: return@mapNotNull null
                section.id to remoteBooks
            }
            .toMap()
        // Each refresh takes the next snapshot revision, so collectors can order the stages.
        persistAndLogSnapshot(
            BookstoreStartupSnapshot(config, categoryBooks, sectionBooks, ++snapshotVersion),
            source,
            persist,
        )
    }

    /**
     * Lists of zero or one book come back unchanged and unsorted.
     */
    fun dedupeBooks(data: List<BookSummary>): List<BookSummary> {
        if (data.size < 2) return data
        val seen = HashSet<String>()
        // The first book per cache key is kept. Books with a display order then come first,
        // ascending, and unordered ones last, for example orders 57, 0 and 12 become 12, 57, 0;
        // the sort is stable, so ties keep their input order.
        return data.filter { book ->
            seen.add(BookDetailMapper.cacheKey(book))
        }.sortedWith(compareBy<BookSummary> { book ->
            book.updateKey().isBlank()
        }.thenBy { book -> book.updateKey().toDoubleOrNull() ?: Double.MAX_VALUE })
    }

    suspend fun loadBookDetail(book: BookSummary): BookDetail {
        // The memory entry is dropped first, so a failed fetch below cannot leave a stale detail
        // in memory.
        detailCache.remove(BookDetailMapper.cacheKey(book))
        refreshBook(book)
        // The server refresh result is not checked; the pause gives the refresh time before the
        // detail is fetched. A fetch failure propagates to the caller.
        delay(500)
        return fetchBookDetail(book).also { detail -> cacheBookDetail(detail, book) }
    }

    suspend fun prefetchSections(maxApis: Int, delayMs: Long) {
        // The home config is always fetched fresh here; if that fails, no section APIs are
        // collected and only the category pages below are warmed.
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
                    if (section.refreshable && section.apiTemplate.isNotBlank()) {
                        // Example: startPage 0 and maxPage 10 give pages 1 to 3; startPage 5 and
                        // maxPage 2 give page 5 only.
                        val start = section.startPage.coerceAtLeast(1)
                        val end = section.maxPage.coerceAtLeast(start).coerceAtMost(start + 2)
                        (start..end).forEach { page ->
                            add(section.apiTemplate.replace("{page}", page.toString()))
                        }
                    }
                }
            }
        }
        // Duplicate URLs are fetched once, a negative maxApis fetches nothing, and each fetch
        // bypasses the caches; failures are ignored and the delay follows every fetch.
        apis.distinct()
            .take(if (maxApis < 0) 0 else maxApis)
            .forEach { api ->
                runCatching { fetchBookByUrl(api, true) }
                delay(delayMs)
            }
        // Page 1 of 50 books per base category. "recommend" is sent as a tab rather than a
        // category, and each failure is ignored.
        listOf("recommend", "new", "male", "female", "fiction", "danmei", "finished").forEach { category ->
            runCatching {
                if (category == "recommend") {
                    fetchBooksPage(pageSize = 50, tab = category)
                } else {
                    fetchBooksPage(pageSize = 50, category = category)
                }
            }
            delay(delayMs)
        }
    }

    /**
     * The listening home: the first page of each home section's tab from the audio API, fetched
     * together with the listen config, kept as the home snapshot for the next start.
     */
    suspend fun fetchHomeSnapshot(): AudioApi.HomeSnapshot = coroutineScope {
        // Each section tab's first page of 30 is requested concurrently. runCatching inside every
        // async keeps one failing tab from cancelling the others or the scope.
        val sectionJobs = sectionTabs.map { tab -> tab.tab to async { runCatching { fetchBooks(1, 30, tab.tab, null) } } }
        // The listen config is fetched fresh alongside the sections; a failure leaves it null in
        // the snapshot.
        val listenJob = async { runCatching { loadListenConfig(true) } }
        // A failed section tab becomes an empty list rather than a missing key.
        val sections = sectionJobs.associate { (key, job) -> key to job.await().getOrNull()?.items.orEmpty() }
        val snapshot = AudioApi.HomeSnapshot(
            recommend = sections["recommend"]?.let { BooksResponse(items = it) } ?: BooksResponse(),
            sections = sections,
            listenConfig = listenJob.await().getOrNull(),
            timestamp = System.currentTimeMillis(),
        )
        // The snapshot is returned even when the store write fails.
        runCatching { keyValueStore.writeValue(HOME_SNAPSHOT_CACHE_KEY, CategoryConstants.lazyCache.encodeToString(AudioApi.HomeSnapshot.serializer(), snapshot)) }
        snapshot
    }

    suspend fun cacheHomeSnapshot(list: ArrayList<Deferred<Result<Any?>>>): AudioApi.HomeSnapshot {
        // Waits for all the given deferreds; a failed one counts as missing rather than ending the
        // call.
        val snapshot = coroutineScope { loadHomeSnapshot(list) }
        runCatching { keyValueStore.writeValue(HOME_SNAPSHOT_CACHE_KEY, CategoryConstants.lazyCache.encodeToString(AudioApi.HomeSnapshot.serializer(), snapshot)) }
        return snapshot
    }

    suspend fun refreshSparseDetail(book: BookSummary, detail: BookDetail): BookDetail {
        // Only details with a positive id and at most two episodes are considered sparse; anything
        // else returns unchanged.
        if (detail.id <= 0 || detail.episodes.size > 2) return detail
        // The cooldown timestamp is stored per book, keyed by its cache-key hash and id.
        val storageKey = "novel_sparse_refresh_v2_${BookDetailMapper.cacheKey(book).hashCode()}_${book.id}"
        val lastRefreshAt = keyValueStore.readValue(storageKey)?.toLongOrNull() ?: 0L
        val nowMs = System.currentTimeMillis()
        // Sparse details are reloaded at most once per cooldown period.
        if (nowMs - lastRefreshAt < SPARSE_REFRESH_COOLDOWN_MS) return detail
        // The timestamp is written before the reload, so a failed reload still starts the 12-hour
        // cooldown.
        keyValueStore.writeValue(storageKey, nowMs.toString())
        // The reloaded detail replaces the original only if it has episodes and is the same book;
        // otherwise the original is returned.
        return runCatching { loadBookDetail(book) }
            .getOrNull()
            ?.takeIf { refreshed -> refreshed.episodes.isNotEmpty() && BookDetailMapper.isSameBook(refreshed, book) }
            ?: detail
    }


    /**
     * Memory-only cache of search responses keyed by query, page and page size; empty results are
     * never stored, so they are retried on the next call.
     */
    private val summaryCache: LinkedHashMap<String, BooksResponse> = linkedMapOf()

    suspend fun cacheSearchResponse(
        cacheKey: String,
        response: BooksResponse,
        includeGlobal: Boolean,
        mappedKeys: Set<String>,
    ) {
        // Empty responses are neither stored nor indexed.
        if (response.items.isEmpty()) return
        runCatching {
            keyValueStore.writeValue(cacheKey, CategoryConstants.lazyCache.encodeToString(BooksResponse.serializer(), response))
        }
        if (includeGlobal) {
            // Every item is merged into the local index with mappedKeys added as extra buckets.
            updateLocalIndex(response.items, mappedKeys)
        }
    }

    suspend fun searchBooks(query: String, page: Int, pageSize: Int): BooksResponse {
        val normalized = query.trim()
        // The query is trimmed first, so whitespace-only input returns an empty page at once.
        if (normalized.isBlank()) {
            return BooksResponse(emptyList(), page = page, pageSize = pageSize, hasMore = false)
        }
        // Example: query " Foo " on page 2 of 20 gives the key "search|Foo|2|20".
        val baseKey = listOf("search", normalized, page.toString(), pageSize.toString()).joinToString("|")
        summaryCache[baseKey]?.let { return it }
        val remote = runCatching {
            httpClient.get("${AppState.getNovelApiBase()}/api/search") {
                parameter("q", normalized)
                parameter("page", page)
                parameter("pageSize", pageSize)
            }.body<BooksResponse>()
        }.getOrNull()
        // A failed or empty remote search falls through to the next strategy instead of returning.
        if (remote != null && remote.items.isNotEmpty()) {
            summaryCache[baseKey] = remote
            return remote
        }

        // 降级方案：拉一批列表并在本地过滤（并做去重）
        val fallbackList = runCatching {
            httpClient.get("${AppState.getNovelApiBase()}/api/books") {
                parameter("q", normalized)
                parameter("page", page)
                // At least 30 books are requested, so small pages still give the local filter
                // enough candidates; the fallback keeps the list response's page and hasMore
                // values.
                parameter("pageSize", pageSize.coerceAtLeast(30))
            }.body<BooksResponse>()
        }.getOrNull()
        val fallback = fallbackList
            ?.let { response ->
                val filtered = response.items.filter { matchesSearch(it, normalized) }
                val deduped = filtered.distinctBy { it.id }
                response.copy(items = deduped)
            }

        if (fallback != null && fallback.items.isNotEmpty()) {
            summaryCache[baseKey] = fallback
            return fallback
        }

        // 更深一层兜底：扫描多个基础分区直到凑到 pageSize 条命中，避免匹配过少
        val searchResponse = collectSearchResults(normalized, pageSize)

        val response = BooksResponse(
            items = searchResponse,
            page = page,
            pageSize = pageSize,
            hasMore = false,
        )
        // An empty deep scan is not cached, so the next identical search runs all three strategies
        // again.
        if (response.items.isNotEmpty()) {
            summaryCache[baseKey] = response
        }
        return response
    }

    suspend fun collectSearchResults(keyword: String, limit: Int): List<BookSummary> {
        // Keyed by book id, so a book found again keeps its first position and takes the newest
        // copy.
        val searchResults = LinkedHashMap<Int, BookSummary>()
        val categories = listOf("recommend", "fiction", "danmei", "male", "female", "new", "finished", "search")

        // Scans up to 8 categories times 20 pages of 100 books each. Pages come through
        // fetchBooksPage, so cached pages are reused and fresh ones are cached and indexed as a
        // side effect.
        categories.forEach { category ->
            for (page in 1..20) {
                val response = runCatching {
                    if (category == "recommend") {
                        fetchBooksPage(page, 100, tab = "recommend")
                    } else {
                        fetchBooksPage(page, 100, category = category)
                    }
                }.getOrNull() ?: continue

                response.items.filter { matchesSearch(it, keyword) }.forEach { item ->
                    searchResults[item.id] = item
                }
                // Stops as soon as enough matches exist; otherwise it returns whatever the whole
                // scan found, possibly fewer than the limit.
                if (searchResults.size >= limit) return searchResults.values.take(limit)
            }
        }
        return searchResults.values.take(limit)
    }

    /**
     * The episodes of a book in play order: an audio book's from the audio API, any other book's
     * chapters from its detail. A book whose detail cannot be had gives an empty list.
     */
    suspend fun loadEpisodes(book: BookSummary): List<Episode> = runCatching {
        // Any failure, including ensureBookDetail's id check, turns into an empty list.
        if (book.type == "audio") getAudioBookDetail(book.id).episodes else ensureBookDetail(book)?.episodes
    }.getOrNull().orEmpty()

    suspend fun ensureBookDetail(summary: BookSummary): BookDetail? {
        // A non-positive id throws IllegalArgumentException before any cache lookup.
        require(summary.id > 0) { "Book detail requires a positive id" }
        getBookDetail(summary)?.let { return it }
        // Network failures here propagate; only a fetched detail with episodes that matches the
        // book gets cached.
        val detail = fetchBookDetail(summary)
        cacheBookDetail(detail, summary)
        return detail
    }



    suspend fun fetchBooksPage(
        page: Int = 1,
        pageSize: Int,
        category: String? = null,
        tab: String? = null,
        keyword: String? = null,
        refresh: Boolean = false
    ): BooksResponse {
        // The key joins page, page size, category, tab and keyword in that order, so each distinct
        // request has its own entry.
        val cacheKey = buildCacheKey(page, pageSize, category, tab, keyword)
        // With refresh set, both caches are bypassed and the server is also asked to refresh.
        if (!refresh) {
            bookCache[cacheKey]?.applyLocalRecords()?.let { return it }
            readBooksCache(booksCacheKey(cacheKey))?.applyLocalRecords()?.let {
                bookCache[cacheKey] = it
                return it
            }
        }
        // Every returned book gets a detail API base: its own if it normalizes, else the current
        // novel base.
        val response = httpClient.get("${AppState.getNovelApiBase()}/api/books") {
            parameter("page", page)
            parameter("pageSize", pageSize)
            if (!category.isNullOrBlank()) parameter("category", category)
            if (!tab.isNullOrBlank()) parameter("tab", tab)
            if (!keyword.isNullOrBlank()) parameter("q", keyword)
            if (refresh) parameter("refresh", "true")
        }.body<BooksResponse>().withLocalDetailBase(AppState.getNovelApiBase())
        val isLiveSearch = !keyword.isNullOrBlank()
        // An empty keyword search is returned without caching, so it is retried next time.
        if (isLiveSearch && response.items.isEmpty()) return response
        bookCache[cacheKey] = response
        // The page is stored and indexed; its category and tab become buckets, e.g. category
        // "Male" adds "category:male".
        cacheSearchResponse(
            cacheKey = booksCacheKey(cacheKey),
            response = response,
            includeGlobal = true,
            mappedKeys = buildSet {
                category?.trim()?.takeIf { it.isNotEmpty() }?.let { add("category:${it.lowercase()}") }
                tab?.trim()?.takeIf { it.isNotEmpty() }?.let { add("tab:${it.lowercase()}") }
            }
        )
        return response
    }

    /** Returns the book's display order, or a stable pseudo-random one seeded from its cache key. */
    fun computeDisplayOrder(book: BookSummary): Int {
        // A stored non-zero order always wins; only books without one get the seeded order.
        if (book.localDisplayOrder != 0) return book.localDisplayOrder
        // hashSalt comes from the launch seed, so an order is stable within one launch and changes
        // with the next cold start; without a seed it is random per repository.
        val seed = BookDetailMapper.cacheKey(book).hashCode() xor hashSalt
        val value = Random(seed).nextInt()
        // abs(Int.MIN_VALUE) is still negative, so that single value maps to 0; every result is
        // therefore in 0..Int.MAX_VALUE, and 0 reads as no order in updateKey.
        if (value == Int.MIN_VALUE) return 0
        return abs(value)
    }

    /**
     * Asks each candidate API base in turn to refresh the book, stopping at the first success that
     * returns either no title or the expected one.
     */
    suspend fun refreshBook(book: BookSummary): RefreshHint {
        var lastError: String? = null
        for (apiBase in candidateBaseUrls(BookDetailMapper.apiBaseUrl(book))) {
            val url = "$apiBase/api/books/${book.id}/refresh"
            val response = runCatching {
                httpClient.get(url)
            }.getOrElse {
                lastError = it.message ?: it::class.simpleName
                // A request that throws records its message, or its class name when there is none,
                // and the next base is tried.
                continue
            }
            val responseText = runCatching { response.bodyAsText() }.getOrDefault("")
            if (response.status.isSuccess()) {
                val refreshedTitle = Regex("\"title\"\\s*:\\s*\"([^\"]*)\"")
                    .find(responseText)
                    ?.groupValues
                    ?.getOrNull(1)
                // Titles are compared after normalizeTitle, so "The Book!" and "the book" both
                // become "thebook" and count as equal.
                if (refreshedTitle.isNullOrBlank() ||
                    normalizeTitle(refreshedTitle) == normalizeTitle(book.title)
                ) {
                    return RefreshHint(ok = true, title = refreshedTitle, lastError = null)
                }
                // A refresh that answers with another book's title counts as a failure and the
                // next base is tried.
                lastError = "Refresh returned another book: expected=${book.title} actual=$refreshedTitle"
            } else {
                lastError = "Refresh failed: ${response.status} url=$url body=${responseText.take(180)}"
            }
        }
        return RefreshHint(ok = false, title = null, lastError = lastError)
    }

    suspend fun fetchBookByUrl(
        url: String,
        forceRefresh: Boolean = false
    ): BooksResponse? {
        // Relative URLs are resolved against the current novel base before they are used as cache
        // keys.
        val resolved = resolveUrl(url)
        if (!forceRefresh) {
            detailCache2[resolved]?.applyLocalRecords()?.let { return it }
            readBooksCache(apiCacheKey(resolved))?.let {
                detailCache2[resolved] = it
                return it.applyLocalRecords()
            }
        }
        // Network and decode failures propagate. The books' detail base is derived from the
        // resolved URL where that normalizes.
        val response = httpClient.get(resolved).body<BooksResponse>()
            .withLocalDetailBase(resolved)
        // Memory keeps even an empty response; cacheSearchResponse skips the store and the index
        // for empty ones.
        detailCache2[resolved] = response
        cacheSearchResponse(
            cacheKey = apiCacheKey(resolved),
            response = response,
            includeGlobal = true,
            mappedKeys = buildSet {
                // Example: a resolved URL ending in "?tab=Male&page=2" yields the buckets
                // "api:<url>" and "tab:male".
                add("api:$resolved")
                Regex("""[?&]category=([^&#]+)""", RegexOption.IGNORE_CASE)
                    .find(resolved)
                    ?.groupValues
                    ?.getOrNull(1)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { add("category:${it.lowercase()}") }
                Regex("""[?&]tab=([^&#]+)""", RegexOption.IGNORE_CASE)
                    .find(resolved)
                    ?.groupValues
                    ?.getOrNull(1)
                    ?.takeIf { it.isNotBlank() }
                    ?.let { add("tab:${it.lowercase()}") }
            }
        )
        return response
    }

    /** Attach localDisplayOrder to a list of BookSummary and deduplicate. */
    internal fun List<BookSummary>.withDisplayOrders(): List<BookSummary> =
        dedupeBooks(map { book -> book.copy(localDisplayOrder = 0).let { it.copy(localDisplayOrder = computeDisplayOrder(it)) } })

    internal fun cacheBookDetail(detail: BookDetail, fetchedBook: BookSummary) {
        // Details without episodes, or belonging to another book, are never cached, so a bad
        // response cannot replace a good entry.
        if (detail.episodes.isEmpty()) return
        if (!BookDetailMapper.isSameBook(detail, fetchedBook)) return
        detailCache[BookDetailMapper.cacheKey(fetchedBook)] = detail
        // The store key holds the book id and a hash of its source key, so the same id from two
        // sources keeps separate entries.
        runCatching { keyValueStore.writeValue(detailCacheKey(fetchedBook), CategoryConstants.lazyCache.encodeToString(BookDetail.serializer(), detail)) }
    }

    fun lookupResponse(url: String): BooksResponse? {
        // Cache-only: the memory map, then the store, with the local index merged in. It returns
        // null without a network request when neither has the URL.
        val resolved = resolveUrl(url)
        return (detailCache2[resolved]
            ?: readBooksCache(apiCacheKey(resolved))
                ?.also { detailCache2[resolved] = it })
            ?.applyLocalRecords()
    }


    private val listenIndexLock = Mutex()
    private val listenConfigLock = Mutex()

    /**
     * Access-ordered LinkedHashMap: reads move an entry to the end, and once the size passes
     * maxCacheEntries the least recently used entry is evicted.
     */
    private val bookCache = object : LinkedHashMap<String, BooksResponse>(maxCacheEntries, 0.75f, true) {
        override fun removeEldestEntry(eldest: Map.Entry<String, BooksResponse>?): Boolean {
            return size > maxCacheEntries
        }
    }

    /**
     * Same least-recently-used eviction as bookCache, holding book details by cache key.
     */
    private val detailCache = object : LinkedHashMap<String, BookDetail>(maxCacheEntries, 0.75f, true) {
        override fun removeEldestEntry(eldest: Map.Entry<String, BookDetail>?): Boolean {
            return size > maxCacheEntries
        }
    }
    /**
     * Responses of URL-addressed lists, keyed by the resolved URL; filled by fetchBookByUrl,
     * lookupResponse and their store reads.
     */
    private val detailCache2 = LinkedHashMap<String, BooksResponse>()

    /**
     * Revision counter for startup snapshots; refreshStartupSnapshot, buildStartupSnapshot and
     * normalizeStartupSnapshot each take the next value.
     */
    var snapshotVersion = 0L
    /**
     * Categories kept after the first successful fetchCategories.
     */
    private var pendingItems: List<Category>? = null


    fun readBooksCache(cacheKey: String): BooksResponse? {
        // Returns null both for a missing key and for a value that does not decode.
        val raw = keyValueStore.readValue(cacheKey) ?: return null
        return runCatching {
            CategoryConstants.lazyCache.decodeFromString(BooksResponse.serializer(), raw)
        }.getOrNull()
    }

    fun fetchBooks(category: String): List<BookSummary> {
        val isRecommend = category == "recommend"
        // "recommend" takes 160 books from the whole index; any other category takes 60 index
        // books tagged with it.
        val recommended = loadRecommendations(if (isRecommend) 160 else 60, if (!isRecommend) category else null)
        if (isRecommend) return recommended
        // Prefers the cached list page for the category and falls back to the recommendations when
        // that page is missing or empty; no network is used.
        val diverse = (loadBooks(1, 30, category, null)?.items ?: emptyList()).ifEmpty { recommended }
        return diverse
    }

    fun readCachedHomeConfig(): HomeConfig? {
        homeConfig?.let { return it }
        // A stored config that fails to decode returns null and is not memoized, so the next call
        // reads the store again.
        val raw = keyValueStore.readValue(homeConfigCacheKey) ?: return null
        val parsed = runCatching {
            CategoryConstants.lazyCache.decodeFromString(HomeConfig.serializer(), raw)
        }.getOrNull()
        if (parsed != null) {
            homeConfig = parsed
        }
        return parsed
    }

    fun getBookDetail(book: BookSummary): BookDetail? {
        // Looks in three places, and each candidate must have episodes and match the book: memory,
        // the current store key, then the older id-only store key.
        val mapKey = BookDetailMapper.cacheKey(book)
        val memoryDetail = detailCache[mapKey]
            ?.takeIf { it.episodes.isNotEmpty() && BookDetailMapper.isSameBook(it, book) }
        if (memoryDetail != null) return memoryDetail

        val diskKey = detailCacheKey(book)
        val diskDetail = keyValueStore.readValue(diskKey)?.let { raw ->
            runCatching {
                CategoryConstants.lazyCache.decodeFromString(BookDetail.serializer(), raw)
            }.getOrNull()
        }?.takeIf { it.episodes.isNotEmpty() && BookDetailMapper.isSameBook(it, book) }
        if (diskDetail != null) {
            // A store hit is promoted into memory.
            detailCache[mapKey] = diskDetail
            return diskDetail
        }

        // The older key holds only the id, so the same-book check is what stops another source's
        // detail from being used.
        val legacyDetail = keyValueStore.readValue("novel_detail_cache_v3_${book.id}")?.let { raw ->
            runCatching {
                CategoryConstants.lazyCache.decodeFromString(BookDetail.serializer(), raw)
            }.getOrNull()
        }?.takeIf { it.episodes.isNotEmpty() && BookDetailMapper.isSameBook(it, book) }
            ?: return null
        // A legacy detail is scoped to the book's API base and rewritten under the current key, so
        // the next lookup finds it on the second tier.
        val scopedDetail = legacyDetail.copy(localDetailApiBase = BookDetailMapper.apiBaseUrl(book))
        cacheBookDetail(scopedDetail, book)
        return scopedDetail
    }

    suspend fun fetchCategories(): List<Category> {
        // Only a successful fetch is memoized; a failure throws and the next call retries.
        pendingItems?.let { return it }
        val payload = httpClient.get(AppState.getNovelApiBase() + "/api/categories").body<List<Category>>()
        pendingItems = payload
        return payload
    }

    fun applyLocalRecord(record: LocalBookRecord): BookSummary {
        val book = record.book
        // Cover metrics come from the record. The record's book keeps its stored display order
        // when that is non-zero, otherwise it gets the launch-seeded one.
        return book.copy(
            localCoverWidth = record.coverWidth,
            localCoverHeight = record.coverHeight,
            localCoverBytes = record.coverBytes,
            localCoverCached = record.coverCached,
            localDisplayOrder = computeDisplayOrder(book)
        )
    }

    fun BooksResponse.applyLocalRecords(): BooksResponse {
        // The index is reloaded and keyed by cache key on every call.
        val index = loadLocalBookIndex().records.associateBy { BookDetailMapper.cacheKey(it.book) }
        val mergedItems = items.map { incoming ->
            val local = index[BookDetailMapper.cacheKey(incoming)]

            // An indexed book replaces the incoming summary entirely with the stored copy; only
            // unindexed books pass through as they came.
            local?.let { applyLocalRecord(it) } ?: incoming

        }
        return copy(items = dedupeBooks(mergedItems))
    }

    suspend fun loadBookDetail2(book: BookSummary): BookDetail? {
        // A cached detail still goes through the sparse check, which may reload it at most once
        // per cooldown.
        getBookDetail(book)?.let { return refreshSparseDetail(book, it) }

        runCatching { fetchBookDetail(book) }.getOrNull()?.let { return refreshSparseDetail(book, it) }

        // Last resort: a server refresh plus fetch. If that fails too, one more plain fetch runs
        // after a second's pause with the memory entry dropped, and its exception propagates.
        return runCatching { loadBookDetail(book) }.getOrElse {
            delay(1000)
            detailCache.remove(BookDetailMapper.cacheKey(book))

            fetchBookDetail(book)
        }
    }

    fun buildStartupSnapshot(): BookstoreStartupSnapshot {
        // Built only from cached data, with no network requests, so the bookstore can show
        // something before any fetch finishes.
        val cachedHomeConfig = readCachedHomeConfig()
        val cachedCategories = CategoryConstants.categoryKeys.mapNotNull { category ->
            val bookCategory = category.takeIf { it != "recommend" }
            val recommend = category.takeIf { it == "recommend" }
            // Matches the key fetchBooksPage builds for page 1 of 30, with "recommend" in the tab
            // position; a category with no cached books is left out.
            val cacheKey = buildCacheKey(1, 30, bookCategory, recommend, null)
            val response = bookCache[cacheKey] ?: readBooksCache(booksCacheKey(cacheKey))
            val items = (response?.items ?: emptyList()).withDisplayOrders()
                .takeIf { it.isNotEmpty() }
                ?: return@mapNotNull null
            category to items
        }.toMap()
        val cachedHomeSections = cachedHomeConfig?.tabs.orEmpty()
            .flatMap { it.sections }
            .mapNotNull { section ->
                val url = resolveSectionUrl(section)
                if (url.isBlank()) return@mapNotNull null
                val resolvedUrl = resolveUrl(url)
                // Reads the same sources as lookupResponse but without merging the local index;
                // display orders are assigned instead.
                val response = detailCache2[resolvedUrl]
                    ?: readBooksCache(apiCacheKey(resolvedUrl))
                val items = response?.items
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                section.id to items.withDisplayOrders()
            }
            .toMap()
        // The revision is bumped even when the snapshot turns out empty.
        snapshotVersion += 1
        return BookstoreStartupSnapshot(
            config = cachedHomeConfig,
            tabBooks = cachedCategories,
            sectionBooks = cachedHomeSections,
            revision = snapshotVersion
        )
    }

    suspend fun fetchHomeConfig(forceRefresh: Boolean): HomeConfig {
        if (!forceRefresh) {
            // Without forceRefresh, a memoized or stored config avoids the network.
            readCachedHomeConfig()?.let { return it }
        }
        val config = fetchHomeConfig("https://config.example/app/app_home_config.json")
        homeConfig = config
        // A failed store write is ignored; the memory copy is already set.
        runCatching {
            keyValueStore.writeValue(
                homeConfigCacheKey,
                CategoryConstants.lazyCache.encodeToString(HomeConfig.serializer(), config)
            )
        }
        return config
    }



    val bookCacheBySource = linkedMapOf<String, BookSummary>()

    val detailCacheBySource = linkedMapOf<String, BookDetail>()

    val booksResponseCache = linkedMapOf<String, BooksResponse>()

    var cachedBooks: List<BookSummary>? = null

    var localIndexLoaded = false

    var localIndexDirty = false

    var lastRefreshAt = 0L

    val authRefreshMutex = Mutex()

    val detailEnsureMutex = Mutex()

    val cacheMutex = Mutex()

    /**
     * Starts as an empty snapshot at revision 0; persistAndLogSnapshot replaces it at each startup
     * stage, and startupFlow exposes it read-only.
     */
    val snapshotStore = MutableStateFlow(BookstoreStartupSnapshot(null, emptyMap(), emptyMap(), 0L))

    val startupFlow: StateFlow<BookstoreStartupSnapshot> = snapshotStore.asStateFlow()

    fun coverScore(summary: BookSummary): Int {
        val raw = summary.coverUrl?.trim().orEmpty()
        // Books without a cover URL score lowest: -20 with a positive id, -100 without.
        if (raw.isBlank()) return if (summary.id > 0) -20 else -100
        // A measured, cached cover scores in millions, above any URL heuristic. For example,
        // 800×1200 has area 960,000 and short side 800, which gives tier 3 and a score of
        // 3,000,000.
        if (summary.localCoverCached && summary.localCoverWidth > 0 && summary.localCoverHeight > 0) {
            val width = summary.localCoverWidth
            val height = summary.localCoverHeight
            val area = width.toLong() * height.toLong()
            val shortSide = minOf(width, height)
            val tier = when {
                area >= 1_000_000L && shortSide >= 600 -> 4
                area >= 500_000L && shortSide >= 400 -> 3
                area >= 150_000L && shortSide >= 220 -> 2
                else -> 1
            }
            return tier * 1_000_000
        }
        // URL heuristics start from 138 (positive id) or 130. For example, an https URL with
        // "/image/" ending in cover_600.jpg scores 138 + 12 + 8 + 6 + 15 = 179.
        val lower = raw.lowercase()
        var score = if (summary.id > 0) 138 else 130
        if (lower.contains("/api/image") || lower.contains("/image/")) score += 12
        if (lower.startsWith("https://")) score += 8
        if (lower.contains("r2") || lower.contains("raw/") || lower.contains("master/") || lower.contains("original")) {
            score += 14
        }
        if (Regex("""\.(jpg|jpeg|png|webp)(\?|$)""").containsMatchIn(lower)) score += 6
        // The largest listed size number counts, and only when it is not part of a longer number;
        // it adds size/40, capped at 30, so 600 adds 15 and 1200 adds 30.
        val sizedToken = Regex("""(?:^|[^\d])(240|300|360|480|500|600|720|800|960|1080|1200)(?:[^\d]|$)""")
            .findAll(lower)
            .mapNotNull { it.groupValues[1].toIntOrNull() }
            .maxOrNull()
        if (sizedToken != null) {
            score += (sizedToken / 40).coerceAtMost(30)
        }
        // Placeholder-looking URLs lose 90, which drops them below an unmeasured normal cover.
        if ("default" in lower || "placeholder" in lower || "nocover" in lower || "no-cover" in lower) {
            score -= 90
        }
        return score
    }

    suspend fun prefetchChapters(summary: BookSummary, allowReload: Boolean) {
        // A fresh fetch is preferred, the cached detail serves as fallback, and with neither the
        // method does nothing.
        val initialDetail = runCatching { fetchBookDetail(summary) }.getOrNull()
            ?: getBookDetail(summary)
            ?: return
        // The same-book check runs before and after the sparse refresh, so a reload of another
        // book is never cached.
        if (!BookDetailMapper.isSameBook(initialDetail, summary)) return
        val detail = refreshSparseDetail(summary, initialDetail)
        if (!BookDetailMapper.isSameBook(detail, summary)) return
        cacheBookDetail(detail, summary)
        var needReload = false
        // Fetches the first three chapters with a 60 ms pause after each. Only the first chapter's
        // text decides whether a reload is needed.
        detail.episodes.take(3).forEachIndexed { index, episode ->
            val content = runCatching { EpisodeUrlResolver.fetchChapterContent(summary, episode) }.getOrDefault("")
            if (index == 0) {
                val value = content.trim()
                // Blank text, or text containing one of the listed empty or failed-load phrases,
                // counts as a failed first chapter.
                val weakWindow = value.isBlank() || listOf(
                    "本章内容为空",
                    "正文正在准备",
                    "章节内容暂未加载成功",
                    "本章内容加载失败",
                    "加载失败",
                    "请求失败",
                    "内容获取失败"
                ).any { marker -> value.contains(marker, ignoreCase = true) }
                needReload = weakWindow
            }
            delay(60)
        }
        // A reload runs only when allowed, and it uses the server refresh path; a failed reload or
        // a mismatched book ends the method.
        if (allowReload && needReload && detail.episodes.isNotEmpty()) {
            val fresh = runCatching { loadBookDetail(summary) }.getOrNull() ?: return
            if (!BookDetailMapper.isSameBook(fresh, summary)) return
            if (fresh.episodes.isNotEmpty()) {
                cacheBookDetail(fresh, summary)
                // The first chapters are fetched again using a summary built from the fresh
                // detail.
                val freshSummary = BookDetailMapper.toSummary(fresh)
                fresh.episodes.take(3).forEach { episode ->
                    runCatching { EpisodeUrlResolver.fetchChapterContent(freshSummary, episode) }
                    delay(60)
                }
            }
        }
    }


    /**
     * Serializes the index writes in updateLocalIndex and refreshBookShelf's cover update, so
     * neither overwrites the other's records.
     */
    private val badgeRefreshMutex = Mutex()

    suspend fun updateLocalIndex(items: List<BookSummary>, extraBuckets: Set<String>) {
        if (items.isEmpty()) return
        return badgeRefreshMutex.withLock {
            val appContext = ActivityHolder.appContext
            val now = System.currentTimeMillis()
            val current = loadLocalBookIndex().records.associateBy { BookDetailMapper.cacheKey(it.book) }.toMutableMap()
            // Items need a non-blank title plus a positive id or a non-blank source URL; others
            // are skipped, as in loadLocalBookIndex's migration.
            val valid = items.filter {
                !it.title.isBlank() && (it.id > 0 || it.sourceUrl?.let { url -> !url.isBlank() } == true)
            }
            for (item in valid) {
                val key = BookDetailMapper.cacheKey(item)
                val old = current[key]
                // Cover measurements and the failure time carry over only when the trimmed cover
                // URL is unchanged; a new URL resets them to unmeasured.
                val sameCover = old?.book?.coverUrl?.trim() == item.coverUrl?.trim()
                current[key] = LocalBookRecord(
                    book = item.copy(
                        localCoverWidth = if (sameCover) old?.coverWidth ?: 0 else 0,
                        localCoverHeight = if (sameCover) old?.coverHeight ?: 0 else 0,
                        localCoverBytes = if (sameCover) old?.coverBytes ?: 0L else 0L,
                        localCoverCached = sameCover && old?.coverCached == true,
                    ),
                    buckets = (old?.buckets.orEmpty() + extraBuckets + categoryTags(item)),
                    firstSeenAtMillis = old?.firstSeenAtMillis?.takeIf { it > 0 } ?: now,
                    lastSeenAtMillis = now,
                    coverWidth = if (sameCover) old?.coverWidth ?: 0 else 0,
                    coverHeight = if (sameCover) old?.coverHeight ?: 0 else 0,
                    coverBytes = if (sameCover) old?.coverBytes ?: 0L else 0L,
                    coverCached = sameCover && old?.coverCached == true,
                    coverFailedAtMillis = if (sameCover) old?.coverFailedAtMillis ?: 0L else 0L,
                )
            }
            // Keeps the 1,200 most recently seen records, breaking ties by title, so long-unseen
            // books fall out of the index first.
            val next = LocalBookIndex(
                version = 4,
                records = current.values
                    .sortedWith(compareByDescending<LocalBookRecord> { it.lastSeenAtMillis }.thenBy { it.book.title })
                    .take(1200),
            )
            localBookIndex = next
            runCatching {
                // BADGE_LOCAL_INDEX_KEY is the same store key loadLocalBookIndex reads, so the
                // written index is what the next launch loads.
                keyValueStore.writeValue(BADGE_LOCAL_INDEX_KEY, CategoryConstants.lazyCache.encodeToString(LocalBookIndex.serializer(), next))
            }
            Unit
        }
    }

    suspend fun refreshBookShelf() {
        // Up to 12 reading books from history and favorites, excluding the "welfare" source and
        // duplicates; a store failure leaves the list empty.
        val favoriteRefs = runCatching {
            val store = BookListStore()
            (store.readBookList("library_history_v1") + store.readBookList("library_favorites_v1"))
                .filter { it.id > 0 && it.type.equals("reading", ignoreCase = true) && !it.source.equals("welfare", ignoreCase = true) }
                .distinctBy { BookDetailMapper.cacheKey(it) }
                .take(12)
        }.getOrDefault(emptyList())
        // Pairs are processed one after another with an 80 ms pause between pairs, and each detail
        // load swallows its own failure.
        for (chunk in favoriteRefs.chunked(2)) {
            coroutineScope { chunk.forEach { ref -> cachedBookDetail(ref) } }
            delay(80L)
        }

        val favoriteKeys = LinkedHashSet<String>().apply { addAll(favoriteRefs.map { BookDetailMapper.cacheKey(it) }) }
        val appContext = ActivityHolder.appContext
        val now = System.currentTimeMillis()
        // Collects cover candidates from several recommendation lists: books with a cover URL that
        // are not yet measured and cached.
        val recentHeat = buildList {
            addAll(loadRecommendations(64, tab = null))
            addAll(loadRecommendations(28, tab = null))
            listOf("new", "male", "female", "fiction", "danmei", "finished").forEach { tab ->
                addAll(loadRecommendations(36, tab = tab))
            }
        }.distinctBy { BookDetailMapper.cacheKey(it) }
            .filter { !it.coverUrl.isNullOrBlank() }
            .filter { item -> !(item.localCoverWidth > 0 && item.localCoverHeight > 0 && item.localCoverCached) }
            .filter { item ->
                val failedAt = loadLocalBookIndex().records.firstOrNull { record ->
                    BookDetailMapper.cacheKey(record.book) == BookDetailMapper.cacheKey(item)
                }?.coverFailedAtMillis ?: 0L
                // A failed cover probe is retried after six hours.
                failedAt <= 0L || now - failedAt >= 21_600_000L
            }
        // A null result marks a failed probe; every probed key is recorded, so failures reach the
        // index too.
        val coverResults = mutableMapOf<String, CoverInfo?>()
        for (chunk in recentHeat.chunked(2)) {
            coroutineScope { chunk.forEach { item -> coverResults[BookDetailMapper.cacheKey(item)] = CoverCacheUtils.loadCoverInfo(item) } }
            delay(80L)
        }
        if (coverResults.isNotEmpty()) {
            // The index is reloaded under the mutex, so records written since the probes started
            // are kept.
            badgeRefreshMutex.withLock {
                val appContext = ActivityHolder.appContext
                val probedAt = System.currentTimeMillis()
                val current = loadLocalBookIndex()
                val next = LocalBookIndex(
                    version = current.version,
                    records = current.records.map { record ->
                        val key = BookDetailMapper.cacheKey(record.book)
                        // Records not probed in this pass are left unchanged.
                        if (!coverResults.containsKey(key)) {
                            return@map record
                        }
                        val info = coverResults[key]
                        // A failed probe keeps the old measurements and stamps the failure time,
                        // which the six-hour filter above reads on later passes.
                        if (info == null) {
                            record.copy(
                                coverFailedAtMillis = probedAt,
                            )
                        } else {
                            record.copy(
                                coverWidth = info.widthPx,
                                coverHeight = info.heightPx,
                                coverBytes = info.sizeBytes,
                                coverCached = info.fromCache,
                                coverFailedAtMillis = 0L,
                            )
                        }
                    },
                )
                localBookIndex = next
                runCatching {
                    keyValueStore.writeValue(BADGE_LOCAL_INDEX_KEY, CategoryConstants.lazyCache.encodeToString(LocalBookIndex.serializer(), next))
                }
            }
        }

        // Up to 36 recommended books that are not on the shelf; each gets its detail and first
        // chapter text loaded, in pairs with a 120 ms pause.
        val backgroundSeed = buildList {
            addAll(loadRecommendations(6, tab = null))
            listOf("new", "male", "female", "fiction", "danmei", "finished").forEach { tab ->
                addAll(loadRecommendations(6, tab = tab))
            }
        }.distinctBy { BookDetailMapper.cacheKey(it) }
            .filter { !favoriteKeys.contains(BookDetailMapper.cacheKey(it)) }
            .take(36)
        for (chunk in backgroundSeed.chunked(2)) {
            coroutineScope { chunk.forEach { item ->
                val detail = cachedBookDetail(item)
                cachedChapterText(item, detail?.episodes?.firstOrNull())
            } }
            delay(120L)
        }
        CoverCacheUtils.clearChapterCache()
    }


    /**
     * Set once runStartupWarmup has finished its critical stages; later calls then return at once.
     */
    var criticalReady = false
    /**
     * Set only when preloadSections finishes, so a failure before its end lets the next call start
     * over.
     */
    var extrasLoaded = false
    var timestamp = 0L
    val cache = LinkedHashMap<String, Any?>()
    val pendingCache = LinkedHashMap<String, Any?>()
    /**
     * codec serializes runStartupWarmup and detailGate serializes preloadSections. They are
     * separate locks, so preloadSections can call runStartupWarmup while holding its own.
     */
    val codec = Mutex()
    val detailGate = Mutex()

    suspend fun preloadSections() = detailGate.withLock {
        if (extrasLoaded) return@withLock
        runStartupWarmup()
        // Eight requests: page 2 and page 3 of "recommend", then page 2 of six base categories,
        // run in four batches of two.
        val batches = buildList {
            (2..3).forEach { tabId -> add(Triple(tabId, "recommend", true)) }
            listOf("new", "male", "female", "fiction", "danmei", "finished").forEach { categoryKey ->
                add(Triple(2, categoryKey, false))
            }
        }.chunked(2)
        // The two fetches of a batch run concurrently. An exception here propagates out of
        // preloadSections before extrasLoaded is set.
        batches.forEach { batch ->
            coroutineScope {
                batch.forEach { (page, categoryKey, _) ->
                    launch { fetchBooks(page, 30, categoryKey, null) }
                }
            }
            delay(80)
        }
        // The remaining steps are best effort: a failed step is skipped and the warm-up goes on.
        try {
            refreshBookShelf()
        } catch (t: Throwable) {
        }
        delay(160)
        try {
            prefetchSections(18, 180)
        } catch (t: Throwable) {
        }
        try {
            refreshBookShelf()
        } catch (t: Throwable) {
        }
        try {
            loadListenConfig(true)
        } catch (t: Throwable) {
        }
        try {
            fetchBooks(0, 30, "recommend", null)
        } catch (t: Throwable) {
        }
        listOf("new", "male", "female", "radio").forEach { categoryKey ->
            try {
                fetchBooks(0, 30, categoryKey, null)
            } catch (t: Throwable) {
            }
            delay(120)
        }
        // Reached only if every step before the try blocks succeeded.
        extrasLoaded = true
    }

    suspend fun runStartupWarmup() = codec.withLock {
        if (criticalReady) return@withLock
        val startupSnapshot = loadStartupCache()
        // A stored snapshot gets fresh display orders for this launch; otherwise one is built from
        // cached pages, and it is published only if it has tab books. Neither is written back.
        if (startupSnapshot != null) {
            persistAndLogSnapshot(normalizeStartupSnapshot(startupSnapshot), "compact-cache-ready", false)
        } else {
            buildStartupSnapshot().takeIf { it.hasAnyTabBooks() }?.let {
                persistAndLogSnapshot(it, "page-cache-ready", false)
            }
        }
        // The index is loaded before the first refresh so that fetchBooks(category) can draw on
        // it.
        loadLocalBookIndex()
        refreshStartupSnapshot(null, "local-ready", false)
        // Uses the cached home config when there is one; a fetch failure propagates and ends the
        // warm-up before criticalReady is set.
        val startupHomeConfig = coroutineScope { fetchHomeConfig(false) }
        val startupCategoryBatches = CategoryConstants.categoryKeys
            .filterNot { it == "recommend" }
            .chunked(2)
        // Non-recommend categories are fetched in pairs concurrently, and the snapshot is
        // republished after each pair with a numbered stage.
        startupCategoryBatches.forEachIndexed { index, batch ->
            coroutineScope {
                batch.forEach { categoryKey ->
                    launch { fetchBooks(0, 30, categoryKey, null) }
                }
            }
            refreshStartupSnapshot(startupHomeConfig, "categories-${index + 1}", false)
            delay(60)
        }
        criticalReady = true
        // The only snapshot of the warm-up that is written to the store.
        refreshStartupSnapshot(startupHomeConfig, "critical-ready", true)
    }


    var bookList: List<BookSummary> = emptyList()
    var configCache: ListenConfig? = null
    val audioDetailCache = LinkedHashMap<Int, BookDetail>()

    suspend fun requestBookDetail(
        url: String,
        summary: BookSummary,
        source: String,
    ): BookDetail {
        val response = httpClient.get(url)
        val body = runCatching { response.bodyAsText() }.getOrDefault("")
        // A failed status throws IllegalStateException with the status, URL and the first 180
        // characters of the body.
        check(response.status.isSuccess()) {
            "Book detail request failed: ${response.status} url=$url body=${body.take(180)}"
        }

        val parsed = CategoryConstants.lazyCache.decodeFromString(BookDetail.serializer(), body)
        // Episodes are put in list order and the detail records the normalized base it came from.
        val detail = parsed.copy(
            episodes = sortEpisodes(parsed.episodes),
            localDetailApiBase = normalizeApiBase(source),
        )

        // A blank title or another book's detail throws, so a wrong response never reaches the
        // caches.
        check(detail.title.isNotBlank() && BookDetailMapper.isSameBook(detail, summary)) {
            "Mismatched book detail response url=$url expected=${summary.id}/${summary.title} " +
                "actual=${detail.id}/${detail.title}"
        }
        return detail
    }

    suspend fun fetchBookDetail(summary: BookSummary): BookDetail {
        var lastError: Throwable? = null
        // Bases are tried in candidateBaseUrls order, and the first valid detail is returned.
        candidateBaseUrls(BookDetailMapper.apiBaseUrl(summary)).forEach { base ->
            try {
                return requestBookDetail(
                    url = "$base/api/books/${summary.id}",
                    summary = summary,
                    source = base,
                )
            } catch (error: Throwable) {
                lastError = error
            }
        }
        // The last failure is rethrown; the fallback exception applies only when there are no
        // candidate bases at all.
        throw lastError ?: IllegalStateException("Book detail request failed: id=${summary.id}")
    }

    /** The snapshot the last warm-up stored; null when none decodes or it holds no tab books. */
    suspend fun loadStartupCache(): BookstoreStartupSnapshot? = withContext(Dispatchers.IO) {
        // The store is read on the IO dispatcher; an undecodable value or one without tab books
        // yields null.
        keyValueStore.readValue(BOOKSTORE_STARTUP_SNAPSHOT_KEY)?.let { raw ->
            runCatching {
                CategoryConstants.lazyCache.decodeFromString(BookstoreStartupSnapshot.serializer(), raw)
            }.getOrNull()
        }?.takeIf { it.hasAnyTabBooks() }
    }

    fun normalizeStartupSnapshot(snapshot: BookstoreStartupSnapshot): BookstoreStartupSnapshot =
        BookstoreStartupSnapshot(
            snapshot.config,
            snapshot.tabBooks.mapValues { (_, books) -> books.withDisplayOrders() },
            snapshot.sectionBooks.mapValues { (_, books) -> books.withDisplayOrders() },
            ++snapshotVersion,
        )

    // ── Audio API（有声书）─────────────────────

    suspend fun getAudioBookDetail(id: Int): BookDetail {
        // Only details with episodes are served from memory; an empty cached entry causes a
        // refetch.
        val cached = audioDetailCache[id]
        if (cached?.episodes?.isNotEmpty() == true) return cached

        val base = AppState.getAudioApiBase()
        val response = httpClient.get("$base/api/books/$id")
        if (!response.status.isSuccess()) {
            error("Audio book detail request failed: ${response.status}")
        }
        val fetched = response.body<BookDetail>()
        val detail = fetched.copy(episodes = sortEpisodes(fetched.episodes))
        // A mismatched id or a blank title throws instead of returning another book.
        if (detail.id != id || detail.title.isBlank()) {
            error("Invalid audio book detail response")
        }
        // Only details with episodes are cached; an empty result also removes an older entry.
        if (detail.episodes.isNotEmpty()) {
            audioDetailCache[id] = detail
        } else {
            audioDetailCache.remove(id)
        }
        return detail
    }

    suspend fun resolveEpisode(id: Int, refresh: Boolean): ResolvedMedia? {
        val base = AppState.getAudioApiBase()
        // The refresh flag travels as a query parameter on the resolve path.
        val path = if (refresh) "/resolve?refresh=true" else "/resolve"
        val response = httpClient.get("$base/api/episodes/$id$path")
        // On failure the diagnostic header and the body are logged, then PlaybackError carries the
        // status code and the diagnostic id to the player.
        if (!response.status.isSuccess()) {
            val diagnosticId = response.headers["x-diagnostic-id"]
            val body = runCatching { response.bodyAsText() }.getOrDefault("")
            println("[AudioApi] resolveEpisode failed: id=$id status=${response.status.value}" +
                        " diagnosticId=$diagnosticId body=$body")
            throw PlaybackError(response.status.value, diagnosticId)
        }
        val media = response.body<ResolvedMedia>()
        // A response without a media URL throws IllegalStateException rather than returning
        // unplayable media.
        if (media.mediaUrl.isBlank()) {
            println("[AudioApi] resolveEpisode returned empty mediaUrl: id=$id")
            error("Episode media URL is empty")
        }
        return media
    }

    // ── books API（/api/books?tab=&q=）─────────────────────────────

    suspend fun fetchBooks(
        page: Int,
        pageSize: Int,
        category: String?,
        query: String?,
        forceFresh: Boolean = false,
    ): BooksResponse? {
        // The audio cache key carries the "audio|" prefix, so it never collides with a novel list
        // key in bookCache.
        val hashCheckCode = "audio|${buildCacheKey(page, pageSize, null, category, query)}"
        if (!forceFresh) {
            bookCache[hashCheckCode]?.let { return it }
            readBooksCache(audioBooksCacheKey(hashCheckCode))?.let {
                bookCache[hashCheckCode] = it
                return it
            }
        }
        val response = httpClient.get("${AppState.getAudioApiBase()}/api/books") {
            parameter("page", page)
            parameter("pageSize", pageSize)
            // The category is sent as the "tab" parameter of the audio API.
            if (!category.isNullOrBlank()) parameter("tab", category)
            if (!query.isNullOrBlank()) parameter("q", query)
            if (forceFresh) parameter("refresh", "true")
        }.body<BooksResponse>()
        // Empty search results are not cached; audio pages are stored but not merged into the
        // local index.
        if (query.isNullOrBlank() || response.items.isNotEmpty()) {
            bookCache[hashCheckCode] = response
            cacheSearchResponse(audioBooksCacheKey(hashCheckCode), response, false, emptySet())
        }
        return response
    }

    /** Books of the local index whose title, author, description, category or source match. */
    private fun searchLocalBooks(queryText: String): List<BookSummary> =
        dedupeBooks(loadLocalBookIndex().records.map(this::applyLocalRecord).filter { matchesSearch(it, queryText) })

    /** The order a book is listed in: its display order, blank while it has none. */
    private fun BookSummary.updateKey(): String = localDisplayOrder.takeIf { it != 0 }?.toString().orEmpty()

    /** The home snapshot from the home loaders' results: the first book page and listen config. */
    private suspend fun loadHomeSnapshot(list: List<Deferred<Result<Any?>>>): AudioApi.HomeSnapshot {
        // Waits for every loader in list order; a failed one becomes null and is skipped by the
        // type filters below.
        val results = list.map { it.await().getOrNull() }
        return AudioApi.HomeSnapshot(
            recommend = results.filterIsInstance<BooksResponse>().firstOrNull() ?: BooksResponse(),
            listenConfig = results.filterIsInstance<ListenConfig>().firstOrNull(),
            timestamp = System.currentTimeMillis(),
        )
    }

    /** A shelf book's detail from the caches or the network; null when it cannot be had. */
    private suspend fun cachedBookDetail(book: BookSummary): BookDetail? =
        runCatching { loadBookDetail2(book) }.getOrNull()?.also { cacheBookDetail(it, book) }

    /** Fetches a chapter's text so that it lands in the chapter cache. */
    private suspend fun cachedChapterText(book: BookSummary, episode: Episode?): String? =
        episode?.let { runCatching { EpisodeUrlResolver.fetchChapterContent(book, it) }.getOrNull() }

    companion object {
        fun buildCacheKey(source: Int, page: Int, scope: String?, category: String?, queryText: String?): String {
            // Example: source 1, page 2, no scope, category "male" and query " abc " give
            // "1|2||male|abc"; null and empty parts produce the same key.
            return listOf(
                source.toString(),
                page.toString(),
                scope.orEmpty(),
                category.orEmpty(),
                queryText.orEmpty().trim()
            ).joinToString("|")
        }

        fun resolveSectionUrl(section: HomeConfigSection): String {
            // A refreshable template wins, using its start page (at least 1); then the section's
            // api; then the first sub-tab's api; otherwise blank, which callers skip.
            return when {
                section.refreshable && section.apiTemplate.isNotBlank() -> {
                    val page = section.startPage.coerceAtLeast(1).toString()
                    section.apiTemplate.replace("{page}", page)
                }
                section.api.isNotBlank() -> section.api
                section.tabs.isNotEmpty() -> section.tabs.first().api
                else -> ""
            }
        }

        private fun BooksResponse.withLocalDetailBase(apiBase: String): BooksResponse {
            val normalizedBase = normalizeApiBase(apiBase) ?: AppState.getNovelApiBase().trimEnd('/')
            return copy(
                items = items.map {
                    // A book's own base wins when it normalizes; otherwise the response base
                    // applies, or the current novel base without trailing slashes.
                    val bookBase = normalizeApiBase(it.localDetailApiBase) ?: normalizedBase
                    it.copy(localDetailApiBase = bookBase)
                }
            )
        }

        private const val BOOKSTORE_STARTUP_SNAPSHOT_KEY = "bookstore_startup_snapshot_v1"
        /**
         * 12 hours: 12 × 60 × 60 × 1,000 = 43,200,000 ms.
         */
        private const val SPARSE_REFRESH_COOLDOWN_MS = 12 * 60 * 60 * 1_000L
        private const val HOME_SNAPSHOT_CACHE_KEY = "home_snapshot_cache_v2"

        private const val homeConfigCacheKey = "home_config_cache_v2"

        private const val maxCacheEntries = CategoryConstants.maxCacheEntries


        /**
         * Only the "category:" bucket, taken from a non-blank category name.
         */
        val BookSummary.categoryTags: List<String>
            get() = buildList {
                categoryName?.trim()
                    ?.takeIf { it.isNotBlank() }
                    ?.lowercase()
                    ?.let { add("category:$it") }
            }

        fun audioBooksCacheKey(key: String): String = "audio_books_cache_v2_${key.hashCode()}"

        fun apiCacheKey(key: String): String = "novel_api_cache_v3_${key.hashCode()}"

        fun booksCacheKey(key: String): String = "novel_books_cache_v3_${key.hashCode()}"

        fun detailCacheKey(summary: BookSummary): String =
            "novel_detail_cache_v4_${summary.id}_${BookDetailMapper.sourceKey(summary).hashCode()}"

        fun matchesSearch(summary: BookSummary, query: String): Boolean {
            // Queries shorter than two characters after normalizing never match.
            val normalizedQuery = normalizeTitle(query)
            if (normalizedQuery.length < 2) return false
            val title = normalizeTitle(summary.title)
            val haystack = normalizeTitle(
                listOfNotNull(
                    summary.title,
                    summary.author,
                    summary.description,
                    summary.categoryName,
                    summary.sourceUrl
                ).joinToString(" ")
            )
            // A book matches when any of its searchable fields contains the query, when the query
            // contains a title of at least two characters, or when every query character appears
            // somewhere in the title; for example, "abc" matches the title "cab".
            val relevant = haystack.contains(normalizedQuery) ||
                title.contains(normalizedQuery) ||
                (normalizedQuery.contains(title) && title.length >= 2) ||
                normalizedQuery.all { char -> title.contains(char) }
            return relevant
        }

        fun resolveUrl(rawUrl: String): String {
            // Absolute URLs pass through unchanged; relative ones are joined to the current novel
            // base with exactly the one slash they lack, e.g. "api/books" becomes base +
            // "/api/books".
            val trimmed = rawUrl.trim()
            return when {
                trimmed.startsWith("http://") || trimmed.startsWith("https://") -> trimmed
                trimmed.startsWith("/") -> AppState.getNovelApiBase() + trimmed
                else -> AppState.getNovelApiBase() + "/" + trimmed
            }
        }

        fun normalizeTitle(value: String): String {
            // Lowercases the text and strips whitespace plus Latin and CJK brackets, quotes and
            // punctuation, so titles differing only in those compare equal.
            return value.trim().lowercase()
                .replace(Regex("[\\s《》【】\\[\\]（）()\"“”'，。！？!?:：;；、·._\\-]+"), "")
        }

        fun candidateBaseUrls(baseUrl: String): List<String> {
            // Order is the book's own base, the current novel base, then a fixed fallback host.
            // Each is normalized, those that fail to normalize are dropped, and duplicates keep
            // their first position.
            return listOf(baseUrl, AppState.getNovelApiBase(), "https://books.example").mapNotNull { BookDetailMapper.normalizeApiBase(it) }.distinct()
        }

        private const val BADGE_LOCAL_INDEX_KEY = "novel_book_index_v3"

        /** Episodes in list order: by sortOrder, then by the number in their title. */
        fun sortEpisodes(episodes: List<Episode>): List<Episode> =
            episodes.sortedWith(compareBy<Episode> { it.sortOrder }.thenBy { EpisodeNumberParser.parseChapterNumber(it.title) })
    }
}
