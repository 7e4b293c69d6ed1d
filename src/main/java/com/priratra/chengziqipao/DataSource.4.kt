package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.request.parameter
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess

// Fetches and caches book details, episode media and book lists over HTTP.
class DataSource(
    val httpClient: HttpClient,
) {
    var bookList: List<BookSummary> = emptyList()
    var configCache: ListenConfig? = null
    val bookCache = LinkedHashMap<String, BooksResponse>()
    val bookCache2 = LinkedHashMap<Int, BookDetail>()
    var snapshotVersion = 0L
    val summaryCache = LinkedHashMap<String, BookSummary>()

    suspend fun requestBookDetail(
        url: String,
        summary: BookSummary,
        source: String,
    ): BookDetail {
        val response = httpClient.get(url)
        // The body is read before the status check so a failure message can include its first 180
        // characters. If reading the body fails, an empty string is used.
        val body = runCatching { response.bodyAsText() }.getOrDefault("")
        check(response.status.isSuccess()) {
            "Book detail request failed: ${response.status} url=$url body=${body.take(180)}"
        }

        val parsed = CategoryConstants.lazyCache.decodeFromString(BookDetail.serializer(), body)
        val detail = parsed.copy(
            episodes = sortEpisodes(parsed.episodes),
            type = normalizeApiBase(source),
        )

        // A successful response must still describe the requested book and have a non-blank title,
        // or the next base is tried.
        check(detail.title.isNotBlank() && isSameBook(detail, summary)) {
            "Mismatched book detail response url=$url expected=${summary.id}/${summary.title} " +
                "actual=${detail.id}/${detail.title}"
        }
        return detail
    }

    suspend fun fetchBookDetail(summary: BookSummary): BookDetail {
        var lastError: Throwable? = null
        // Candidate bases are tried in order and the first valid detail wins. Any failure,
        // including a mismatch, moves on to the next base.
        candidateBaseUrls(apiBase(summary)).forEach { base ->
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
        // The last base's error is rethrown. An IllegalStateException is thrown only when there
        // was no base to try.
        throw lastError ?: IllegalStateException("Book detail request failed: id=${summary.id}")
    }

    fun normalizeStartupSnapshot(snapshot: BookstoreStartupSnapshot): BookstoreStartupSnapshot =
        BookstoreStartupSnapshot(
            snapshot.homeConfig,
            snapshot.tabBooks.mapValues { (_, books) -> withDisplayOrders(books) },
            snapshot.sectionBooks.mapValues { (_, books) -> withDisplayOrders(books) },
            ++snapshotVersion,
        )

    // ── Audio API（有声书）─────────────────────

    suspend fun getAudioBookDetail(id: Int): BookDetail? {
        val cached = bookCache2[id]
        // A cached detail with no episodes is ignored and fetched again.
        if (cached?.episodes?.isNotEmpty() == true) return cached

        val base = AppState.audioApiBase
        val response = httpClient.get("$base/api/books/$id")
        if (!response.status.isSuccess()) {
            error("Audio book detail request failed: ${response.status}")
        }
        val fetched = response.body<BookDetail>()
        val detail = fetched.copy(episodes = sortEpisodes(fetched.episodes))
        if (detail.id != id || detail.title.isBlank()) {
            error("Invalid audio book detail response")
        }
        // Only details with episodes are kept. An empty result also evicts any older entry for the
        // id.
        if (detail.episodes.isNotEmpty()) {
            bookCache2[id] = detail
        } else {
            bookCache2.remove(id)
        }
        return detail
    }

    suspend fun resolveEpisode(id: Int, refresh: Boolean): ResolvedMedia? {
        val base = AppState.audioApiBase
        val path = if (refresh) "/resolve?refresh=true" else "/resolve"
        val response = httpClient.get("$base/api/episodes/$id$path")
        if (!response.status.isSuccess()) {
            val diagnosticId = response.headers["x-diagnostic-id"]
            val body = runCatching { response.bodyAsText() }.getOrDefault("")
            println("[AudioApi] resolveEpisode failed: id=$id status=${response.status.value}" +
                        " diagnosticId=$diagnosticId body=$body")
            throw AudioApiException(response.status.value, diagnosticId)
        }
        val media = response.body<ResolvedMedia>()
        // A successful response with a blank media URL still counts as a failure.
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
        forceFresh: Boolean,
    ): BooksResponse? {
        val hashCheckCode = "audio|${buildCacheKey(page, pageSize, null, category, query)}"
        // forceFresh skips both caches, but the fresh result is still written back.
        if (!forceFresh) {
            bookCache[hashCheckCode]?.let { return it }
            readBooksCache(audioCacheKey(hashCheckCode))?.let {
                // A persisted hit is copied into memory so later calls skip disk.
                bookCache[hashCheckCode] = it
                return it
            }
        }
        val response = httpClient.get("${AppState.audioApiBase}/api/books") {
            parameter("page", page)
            parameter("pageSize", pageSize)
            if (!category.isNullOrBlank()) parameter("tab", category)
            if (!query.isNullOrBlank()) parameter("q", query)
            if (forceFresh) parameter("refresh", "true")
        }.body<BooksResponse>()
        // A search with no results is not cached, so repeating it hits the network again. Browse
        // pages are cached even when empty.
        if (query.isNullOrBlank() || response.items.isNotEmpty()) {
            bookCache[hashCheckCode] = response
            cacheSearchResponse(audioCacheKey(hashCheckCode), response, false, emptySet())
        }
        return response
    }

}
