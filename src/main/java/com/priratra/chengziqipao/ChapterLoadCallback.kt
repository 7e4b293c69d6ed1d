package com.priratra.chengziqipao

import android.content.Context
import app.reader.BookLoader

/**
 * A crawled book as the reader reads it: its chapter links and their text, taken from the chapter
 * map, else from the chapter cache, else crawled (ChapterCrawler) and kept in both.
 */
class ChapterLoadCallback(
    private val title: String,
    private val bookKey: String,
    private val chapters: List<ChapterLink>,
    private val chapterCache: MutableMap<String, String>,
    private val context: Context,
) : BookLoader {

    override fun getName(): String = title

    override fun getChapterCount(): Int = chapters.size

    override fun getChapterTitle(chapIndex: Int): String = chapters[chapIndex - 1].title

    /** The chapter's paragraphs, one a line; a chapter that can't be crawled gives the crawler's error text. */
    override fun loadChapterText(chapIndex: Int): String {
        val url = chapters[chapIndex - 1].url
        val content = chapterCache[url]?.takeIf { PlaybackProgressStore.isUsableText(it) }
            ?: PlaybackProgressStore.cachedContent(url)
            ?: ChapterCrawler.loadChapterContent(url).also { text ->
                if (PlaybackProgressStore.isUsableText(text)) PlaybackProgressStore.cacheContent(url, text)
            }
        if (PlaybackProgressStore.isUsableText(content)) chapterCache[url] = content
        return AppState.splitParagraphs(content).joinToString("\n")
    }
}
