package com.priratra.chengziqipao

import java.io.File
import java.security.MessageDigest
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import okhttp3.OkHttpClient
import okhttp3.Request
import org.jsoup.Jsoup

/**
 * Chapter text over HTTP and its cache: plain chapter text from the books API, chapter pages whose
 * text is extracted, and the texts kept by URL in memory and under files/chapter_contents_v12.
 * Also each book's reading progress (the chapter and page the reader was left at).
 */
object PlaybackProgressStore {

    val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .readTimeout(15, TimeUnit.SECONDS)
        .followRedirects(true)
        .build()

    private const val BROWSER_USER_AGENT =
        "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/125.0.0.0 Mobile Safari/537.36"

    private val memoryCache = object : LinkedHashMap<String, String>(64, 0.75f, true) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, String>?): Boolean = size > 64
    }

    /** Texts that stand in for a chapter the source could not give. */
    private val placeholderMarkers = listOf(
        "本章内容为空", "正文正在准备", "章节内容暂未加载成功", "本章内容加载失败", "加载失败", "请求失败", "内容获取失败"
    )

    /** The body of a 2xx answer, or "" when the request fails. */
    suspend fun fetchText(url: String): String = withContext(Dispatchers.IO) {
        runCatching {
            httpClient.newCall(Request.Builder().url(url).build()).execute().use { response ->
                if (response.isSuccessful) response.body?.string().orEmpty() else ""
            }
        }.getOrDefault("")
    }

    /** A web page fetched as a browser would, with the book page as referer; "" when it fails. */
    suspend fun fetchPage(url: String, referer: String?): String = withContext(Dispatchers.IO) {
        runCatching {
            val request = Request.Builder().url(url).header("User-Agent", BROWSER_USER_AGENT)
                .apply { if (!referer.isNullOrBlank()) header("Referer", referer) }
                .build()
            httpClient.newCall(request).execute().use { response ->
                if (response.isSuccessful) response.body?.string().orEmpty() else ""
            }
        }.getOrDefault("")
    }

    /** The reading text of a chapter page: its content block, one paragraph per line group. */
    fun extractText(html: String, url: String): String {
        if (html.isBlank()) return ""
        val document = Jsoup.parse(html, url)
        document.select("script, style, iframe, ins, nav, header, footer").remove()
        val content = document.selectFirst(
            "#content, #chaptercontent, #txt, #BookText, .content, .chapter-content, .read-content, .txt, article"
        ) ?: document.body() ?: return ""
        content.select("a").remove()
        content.select("br").append("\\n")
        content.select("p").prepend("\\n")
        val paragraphs = content.text().split("\\n")
            .map { it.replace('\u00a0', ' ').trim() }
            .filter { it.length > 1 }
        return paragraphs.joinToString("\n\n") { "\u3000\u3000$it" }
    }

    fun cachedContent(url: String): String? {
        synchronized(memoryCache) { memoryCache[url] }?.let { return it }
        val file = cacheFile(url) ?: return null
        val text = runCatching { file.takeIf { it.isFile }?.readText() }.getOrNull() ?: return null
        if (!isUsableText(text)) return null
        synchronized(memoryCache) { memoryCache[url] = text }
        return text
    }

    fun cacheContent(url: String, text: String) {
        synchronized(memoryCache) { memoryCache[url] = text }
        val file = cacheFile(url) ?: return
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(text)
        }
    }

    private fun cacheFile(url: String): File? {
        val context = ActivityHolder.appContext ?: return null
        val digest = MessageDigest.getInstance("SHA-256").digest(url.toByteArray())
        val name = digest.joinToString("") { "%02x".format(it) }
        return File(File(context.filesDir, "chapter_contents_v12"), "$name.txt")
    }

    /** Enough text to read, and none of the stand-in texts. */
    fun isUsableText(text: String): Boolean {
        val value = text.trim()
        if (value.length < 20) return false
        return placeholderMarkers.none { value.contains(it) }
    }

    /** Plain chapter text from the API: any non-blank answer that is not an error page or JSON. */
    fun isValidContent(text: String): Boolean {
        val value = text.trim()
        if (value.isBlank()) return false
        if (value.startsWith("<") || value.startsWith("{")) return false
        return placeholderMarkers.none { value.contains(it) }
    }

    /** Unifies line ends and drops blank lines at both ends. */
    fun cleanPlainText(raw: String): String =
        raw.replace("\r\n", "\n").replace('\r', '\n').trim('\n', ' ', '\t', '\uFEFF')

    fun normalizeContent(text: String): String = cleanPlainText(text)

    /** An absolute URL as is; a path joined to the base. */
    fun resolveUrl(url: String, base: String): String {
        val value = url.trim()
        if (value.startsWith("http://") || value.startsWith("https://")) return value
        if (value.startsWith("//")) return "https:$value"
        return base.trimEnd('/') + "/" + value.trimStart('/')
    }

    /** The books API's chapter text and .txt files are plain text; anything else is a web page. */
    fun isDirectUrl(url: String): Boolean =
        url.contains("/api/chapters/") || url.substringBefore('?').endsWith(".txt", ignoreCase = true)

    /** Keeps a book's reading progress, one entry per book id, replacing the previous one. */
    fun saveProgress(state: ReaderProgressState) {
        SettingsStore().writeValue(progressKey(state.bookId), Json.encodeToString(ReaderProgressState.serializer(), state))
    }

    /** The reading progress last kept for a book id; null when none was kept or it cannot be read. */
    fun loadProgress(bookId: Int): ReaderProgressState? {
        val raw = SettingsStore().readValue(progressKey(bookId)) ?: return null
        return runCatching { Json.decodeFromString(ReaderProgressState.serializer(), raw) }.getOrNull()
    }

    /** Forgets a book's reading progress: the entry is emptied, which loadProgress reads as none. */
    fun clearBook(bookId: Int) {
        SettingsStore().writeValue(progressKey(bookId), "")
    }

    private fun progressKey(bookId: Int): String = "reader_progress_v1_$bookId"

    /** The chapter's text as it was cached from another of the book's API bases. */
    fun loadFallbackContent(summary: BookSummary, episode: Episode?): String? {
        if (episode == null || episode.id <= 0) return null
        return BookRepository.candidateBaseUrls(BookDetailMapper.apiBaseUrl(summary))
            .firstNotNullOfOrNull { base -> cachedContent("$base/api/chapters/${episode.id}/content") }
    }
}
