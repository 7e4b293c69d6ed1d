/*
 * Loads a book for the page reader. It fetches the detail, refills the shared episode list, picks
 * the chapter to resume, fetches that chapter's text and wires the drawer list and pager to show
 * it. Repository and content fetches run on Dispatchers.IO, while the states are set on the
 * caller's context. loadingState ends false on success, on a book with no chapters and on any
 * caught exception. contentCache, which the pager's ChapterSource also receives, gets the first
 * chapter's text, and prefetching runs in a separate coroutine.
 */
package com.priratra.chengziqipao

import android.util.Log
import android.widget.LinearLayout
import android.widget.ListView
import androidx.compose.runtime.MutableState
import androidx.drawerlayout.widget.DrawerLayout
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.reader.PageReaderView

class ReaderBookLoader(
    private val episodes: MutableList<Episode>,
    private val bookId: Int,
    private val initialEpisodeId: Int?,
    private val contentCache: MutableMap<Int, String>,
    private val repository: BookRepository,
    private val summary: BookSummary,
    private val bookState: MutableState<BookDetail?>,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val pagerState: MutableState<PageReaderView?>,
    private val adapterState: MutableState<EpisodeListAdapter?>,
    private val drawerState: MutableState<DrawerLayout?>,
    private val titleState: MutableState<String?>,
    private val selectedState: MutableState<*>,
    private val progressState: MutableState<Int>,
    private val listState: MutableState<Int>,
    private val chapterState: MutableState<Float>,
    private val pageState: MutableState<Int>,
    private val adState: MutableState<Boolean>
) {
    suspend fun load(scope: CoroutineScope) {
        try {
            val detail = withContext(Dispatchers.IO) {
                // A null detail makes !! throw, and the Exception catch below turns that into the
                // error message.
                repository.ensureBookDetail(summary)!!
            }
            bookState.value = detail
            val chapterEpisodes = BookRepository.sortEpisodes(detail.episodes)
            // The caller's episodes list is replaced in place with the sorted chapters, so anyone
            // holding it sees the new order.
            episodes.clear()
            episodes.addAll(chapterEpisodes)
            if (chapterEpisodes.isEmpty()) {
                errorState.value = "没有可用章节"; loadingState.value = false; return
            }
            val chapterSummary = BookDetailMapper.toSummary(detail)
            // 优先恢复阅读进度中的章节，否则使用传入的章节
            val progressIndex = PlaybackProgressStore.loadProgress(bookId)
            val resumeEpisodeId = progressIndex?.episodeId ?: initialEpisodeId
            // targetIndex is 1-based. A resume id found at position 3 gives 4 and firstEpisode
            // chapterEpisodes[3], while a missing or unknown id gives 1, the first chapter. Saved
            // progress takes priority over initialEpisodeId.
            val targetIndex = chapterEpisodes.indexOfFirst { it.id == resumeEpisodeId }
                .takeIf { it >= 0 }?.plus(1) ?: 1
            val firstEpisode = chapterEpisodes[targetIndex - 1]
            val firstText = withContext(Dispatchers.IO) {
                EpisodeUrlResolver.fetchChapterContent(chapterSummary, firstEpisode)
            }
            // Empty text is neither cached nor preloaded.
            if (firstText.isNotEmpty()) {
                contentCache[firstEpisode.id] = firstText
                EpisodeUrlResolver.preloadChapterContent(firstText)
            }
            adapterState.value = EpisodeListAdapter(chapterEpisodes)
            // The drawer is expected to have a LinearLayout as its second child, with a ListView
            // as that pane's second child. With another layout, or with no drawer, the safe casts
            // skip the list wiring without error.
            drawerState.value?.let { drawer ->
                val pane = drawer.getChildAt(1) as? LinearLayout
                val list = pane?.getChildAt(1) as? ListView
                if (list != null) {
                    list.adapter = adapterState.value
                    list.setOnItemClickListener(
                        EpisodeDrawerItemClickListener(drawer, chapterEpisodes, pagerState, adapterState, titleState, selectedState))
                }
            }
            pagerState.value?.let { pager ->
                AppState.applyReaderConfig(progressState, listState, chapterState, pageState, pager)
                // show takes the 1-based targetIndex, while the adapter below takes the 0-based
                // position.
                pager.show(ChapterSource(detail.title, chapterEpisodes, contentCache, chapterSummary), targetIndex, 0)
            }
            adapterState.value?.let { adp -> adp.selectedIndex = targetIndex - 1; adp.notifyDataSetChanged() }
            // The prefetch is launched rather than awaited, so load goes on to clear loading
            // without waiting for it. It starts from the same 1-based index.
            scope.launch(Dispatchers.IO) {
                ChapterPrefetcher.prefetch(targetIndex, chapterEpisodes, chapterSummary)
            }
            adState.value = false
            titleState.value = detail.title
            loadingState.value = false
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("ReaderScreen", "load book error", e)
            errorState.value = "加载失败: ${e.message}"; loadingState.value = false
        }
    }
}
