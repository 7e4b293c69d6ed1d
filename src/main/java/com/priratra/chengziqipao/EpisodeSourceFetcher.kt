/*
 * Fetches an episode's source page on the IO dispatcher and reduces it to text. That text goes to
 * an optional callback, along with the summary, chapter list and index exactly as they were passed
 * in.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EpisodeSourceFetcher {
    /** 在 IO 线程加载当前集的来源页文本，失败时以提示文案代替，再交给回调。 */
    suspend fun fetch(
        onResult: ((BookSummary, List<Episode>, Int, String) -> Unit)?,
        summary: BookSummary,
        chapters: List<Episode>,
        currentIndex: Int,
        episode: Episode
    ) {
        // Cancellation is rethrown so the coroutine still stops; every other failure becomes the
        // retry message instead of an exception.
        val text = runCatching {
            val url = episode.sourcePageUrl ?: ""
            withContext(Dispatchers.IO) { PlaybackProgressStore.extractText(PlaybackProgressStore.fetchPage(url, null), url) }
        }.getOrElse { if (it is CancellationException) throw it; "加载失败，请重试" }
        onResult?.invoke(summary, chapters, currentIndex, text)
    }
}
