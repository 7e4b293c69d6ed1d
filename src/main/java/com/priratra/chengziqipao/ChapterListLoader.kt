/*
 * Loads a book's chapter list on the IO dispatcher and replaces the shared chapters list with it.
 * Before the reader opens, it prefetches the first two chapters into both the in-memory
 * chapterCache and PlaybackProgressStore. It then attaches a TextItemAdapter to the drawer's list,
 * restores the saved chapter and scroll offset, and opens the reader. The chapters list and
 * chapterCache are shared with the drawer click listener and the reader's load callback. Every
 * path, including an empty list and any caught Exception, ends with loadingState set to false.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.util.Log
import android.widget.LinearLayout
import android.widget.ListView
import androidx.compose.runtime.MutableState
import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.reader.PageReaderView

class ChapterListLoader(
    private val chapters: MutableList<ChapterLink>,
    private val chapterCache: MutableMap<String, String>,
    private val context: Context,
    private val bookKey: String,
    private val messageState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val readerState: MutableState<PageReaderView?>,
    private val listState: MutableState<TextItemAdapter?>,
    private val drawerState: MutableState<DrawerLayout?>,
    private val progressState: MutableState<Int>,
    private val selectedState: MutableState<*>,
    private val selectionState: MutableState<*>,
    private val pageState: MutableState<Int>,
    private val tabState: MutableState<Int>,
    private val chapterState: MutableState<Float>,
    private val headerState: MutableState<Int>,
    private val sourceId: String,
    private val siteId: String,
    private val bookName: String,
) {
    suspend fun load(coroutineScope: CoroutineScope) {
        try {
            val freshChapters = withContext(Dispatchers.IO) {
                ChapterSource.fetch(context, bookKey)
            }
            // The list is cleared before the emptiness check, so an empty fetch also empties the
            // previously shown chapters.
            chapters.clear()
            chapters.addAll(freshChapters)
            // On an empty result only the message and loading flag change; the drawer and reader
            // are left as they were.
            if (freshChapters.isEmpty()) {
                messageState.value = "获取目录失败，请更换小说源"
                loadingState.value = false
                return
            }
            // Make sure the first chapters are cached before the reader opens.
            for (index in 0 until minOf(2, freshChapters.size)) {
                // A memory-cache entry counts only if isUsableText accepts it; otherwise it is
                // removed and the persistent cache is checked, and a persistent hit is not copied
                // back into memory.
                val url = freshChapters[index].url
                var html = chapterCache[url]?.takeIf { PlaybackProgressStore.isUsableText(it) }
                if (html == null) {
                    chapterCache.remove(url)
                    html = PlaybackProgressStore.cachedContent(url)
                }
                if (html != null) continue
                // Content that fails isUsableText is dropped without caching and without raising
                // an error.
                val content = withContext(Dispatchers.IO) { ChapterCrawler.loadChapterContent(url) }
                if (PlaybackProgressStore.isUsableText(content)) {
                    chapterCache[url] = content
                    PlaybackProgressStore.cacheContent(url, content)
                }
            }
            listState.value = TextItemAdapter(chapters)
            drawerState.value?.let { drawer ->
                val panel = drawer.getChildAt(1) as? LinearLayout
                val listView = panel?.getChildAt(1) as? ListView
                listView?.adapter = listState.value
                listView?.setOnItemClickListener(
                    DrawerItemClickListener(drawer, chapters, progressState, readerState, listState, selectedState, selectionState)
                )
            }
            val reader = readerState.value
            if (reader != null) {
                AppState.applyReaderConfig(pageState, tabState, chapterState, headerState, reader)
                // Progress is keyed by the hash of bookKey, and episodeId is matched against
                // chapter URL hashes: a saved hash equal to the third chapter's URL hash gives
                // index 2 and chapter number 3.
                val progress = PlaybackProgressStore.loadProgress(bookKey.hashCode())
                // Chapter numbers are 1-based; fall back to the first chapter when the saved one is gone.
                val chapterNumber = progress?.episodeId?.let { hash ->
                    freshChapters.indexOfFirst { it.url.hashCode() == hash }.takeIf { it >= 0 }?.plus(1)
                } ?: 1
                // An offset is restored only when an episodeId was saved, with negatives clamped,
                // so -5 becomes 0; it is kept even when chapter 1 was used as the fallback.
                val offset = progress?.takeIf { it.episodeId != null }?.scrollHint?.coerceAtLeast(0) ?: 0
                progressState.value = offset
                // History is recorded before the reader is shown, using the same chapter number
                // and offset.
                freshChapters.getOrNull(chapterNumber - 1)?.let { chapter ->
                    AppState.recordBookHistory(bookKey, sourceId, siteId, offset, bookName, chapter.title, chapter.url)
                }
                // The callback receives the same chapter list and cache, so content it loads can
                // reuse entries filled above.
                reader.show(ChapterLoadCallback(sourceId, bookKey, freshChapters, chapterCache, context), chapterNumber, offset)
                // Preloading happens only when the opened chapter's content is in the memory cache
                // and not blank, which is not the case after a persistent-cache hit.
                freshChapters.getOrNull(chapterNumber - 1)?.let { chapter ->
                    chapterCache[chapter.url]?.takeIf { !it.isBlank() }?.let { EpisodeUrlResolver.preloadChapterContent(it) }
                }
            }
            loadingState.value = false
        } catch (error: Exception) {
            // Any Exception from fetching, caching or showing the reader is logged here, and its
            // message is put into the shown text.
            Log.e("WelfareReader", "load book error", error)
            messageState.value = "加载失败: ${error.message}"
            loadingState.value = false
        }
    }
}
