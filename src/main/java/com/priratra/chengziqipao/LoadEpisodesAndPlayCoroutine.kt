/*
 * Loads a book's chapter list and turns it into episodes. It then chooses the starting episode and
 * character position from saved progress, or from the requested index when no progress matches.
 * The chosen chapter's text is fetched on the IO dispatcher. If a listen handler is registered, a
 * request is sent to it; otherwise playback is started directly. Finally progress is saved under
 * the same book key that was used to read it.
 */
package com.priratra.chengziqipao

import android.widget.Toast

import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * `initialIndex` is only a fallback, used when no saved episode is found in the chapter list.
 */
class LoadEpisodesAndPlayCoroutine(
    private val host: JsBridge,
    private val book: WelfareBookMeta,
    private val initialIndex: Int,
    private val bookUrl: String,
) {
    suspend fun run() {
        val view = host.webView
        val link = book
        // the book page's chapter links: those cached for it, else crawled and cached (ChapterSource)
        val chapters = ChapterSource.fetch(view.context, link.url)
        // Returning here leaves nothing played or saved. It also guarantees at least one episode,
        // which the later `coerceIn` range needs.
        if (chapters.isEmpty()) {
            run {
                Toast.makeText(view.context, "获取目录失败，暂时无法听书", Toast.LENGTH_SHORT).show()
            }
            return
        }
        val episodes = run {
            val episodelist = ArrayList<Episode>()
            var index = 0
            // Episode ids are hashes of the chapter URLs, and `sortOrder` counts up from 0 in the
            // order the chapters come back.
            for (cl in chapters) {
                val episode = Episode(
                    id = cl.url.hashCode(),
                    title = cl.title,
                    sourcePageUrl = cl.url,
                    sortOrder = index++
                )
                episodelist.add(episode)
            }
            episodelist
        }
        // Progress is keyed by the hash of the book URL, the same value later used as the summary
        // id and in the saved state.
        val progress = PlaybackProgressStore.loadProgress(book.url.hashCode())
        // 按保存的选集 id（或其页面地址的哈希）找回上次的位置，找不到为 -1
        val foundIndex = if (progress != null) {
            val episodeId = progress.episodeId
            run {
                if (episodeId == null) {
                    -1
                } else {
                    // A saved id matches either an episode's `id` or the hash of its page URL. For
                    // episodes built above, both equal the URL hash.
                    episodes.indexOfFirst { it.id == episodeId || it.sourcePageUrl?.hashCode() == episodeId }
                }
            }
        } else {
            -1
        }
        // A negative `initialIndex` falls back to 0. For example, with no progress and
        // `initialIndex` -3, the start is episode 0.
        val finalInitial = if (foundIndex >= 0) {
            foundIndex
        } else {
            val episodeIndex = initialIndex
            if (episodeIndex >= 0) episodeIndex else 0
        }
        // This clamps an index that is too large. For example, with 10 episodes and a fallback
        // index of 15, playback starts at 9.
        val clampedIndex = finalInitial.coerceIn(0, episodes.lastIndex)
        val selected = run {
            val sel = episodes[clampedIndex]
            sel
        }
        var startPos = 0
        // A start position is restored only when the saved episode was found, so a fallback start
        // always begins at 0.
        if (foundIndex >= 0) {
            val scrollHint = progress?.scrollHint
            // A positive `scrollHint` wins. Otherwise `charOffset` is used only above 50: an
            // offset of 30 gives 0, and 120 gives 120.
            startPos = if ((scrollHint ?: 0) > 0) scrollHint!!
                       else (progress?.charOffset ?: 0).let { if (it > 50) it else 0 }
        }
        val rawContent = withContext(Dispatchers.IO) {
            if (selected.sourcePageUrl.isNullOrBlank()) {
                selected.content
            } else {
                ChapterCrawler.loadChapterContent(selected.sourcePageUrl)
            }
        }
        // A missing or blank chapter text is replaced by the book description, so playback always
        // has some content.
        val content = if (rawContent.isNullOrBlank()) book.description else rawContent
        val summary2 = BookSummary(
            id = book.url.hashCode(),
            title = book.title,
            author = book.author.takeIf { it.isNotBlank() && it != "未知" },
            coverUrl = book.coverUrl.takeIf { it.isNotBlank() },
            description = book.description.takeIf { it.isNotBlank() },
            sourceUrl = book.url,
            type = "reading",
            source = "welfare"
        )
        val serviceRequest = ReaderListenRequest(summary2, episodes, clampedIndex, content, startPos)
        val logger = run {
            val logger2 = AppState.listenResultHandler
            logger2
        }
        // With no handler registered, playback is stopped and restarted here with the same values
        // as the request. Otherwise the handler receives the request on `AppState.ioScope`.
        if (logger == null) {
            PlayerHolder.stop(false)
            PlayerHolder.start(summary2, episodes, clampedIndex, content, startPos)
            run {
                Toast.makeText(view.context, "开始听书", Toast.LENGTH_SHORT).show()
            }
        } else {
            AppState.ioScope.launch {
                logger.invoke(serviceRequest)
            }
        }
        // the chapter and character reached, as loadProgress above reads them back
        PlaybackProgressStore.saveProgress(
            ReaderProgressState(book.url.hashCode(), selected.id, selected.title, charOffset = startPos, timestamp = System.currentTimeMillis())
        )
    }
}
