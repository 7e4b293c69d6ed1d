package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlin.math.abs
import kotlin.random.Random
import kotlinx.serialization.encodeToString

class BookRepository(
    private val httpClient: HttpClient = HttpClient {
        install(ContentNegotiation) { json(JsonConfig.json) }
    },
    private val keyValueStore: PrefsStore = PrefsStore(),
    private val hashSalt: Int = Random.nextInt()
) {
    private val bookCache = LinkedHashMap<String, BooksResponse>()
    private val detailCache = LinkedHashMap<String, BookDetail>()
    private val detailCache2 = LinkedHashMap<String, BooksResponse>()
    private var homeConfig: HomeConfig? = null
    private var pendingItems: MutableList<HomeItem>? = null
    private var listenConfig: ListenConfig? = null

    suspend fun fetchBooksPage(
        page: Int,
        pageSize: Int,
        category: String? = null,
        tab: String? = null,
        keyword: String? = null,
        refresh: Boolean = false
    ): BooksResponse {
        val cacheKey = buildCacheKey(page, pageSize, category, tab, keyword)
        if (!refresh) {
            // Local records are reapplied on every cache hit, not only when first stored.
            bookCache[cacheKey]?.applyLocalRecords()?.let { return it }
            // A disk hit is promoted into the memory cache so later calls skip the disk read.
            readBooksCache(novelBooksCacheKey(cacheKey))?.applyLocalRecords()?.let {
                bookCache[cacheKey] = it
                return it
            }
        }
        val response = httpClient.get("${ApiConfig.novelApiBase}/api/books") {
            parameter("page", page)
            parameter("pageSize", pageSize)
            if (!category.isNullOrBlank()) parameter("category", category)
            if (!tab.isNullOrBlank()) parameter("tab", tab)
            if (!keyword.isNullOrBlank()) parameter("q", keyword)
            if (refresh) parameter("refresh", "true")
        }.body<BooksResponse>().withLocalDetailBase(ApiConfig.novelApiBase)
        val isLiveSearch = !keyword.isNullOrBlank()
        // An empty live-search result is not cached, so repeating the same query goes to the
        // network again.
        if (isLiveSearch && response.items.isEmpty()) return response
        bookCache[cacheKey] = response
        cacheSearchResponse(
            cacheKey = novelBooksCacheKey(cacheKey),
            response = response,
            includeGlobal = true,
            mappedKeys = buildSet {
                // Category and tab keys are trimmed and lowercased, so "Fantasy " and "fantasy"
                // share one key.
                category?.trim()?.takeIf { it.isNotEmpty() }?.let { add("category:${it.lowercase()}") }
                tab?.trim()?.takeIf { it.isNotEmpty() }?.let { add("tab:${it.lowercase()}") }
            }
        )
        return response
    }

    /** Returns the book's display order, or a stable pseudo-random one seeded from its cache key. */
    internal fun computeDisplayOrder(book: BookSummary): Int {
        // A non-zero stored order wins, and 0 means unset.
        if (book.localDisplayOrder != 0) return book.localDisplayOrder
        // hashSalt defaults to a new random value per repository, so an order is stable within one
        // instance but changes across instances unless a salt is passed in.
        val seed = book.cacheKey.hashCode() xor hashSalt
        val value = Random(seed).nextInt()
        // abs(Int.MIN_VALUE) overflows and stays negative, so that one value maps to 0 to keep
        // every order non-negative.
        if (value == Int.MIN_VALUE) return 0
        return abs(value)
    }

    suspend fun refreshBook(book: BookSummary): RefreshHint {
        var lastError: String? = null
        // Bases are tried in order. A thrown request records its message and moves on to the next
        // base.
        for (apiBase in candidateBaseUrls(book.apiBase)) {
            val url = "$apiBase/api/books/${book.id}/refresh"
            val response = runCatching {
                httpClient.get(url)
            }.getOrElse {
                lastError = it.message ?: it::class.simpleName
                continue
            }
            // An unreadable body is treated as empty text rather than failing the refresh.
            val responseText = runCatching { response.bodyAsText() }.getOrDefault("")
            if (response.status.isSuccess()) {
                val refreshedTitle = Regex("\"\$key\"\\s*:\\s*\"([^\"]*)\"")
                    .find(responseText)
                    ?.groupValues
                    ?.getOrNull(1)
                // A missing or blank title counts as success, and only a differing normalized
                // title falls through to the next base.
                if (refreshedTitle.isNullOrBlank() ||
                    refreshedTitle.normalizeTitle() == book.title.normalizeTitle()
                ) {
                    return RefreshHint(title = refreshedTitle, success = true)
                }
                lastError = "Refresh returned another book: expected=${book.title} actual=$refreshedTitle"
            } else {
                lastError = "Refresh failed: ${response.status} url=$url body=${responseText.take(180)}"
            }
        }
        // This returns the last failure seen. With no candidate bases it is null.
        return RefreshHint(error = lastError)
    }

    suspend fun fetchBookByUrl(
        url: String,
        forceRefresh: Boolean = false
    ): BooksResponse? {
        val resolved = url.resolveUrl()
        if (!forceRefresh) {
            detailCache2[resolved]?.applyLocalRecords()?.let { return it }
            readBooksCache(novelApiCacheKey(resolved))?.let {
                detailCache2[resolved] = it
                return it.applyLocalRecords()
            }
        }
        val response = httpClient.get(resolved).body<BooksResponse>()
            .withLocalDetailBase(resolved)
        detailCache2[resolved] = response
        cacheSearchResponse(
            cacheKey = novelApiCacheKey(resolved),
            response = response,
            includeGlobal = true,
            mappedKeys = buildSet {
                add("api:$resolved")
                // Values are taken raw from the query string, without URL decoding, then
                // lowercased.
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
        map { book -> book.copy(localDisplayOrder = 0).let { it.copy(localDisplayOrder = computeDisplayOrder(it)) } }
            .dedupeBooks()

    internal fun cacheBookDetail(detail: BookDetail, fetchedBook: BookSummary) {
        // Details with no episodes, or for a different book, are never cached.
        if (detail.episodes.isEmpty()) return
        if (!detail.isSameBook(fetchedBook)) return
        detailCache[fetchedBook.cacheKey] = detail
        // A failed disk write is ignored, and the memory cache keeps the detail.
        runCatching { keyValueStore.write(fetchedBook.detailCacheKey(), JsonConfig.lazyCache.encodeToString(detail)) }
    }

    fun lookupResponse(url: String): BooksResponse? {
        val resolved = url.resolveUrl()
        return (detailCache2[resolved]
            ?: readBooksCache(novelApiCacheKey(resolved))
                ?.also { detailCache2[resolved] = it })
            ?.applyLocalRecords()
    }
}
