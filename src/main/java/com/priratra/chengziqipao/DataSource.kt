package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import parsing.EpisodeNumberParser

class DataSource {

    val http = HttpClient(OkHttp) {
        // Non-2xx responses do not throw, so callers must check the status themselves.
        expectSuccess = false
    }

    val store = KeyValueStore()

    val bookCache = linkedMapOf<String, BookSummary>()

    val bookCacheBySource = linkedMapOf<String, BookSummary>()

    val summaryCache = linkedMapOf<String, BookSummary>()

    val detailCacheBySource = linkedMapOf<String, BookDetail>()

    val booksResponseCache = linkedMapOf<String, BooksResponse>()

    var cachedBooks: List<BookSummary>? = null

    var homeConfig: HomeConfig? = null

    var listenConfig: ListenConfig? = null

    var systemInfo: SystemInfoResponse? = null

    var localBookIndex: LocalBookIndex? = null

    var localIndexLoaded = false

    var localIndexDirty = false

    var lastRefreshAt = 0L

    val authRefreshMutex = Mutex()

    val detailEnsureMutex = Mutex()

    val cacheMutex = Mutex()

    val snapshotStore = MutableStateFlow(BookstoreStartupSnapshot(null, emptyList(), emptyList(), 0L))

    val startupFlow: StateFlow<BookstoreStartupSnapshot> = snapshotStore.asStateFlow()

    // Stable per install when a launch seed is stored, otherwise derived from time and this instance.
    val hashSeed = store.get("bookstore_launch_seed_v1")?.hashCode()
        ?: (System.currentTimeMillis().toInt() xor hashCode())

    private fun coverScore(summary: BookSummary): Int {
        val raw = summary.coverUrl?.trim().orEmpty()
        // A book with an id but no cover URL still ranks above an id-less book without one.
        if (raw.isBlank()) return if (summary.id > 0) -20 else -100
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
            // A locally cached cover with known size always outranks any URL-only score, which
            // tops out near 208. For example, 800x700 has area 560,000 and short side 700, so it
            // is tier 3 and scores 3,000,000.
            return tier * 1_000_000
        }
        val lower = raw.lowercase()
        var score = if (summary.id > 0) 138 else 130
        if (lower.contains("/api/image") || lower.contains("/image/")) score += 12
        if (lower.startsWith("https://")) score += 8
        if (lower.contains("r2") || lower.contains("raw/") || lower.contains("master/") || lower.contains("original")) {
            score += 14
        }
        if (Regex("""\.(jpg|jpeg|png|webp)(\?|$)""").containsMatchIn(lower)) score += 6
        // A size number counts only when no digit touches it, so "1080" inside "10800" is ignored.
        val sizedToken = Regex("""(?:^|[^\d])(240|300|360|480|500|600|720|800|960|1080|1200)(?:[^\d]|$)""")
            .findAll(lower)
            .mapNotNull { it.groupValues[1].toIntOrNull() }
            .maxOrNull()
        if (sizedToken != null) {
            // The largest size token adds a capped bonus: 480 adds 12, and 1200 adds 30.
            score += (sizedToken / 40).coerceAtMost(30)
        }
        if ("default" in lower || "placeholder" in lower || "nocover" in lower || "no-cover" in lower) {
            // Placeholder-looking URLs lose 90, which puts them below any ordinary URL.
            score -= 90
        }
        return score
    }

    suspend fun prefetchChapters(summary: BookSummary, allowReload: Boolean) {
        // Falls back to getBookDetail when the fetch throws or returns null.
        val initialDetail = runCatching { fetchBookDetail(summary) }.getOrNull()
            ?: getBookDetail(summary)
            ?: return
        // A detail for a different book is never cached under this summary.
        if (!EpisodeNumberParser.isSameBook(initialDetail, summary)) return
        val detail = refreshSparseDetail(summary, initialDetail)
        if (!EpisodeNumberParser.isSameBook(detail, summary)) return
        cacheBookDetail(detail, summary)
        var needReload = false
        // Only the first three episodes are warmed. Only the first episode's content decides
        // whether a reload is needed.
        detail.episodes.take(3).forEachIndexed { index, episode ->
            val content = runCatching { EpisodeUrlResolver.fetchChapterContent(summary, episode) }.getOrDefault("")
            if (index == 0) {
                val value = content.trim()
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
            // Spaces out chapter requests so the prefetch does not fire them back to back.
            delay(60)
        }
        // The reload happens at most once per call, and only when the caller allows it.
        if (allowReload && needReload && detail.episodes.isNotEmpty()) {
            val fresh = runCatching { loadBookDetail(summary) }.getOrNull() ?: return
            if (!EpisodeNumberParser.isSameBook(fresh, summary)) return
            if (fresh.episodes.isNotEmpty()) {
                cacheBookDetail(fresh, summary)
                // The reloaded chapters are fetched with a summary built from the fresh detail,
                // not the stale one passed in.
                val freshSummary = EpisodeNumberParser.toBookSummary(fresh)
                fresh.episodes.take(3).forEach { episode ->
                    runCatching { EpisodeUrlResolver.fetchChapterContent(freshSummary, episode) }
                    delay(60)
                }
            }
        }
    }

    companion object {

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
            "novel_detail_cache_v4_${summary.id}_${EpisodeNumberParser.sourceKey(summary).hashCode()}"

        fun matchesSearch(summary: BookSummary, query: String): Boolean {
            val normalizedQuery = normalizeTitle(query)
            // Queries shorter than two characters after normalization never match.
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
            val relevant = haystack.contains(normalizedQuery) ||
                title.contains(normalizedQuery) ||
                (normalizedQuery.contains(title) && title.length >= 2) ||
                normalizedQuery.all { char -> title.contains(char) }
            return relevant
        }

        fun resolveUrl(rawUrl: String): String {
            val trimmed = rawUrl.trim()
            return when {
                trimmed.startsWith("http://") || trimmed.startsWith("https://") -> trimmed
                trimmed.startsWith("/") -> ApiConfig.getBase() + trimmed
                else -> ApiConfig.getBase() + "/" + trimmed
            }
        }

        fun normalizeTitle(value: String): String {
            return value.trim().lowercase()
                .replace(Regex("[\\s《》【】\\[\\]（）()\"“”'，。！？!?:：;；、·._\\-]+"), "")
        }

        fun candidateBaseUrls(baseUrl: String): List<String> {
            // The caller's base keeps priority. Entries that fail to normalize are dropped, and
            // duplicates collapse.
            return listOf(baseUrl, ApiConfig.getBase(), "https://books.example").mapNotNull { EpisodeNumberParser.normalize(it) }.distinct()
        }
    }
}
