package com.priratra.chengziqipao

import app.reflect.b0
import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex

// Reads cached books and the home config, fetches categories and book details, applies local
// records and builds the startup snapshot.
object BookRepository {
    private val httpClient: HttpClient = KtorClientFactory.create()
    private val keyValueStore = createSettingsStore()
    private const val homeConfigCacheKey = "home_config_cache_v2"

    private const val maxCacheEntries = CategoryConstants.maxCacheEntries

    private val listenIndexLock = Mutex()
    private val listenConfigLock = Mutex()

    /**
     * Passing true for access order makes this an LRU. Each get moves the entry to the end, and
     * once size passes maxCacheEntries the least recently used entry is dropped.
     */
    private val bookCache = object : LinkedHashMap<String, BooksResponse>(maxCacheEntries, 0.75f, true) {
        override fun removeEldestEntry(eldest: Map.Entry<String, BooksResponse>?): Boolean {
            return size > maxCacheEntries
        }
    }

    private val detailCache = object : LinkedHashMap<String, BooksResponse>(maxCacheEntries, 0.75f, true) {
        override fun removeEldestEntry(eldest: Map.Entry<String, BooksResponse>?): Boolean {
            return size > maxCacheEntries
        }
    }
    private val bookCache2 = object : LinkedHashMap<String, BookDetail>(maxCacheEntries, 0.75f, true) {
        override fun removeEldestEntry(eldest: Map.Entry<String, BookDetail>?): Boolean {
            return size > maxCacheEntries
        }
    }
    /**
     * Unlike the caches above, this keeps insertion order and has no size limit.
     */
    private val detailCache2 = LinkedHashMap<String, BooksResponse>()

    private var snapshotVersion = 0L
    private var pendingItems: List<Category>? = null
    private var listenConfig: ListenConfig? = null

    private var homeConfig: HomeConfig? = null

    fun readBooksCache(cacheKey: String): BooksResponse? {
        val raw = keyValueStore.readValue(cacheKey) ?: return null
        return runCatching {
            CategoryConstants.cacheJson.decodeFromString(BooksResponse.serializer(), raw)
        }.getOrNull()
    }

    fun fetchBooks(category: String): List<BookSummary> {
        val isRecommend = category == "recommend"
        // The recommend tab takes 160 uncategorised recommendations; other tabs take 60 scoped to
        // the category.
        val recommended = loadRecommendations(if (isRecommend) 160 else 60, if (!isRecommend) category else null)
        if (isRecommend) return recommended
        // If the tab load returns null or no items, the category recommendations are shown
        // instead.
        val diverse = (loadBooks(size = 30, tab = category)?.items ?: emptyList()).ifEmpty { recommended }
        return diverse
    }

    fun readCachedHomeConfig(): HomeConfig? {
        // Once loaded, the memory copy is always returned. A parse failure is not remembered, so
        // storage is read again on the next call.
        homeConfig?.let { return it }
        val raw = keyValueStore.readValue(homeConfigCacheKey) ?: return null
        val parsed = runCatching {
            CategoryConstants.cacheJson.decodeFromString(HomeConfig.serializer(), raw)
        }.getOrNull()
        if (parsed != null) {
            homeConfig = parsed
        }
        return parsed
    }

    fun getBookDetail(book: BookSummary): BookDetail? {
        val mapKey = b0.e(book)
        // Entries with no episodes, or that fail b0.C for this book, are ignored at every level.
        val memoryDetail = bookCache2[mapKey]
            ?.takeIf { it.episodes.isNotEmpty() && b0.C(it, book) }
        if (memoryDetail != null) return memoryDetail

        val diskKey = detailCacheKey(book)
        val diskDetail = keyValueStore.readValue(diskKey)?.let { raw ->
            runCatching {
                CategoryConstants.cacheJson.decodeFromString(BookDetail.serializer(), raw)
            }.getOrNull()
        }?.takeIf { it.episodes.isNotEmpty() && b0.C(it, book) }
        if (diskDetail != null) {
            bookCache2[mapKey] = diskDetail
            return diskDetail
        }

        // This key uses only the book id. The copy gets localDetailApiBase from b0.q(book) before
        // going through cacheBookDetail.
        val legacyDetail = keyValueStore.readValue("novel_detail_cache_v3_${book.id}")?.let { raw ->
            runCatching {
                CategoryConstants.cacheJson.decodeFromString(BookDetail.serializer(), raw)
            }.getOrNull()
        }?.takeIf { it.episodes.isNotEmpty() && b0.C(it, book) }
            ?: return null
        val scopedDetail = legacyDetail.copy(localDetailApiBase = b0.q(book))
        cacheBookDetail(scopedDetail, book)
        return scopedDetail
    }

    suspend fun fetchCategories(): List<Category> {
        // Categories are fetched once per process. A failed request throws and stores nothing, so
        // the next call tries again.
        pendingItems?.let { return it }
        val payload = httpClient.get(ServerConfig.apiBaseUrl() + "/api/categories").body<List<Category>>()
        pendingItems = payload
        return payload
    }

    fun applyLocalRecord(record: LocalBookRecord): BookSummary {
        val book = record.book
        return book.copy(
            coverWidth = record.coverWidth,
            coverHeight = record.coverHeight,
            coverBytes = record.coverBytes,
            coverCached = record.coverCached,
            displayOrder = computeDisplayOrder(book)
        )
    }

    fun applyLocalRecords(response: BooksResponse): BooksResponse {
        // If two records share a b0.e key, associateBy keeps the last one.
        val index = loadLocalBookIndex().records.associateBy { b0.e(it.book) }
        val mergedItems = response.items.map { incoming ->
            val local = index[b0.e(incoming)]

            local?.let { applyLocalRecord(it) } ?: incoming

        }
        return response.copy(items = dedupeBooks(mergedItems))
    }

    suspend fun loadBookDetail2(book: BookSummary): BookDetail? {
        // Order is memory or disk, then fetchBookDetail2 (failures swallowed), then
        // loadBookDetail. If that throws, the code waits 1 s, drops the memory entry and fetches
        // once more, and any error from that retry propagates.
        getBookDetail(book)?.let { return refreshSparseDetail(book, it) }

        runCatching { fetchBookDetail2(book) }.getOrNull()?.let { return refreshSparseDetail(book, it) }

        return runCatching { loadBookDetail(book) }.getOrElse {
            delay(1000)
            bookCache2.remove(b0.e(book))

            fetchBookDetail2(book)
        }
    }

    fun buildStartupSnapshot(): BookstoreStartupSnapshot {
        val cachedHomeConfig = readCachedHomeConfig()
        val cachedCategories = CategoryConstants.categoryKeys.mapNotNull { category ->
            val bookCategory = category.takeIf { it != "recommend" }
            val recommend = category.takeIf { it == "recommend" }
            val cacheKey = buildCacheKey(1, 30, bookCategory, recommend, null)
            // Only memory and disk are read; the snapshot never touches the network.
            val response = bookCache[cacheKey] ?: readBooksCache(cacheEntryKey(cacheKey))
            val items = displayOrderBooks(response?.items ?: emptyList())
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
                val response = detailCache2[resolvedUrl]
                    ?: readBooksCache(novelApiCacheKey(resolvedUrl))
                val items = response?.items
                    ?.takeIf { it.isNotEmpty() }
                    ?: return@mapNotNull null
                // If sections share an id, toMap keeps the last one.
                section.id to displayOrderBooks(items)
            }
            .toMap()
        // The revision goes up on every build, even when the content is unchanged.
        snapshotVersion += 1
        return BookstoreStartupSnapshot(
            homeConfig = cachedHomeConfig,
            categories = cachedCategories,
            homeSections = cachedHomeSections,
            revision = snapshotVersion
        )
    }

    suspend fun fetchHomeConfig(forceRefresh: Boolean): HomeConfig {
        if (!forceRefresh) {
            readCachedHomeConfig()?.let { return it }
        }
        val config = downloadHomeConfig("https://config.example/app/app_home_config.json")
        homeConfig = config
        // A failed cache write is ignored, and the downloaded config is still returned.
        runCatching {
            keyValueStore.writeValue(
                homeConfigCacheKey,
                CategoryConstants.cacheJson.encodeToString(HomeConfig.serializer(), config)
            )
        }
        return config
    }

}
