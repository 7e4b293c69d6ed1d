package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter

// This file holds part 7 of 9 of the BookRepository class. It covers search, search-result
// collection and book-detail lookup. The other parts declare the members below, which this
// part uses:
//   fun matchesSearch(summary: BookSummary, query: String): Boolean
//   suspend fun fetchBooksPage(page: Int, pageSize: Int, category: String?, tag: String?, keyword: String?, flag: Boolean): BooksResponse
//   suspend fun updateLocalIndex(items: List<BookSummary>, ids: Set<Int>)
//   suspend fun fetchBookDetail(summary: BookSummary): BookDetail
//   fun cacheBookDetail(detail: BookDetail, summary: BookSummary)
//   fun getBookDetail(summary: BookSummary): BookDetail?
class BookRepository {
    private val httpClient: HttpClient = resolveService()
    private val keyValueStore: PrefsStore = resolveService()
    private val authState: AuthStateHolder = resolveService()
    private var listenConfig: ListenConfig = resolveService()
    private val bookCache: LinkedHashMap<Int, BookSummary> = linkedMapOf()
    private val detailCache: LinkedHashMap<Int, BookDetail> = linkedMapOf()
    private val summaryCache: LinkedHashMap<String, BooksResponse> = linkedMapOf()

    suspend fun cacheSearchResponse(
        cacheKey: String,
        response: BooksResponse,
        indexItems: Boolean,
        excludeIds: Set<Int>,
    ) {
        // An empty response is neither stored nor indexed.
        if (response.items.isEmpty()) return
        // A failed write is ignored, so indexing still runs.
        runCatching {
            keyValueStore.writeValue(cacheKey, json.encodeToString(BooksResponse.serializer(), response))
        }
        if (indexItems) {
            updateLocalIndex(response.items, excludeIds)
        }
    }

    suspend fun searchBooks(query: String, page: Int, pageSize: Int): BooksResponse {
        val normalized = query.trim()
        if (normalized.isBlank()) {
            return BooksResponse(emptyList(), page = page, pageSize = pageSize, hasMore = false)
        }
        // Trimming lets padded queries share a key: " cat ", page 2, pageSize 20 gives
        // "search|cat|2|20".
        val baseKey = listOf("search", normalized, page.toString(), pageSize.toString()).joinToString("|")
        summaryCache[baseKey]?.let { return it }
        val remote = runCatching {
            httpClient.get("${ApiConfig.getNovelApiBase()}/api/search") {
                parameter("q", normalized)
                parameter("page", page)
                parameter("pageSize", pageSize)
            }.body<BooksResponse>()
        }.getOrNull()
        // A failed or empty remote search is not cached, so the next call tries the network again.
        if (remote != null && remote.items.isNotEmpty()) {
            summaryCache[baseKey] = remote
            return remote
        }

        // 降级方案：拉一批列表并在本地过滤（并做去重）
        val fallbackList = runCatching {
            httpClient.get("${ApiConfig.getNovelApiBase()}/api/books") {
                parameter("q", normalized)
                parameter("page", page)
                // Asks for at least 30 items (pageSize 10 becomes 30) so local filtering has more
                // to match; the filtered page can then hold more than pageSize items.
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
        // Empty results stay uncached, so a later call reruns all three strategies.
        if (response.items.isNotEmpty()) {
            summaryCache[baseKey] = response
        }
        return response
    }

    suspend fun collectSearchResults(keyword: String, limit: Int): List<BookSummary> {
        // Keyed by id, so a book found in several categories counts once and keeps the position
        // where it was first seen.
        val searchResults = LinkedHashMap<Int, BookSummary>()
        val categories = listOf("recommend", "fiction", "danmei", "male", "female", "new", "finished", "search")

        categories.forEach { category ->
            for (page in 1..20) {
                val response = runCatching {
                    if (category == "recommend") {
                        fetchBooksPage(page, 100, tag = "recommend")
                    } else {
                        fetchBooksPage(page, 100, category = category)
                    }
                }.getOrNull() ?: continue

                response.items.filter { matchesSearch(it, keyword) }.forEach { item ->
                    searchResults[item.id] = item
                }
                // Stops all scanning once enough distinct matches exist.
                if (searchResults.size >= limit) return searchResults.values.take(limit)
            }
        }
        return searchResults.values.take(limit)
    }

    suspend fun loadBookDetail(summary: BookSummary): BookDetail? {
        // Throws IllegalArgumentException for ids of zero or less, before any cache or network
        // access.
        require(summary.id > 0) { "Book detail requires a positive id" }
        // A cached detail skips the fetch; exceptions from the fetch are not caught here.
        getBookDetail(summary)?.let { return it }
        val detail = fetchBookDetail(summary)
        cacheBookDetail(detail, summary)
        return detail
    }

}
