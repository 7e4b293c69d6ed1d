package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.request.get
import io.ktor.client.statement.bodyAsText
import java.util.Locale
import kotlinx.serialization.builtins.ListSerializer

class BookRepository(
    private val httpClient: HttpClient,
    private val keyValueStore: PrefsStore,
    private val codec: AuthStateHolder
) {
    private val bookCache = mutableMapOf<String, BooksResponse>()
    private val recommendCache = mutableMapOf<String, List<BookSummary>>()
    private val searchCache = mutableMapOf<String, List<BookSummary>>()
    private var localBookIndex: LocalBookIndex? = null
    private var homeConfig: HomeConfig? = null
    private var listenConfig: ListenConfig? = null
    private var systemInfo: SystemInfoResponse? = null

    companion object {
        /**
         * Nulls become empty fields, so null and "" give the same key. For example, (1, 2, null,
         * "x", " a ") gives "1|2||x|a".
         */
        fun buildCacheKey(source: Int, page: Int, scope: String?, category: String?, queryText: String?): String {
            return listOf(
                source.toString(),
                page.toString(),
                scope.orEmpty(),
                category.orEmpty(),
                queryText.orEmpty().trim()
            ).joinToString("|")
        }

        fun resolveSectionUrl(section: HomeConfigSection): String {
            return when {
                section.refreshable && section.apiTemplate.isNotBlank() -> {
                    // A start page below 1 is sent as 1. For example, startPage 0 turns "{page}"
                    // into "1".
                    val page = section.startPage.coerceAtLeast(1).toString()
                    section.apiTemplate.replace("{page}", page)
                }
                section.api.isNotBlank() -> section.api
                section.tabs.isNotEmpty() -> section.tabs.first().api
                else -> ""
            }
        }

        private fun withLocalDetailBase(response: BooksResponse, apiBase: String): BooksResponse {
            val normalizedBase = normalizeApiBase(apiBase) ?: ApiConfig.getNovelApiBase().trimEnd('/')
            return response.copy(
                items = response.items.map {
                    // A book's own detail base wins. Otherwise the response base is used, and then
                    // the global novel base.
                    val bookBase = normalizeApiBase(it.localDetailApiBase) ?: normalizedBase
                    it.copy(localDetailApiBase = bookBase)
                }
            )
        }
    }

    fun loadCachedAudioBooks(page: Int, category: String?): BooksResponse? {
        // The "audio|" prefix keeps audio entries apart from novel entries in the shared
        // bookCache.
        val key = "audio|" + buildCacheKey(1, page, null, category, null)
        bookCache[key]?.let { return it }
        cachedBooksJson(bookCacheStorageKey(key))?.let { cached ->
            bookCache[key] = cached
            return cached
        }
        return null
    }

    fun loadBooks(source: Int, page: Int, scope: String? = null, category: String? = null): BooksResponse? {
        val key = buildCacheKey(source, page, scope, category, null)
        val cached = bookCache[key] ?: cachedBooksJson(novelCacheStorageKey(key))?.let { stored ->
            normalizeNovelResponse(stored).also { bookCache[key] = it }
        }
        // Memory hits are normalized on return as well, so callers always get a normalized
        // response. Nothing is fetched here, and a miss gives null.
        return cached?.let { normalizeNovelResponse(it) }
    }

    suspend fun searchBooks(source: Int, page: Int, scope: String?, category: String?, queryText: String): BooksResponse {
        val key = buildCacheKey(source, page, scope, category, queryText)
        searchCache[key]?.let { items ->
            return BooksResponse(
                code = 0,
                success = true,
                message = "ok",
                items = items,
                hasMore = false,
                total = items.size,
                source = "local",
                playable = true,
                isFallback = true,
                status = EncryptionStatus(encrypted = false, algorithm = "none", keyId = null, keyVersion = 0)
            )
        }
        val local = searchLocalBooks(queryText)
        if (local.isNotEmpty()) {
            return BooksResponse(
                code = 0,
                success = true,
                message = "ok",
                items = local,
                hasMore = false,
                total = local.size,
                source = "local",
                playable = true,
                isFallback = true,
                status = EncryptionStatus(encrypted = false, algorithm = "none", keyId = null, keyVersion = 0)
            )
        }
        // When nothing is cached, requireNotNull throws IllegalArgumentException, which
        // loadErrorMessage reports as a data format error.
        val response = loadBooks(source, page, scope, category)
        requireNotNull(response)
        return response
    }

    fun loadRecommendations(limit: Int, category: String? = null, tab: String? = null): List<BookSummary> {
        val tags = buildSet {
            category?.trim()?.takeIf { it.isNotEmpty() }?.let { add("category:${it.lowercase(Locale.ROOT)}") }
            tab?.trim()?.takeIf { it.isNotEmpty() }?.let { add("tab:${it.lowercase(Locale.ROOT)}") }
        }
        val local = loadLocalBookIndex().records
            .asSequence()
            .filter { record -> tags.any { tag -> tag in record.buckets } }
            .map(this::enrichLocalBook)
            .toList()
        // The limit applies after dedupe, so duplicates do not use up slots.
        return dedupeBooks(local).take(limit)
    }

    suspend fun loadListenConfig(forceRefresh: Boolean): ListenConfig {
        if (!forceRefresh) {
            listenConfig?.let { return it }
            // A stored copy that fails to parse is ignored and the config is fetched again.
            // forceRefresh skips both the memory copy and the stored copy.
            val cached = keyValueStore.readValue("listen_config_cache_v2")
            cached?.let {
                val parsed = runCatching { AppContext.json.decodeFromString(ListenConfig.serializer(), it) }.getOrNull()
                if (parsed != null) {
                    listenConfig = parsed
                    return parsed
                }
            }
        }
        val url = "https://repo.example/app/raw/master/listen_config.json"
        val text = httpClient.get(url).bodyAsText()
        val parsed = AppContext.json.decodeFromString(ListenConfig.serializer(), text)
        listenConfig = parsed
        // A failed write to storage is ignored. The fetched config is still returned and kept in
        // memory.
        runCatching {
            keyValueStore.writeValue("listen_config_cache_v2", AppContext.json.encodeToString(ListenConfig.serializer(), parsed))
        }
        return parsed
    }

    suspend fun loadStartupConfig(forceRefresh: Boolean): StartupConfig {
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
        val text = httpClient.get(url).bodyAsText()
        // An HTML response is followed through its first href link.
        if (text.trimStart().startsWith("<")) {
            val linkMatch = Regex("href=\"([^\"]+)\"").find(text)?.groupValues?.getOrNull(1)
                ?.replace("&amp;", "&")
            if (!linkMatch.isNullOrBlank()) {
                val linked = httpClient.get(linkMatch).bodyAsText()
                return AppContext.json.decodeFromString(HomeConfig.serializer(), linked)
            }
        }
        // HTML with no href reaches this line and fails as JSON.
        return AppContext.json.decodeFromString(HomeConfig.serializer(), text)
    }

    suspend fun loadSystemInfo(): SystemInfoResponse {
        systemInfo?.let { return it }
        val url = ApiConfig.getAudioApiBase() + "/api/system/info"
        val response = httpClient.get(url)
        // Only a successful response is kept, so a failed call is retried on the next request.
        return response.body<SystemInfoResponse>().also {
            systemInfo = it
        }
    }

    fun loadErrorMessage(error: Throwable): String {
        val message = error.message.orEmpty()
        // "parse" is matched in any case, but "JSON" only in upper case. kotlinx
        // SerializationException is an IllegalArgumentException, so it lands here too.
        return if (error is IllegalArgumentException || "parse" in message.lowercase(Locale.ROOT) || message.contains("JSON")) {
            "数据格式异常"
        } else {
            "接口暂时不可用"
        }
    }

    fun updateAudioDetailRoot(detail: BookDetailResponse) {
        val root = detail.data?.url?.takeIf { it.isNotBlank() }
            ?: detail.sources?.firstOrNull { it.url.isNotBlank() }?.url
            ?: return
        ApiConfig.setAudioApiBase(root)
    }

    private fun loadLocalBookIndex(): LocalBookIndex {
        localBookIndex?.let { return it }
        val cached = keyValueStore.readValue("novel_book_index_v3")
        val parsed = cached?.let {
            runCatching { AppContext.json.decodeFromString(LocalBookIndex.serializer(), it) }.getOrNull()
        }
        // The index is stored under the "_v3" key, but only a version 4 payload is used as is.
        // Anything older, or a failed parse, is rebuilt below and saved back under the same key.
        if (parsed != null && parsed.version == 4) {
            localBookIndex = parsed
            return parsed
        }

        val now = System.currentTimeMillis()
        // Records from an older index are carried over. Only when there are none is the flat book
        // pool read, with every book stamped first and last seen at the same moment.
        val legacyRecords = parsed?.records.orEmpty().ifEmpty {
            val pool = keyValueStore.readValue("novel_book_pool_cache_v2")?.let {
                runCatching { AppContext.json.decodeFromString(ListSerializer(BookSummary.serializer()), it) }.getOrNull()
            }.orEmpty()
            pool.map { book ->
                LocalBookRecord(
                    book = book,
                    buckets = categoryTags(book),
                    firstSeenAtMillis = now,
                    lastSeenAtMillis = now,
                    detailWidth = book.localCoverWidth,
                    detailHeight = book.localCoverHeight,
                    detailBytes = book.localCoverBytes,
                    detailCached = book.localCoverCached
                )
            }
        }
        // Books need a title and either a positive id or a source URL. Others are dropped because
        // they give no usable identity to group on.
        val migrated = legacyRecords
            .filter { it.book.title.isNotBlank() && (it.book.id > 0 || !it.book.sourceUrl.isNullOrBlank()) }
            .map { record ->
                val detailApiBase = normalizeApiBase(record.book.localDetailApiBase) ?: ApiConfig.getNovelApiBase().trimEnd('/')
                val book = record.book.copy(localDetailApiBase = detailApiBase)
                record.copy(book = book, buckets = record.buckets + categoryTags(book))
            }
            .groupBy { EpisodeNumberParser.cacheKey(it.book) }
            .map { (_, records) ->
                records.maxBy { it.lastSeenAtMillis }.copy(
                    buckets = records.flatMap { it.buckets }.toSet()
                )
            }
        return LocalBookIndex(version = 4, records = migrated).also {
            localBookIndex = it
            runCatching {
                keyValueStore.writeValue("novel_book_index_v3", AppContext.json.encodeToString(LocalBookIndex.serializer(), it))
            }
        }
    }

    private fun categoryTags(book: BookSummary): Set<String> {
        val text = "${book.category} ${book.author} ${book.intro}".lowercase(Locale.ROOT)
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
        val genericTabs = when {
            // Plain 言情 cannot tell period apart, so it tags both 古言 and 现言.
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
        // With no keyword hit, books with chapters fall under 都市. Books without chapters go into
        // every real tab, so they still surface somewhere.
        return (tabs + genericTabs + tagTabs).distinct().ifEmpty {
            if (book.chapters > 0) listOf("都市") else realTabs
        }.mapTo(mutableSetOf()) { "tab:${it.lowercase(Locale.ROOT)}" }
    }

}
