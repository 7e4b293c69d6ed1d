/*
 * Serves one book's chapters to the reader by 1-based index into an episode list. A chapter's text
 * comes from a map keyed by episode id that is shared with the caller. An entry that fails
 * PlaybackProgressStore.isUsableText counts as missing, so it is fetched through
 * EpisodeContentLoader, fetched once more after a pause if still unusable, and cached only if
 * usable. The companion keeps each book page's chapter links in SharedPreferences as Gson JSON and
 * crawls them only when nothing usable is stored.
 */
package com.priratra.chengziqipao

import android.content.Context
import app.reader.BookLoader
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * 按书籍提供章节目录与正文（阅读器的 BookLoader）。The ad-callback half that R8 had merged into this
 * class stands in ChapterSourceAdListener.
 */
class ChapterSource private constructor(
    val context: Any?,
    val episodes: Any?,
    val chapterCache: Any?,
    val book: Any?,
) : BookLoader {

    /**
     * The typed constructor stores the title as context, the map that loadChapterText reads and
     * fills, and the book that EpisodeContentLoader uses.
     */
    constructor(title: String, episodes: List<Episode>?, chapterCache: MutableMap<Int, String>, book: BookSummary) : this(
        title as Any?,
        episodes as Any?,
        chapterCache as Any?,
        book as Any?,
    )

    override fun getName(): String = this.context as String

    @Suppress("UNCHECKED_CAST")
    override fun getChapterCount(): Int = (this.episodes as List<Episode>).size

    @Suppress("UNCHECKED_CAST")
    override fun getChapterTitle(chapIndex: Int): String = (this.episodes as List<Episode>)[chapIndex - 1].title

    @Suppress("UNCHECKED_CAST")
    override fun loadChapterText(chapIndex: Int): String {
        val cache = this.chapterCache as MutableMap<Int, String>
        val episode = (this.episodes as List<Episode>)[chapIndex - 1]
        val chapterId = episode.id
        var content: String? = cache[chapterId]
        if (content != null && !PlaybackProgressStore.isUsableText(content)) {
            content = null
        }
        if (content == null) {
            // The entry is removed before fetching, so a rejected entry is not kept if both
            // fetches fail.
            cache.remove(chapterId)
            content = runBlocking(Dispatchers.IO) { EpisodeContentLoader(this@ChapterSource, episode) }
            // 首次结果不可用时稍等后再试一次
            if (!PlaybackProgressStore.isUsableText(content)) {
                try {
                    Thread.sleep(800L)
                } catch (_: Exception) {
                }
                content = runBlocking(Dispatchers.IO) { EpisodeContentLoader(this@ChapterSource, episode) }
            }
            // Unusable text is still returned for this call but is not cached, so the next call
            // fetches again.
            if (PlaybackProgressStore.isUsableText(content)) {
                cache[chapterId] = content
            }
        }
        // Null or blank content becomes a fixed failure message, which is split into paragraphs
        // like real text.
        val text = if (content != null && !content.isBlank()) content else "本章内容加载失败，请稍后重试"
        return AppState.splitParagraphs(text).joinToString("\n")
    }

    companion object {
        /** A book page's chapter links: those cached for it (app_chapter_cache), else crawled and cached. */
        suspend fun fetch(context: Context, bookUrl: String): List<ChapterLink> = withContext(Dispatchers.IO) {
            // A missing, unreadable or stored-empty list all return empty, and each of these leads
            // to a crawl.
            var list = readCachedChapters(context, bookUrl)
            if (list.isEmpty()) {
                list = ChapterCrawler.getChapterList(bookUrl) as List<ChapterLink>
                // An empty crawl is not stored, so every later call crawls again.
                if (list.isNotEmpty()) {
                    saveCachedChapters(context, list, bookUrl)
                }
            }
            list
        }

        /** The chapter links kept for a book page in app_chapter_cache; none when absent or unreadable. */
        fun readCachedChapters(context: Context, bookUrl: String): List<ChapterLink> {
            // Lists are stored per book under "chapters_" plus the URL, with mode 0 (private).
            val raw = context.getSharedPreferences("app_chapter_cache", 0).getString("chapters_" + bookUrl, null)
                ?: return emptyList()
            // A parse exception or a JSON null both give an empty list rather than an error.
            return runCatching { Gson().fromJson<List<ChapterLink>>(raw, ChapterListTypeToken().type) }.getOrNull()
                ?: emptyList()
        }

        fun saveCachedChapters(context: Context, chapters: List<ChapterLink>, bookUrl: String) {
            // This overwrites the earlier list, and apply() writes to disk in the background.
            context.getSharedPreferences("app_chapter_cache", 0).edit()
                .putString("chapters_" + bookUrl, Gson().toJson(chapters)).apply()
        }
    }
}
