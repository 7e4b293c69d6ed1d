/*
 * Loads the HTML of the first episode's source page on the IO dispatcher and passes it, with the
 * summary, the full episode list and index 0, to the optional cache writer. An empty episode list
 * ends the call before any fetch.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FirstEpisodeSummaryLoader(
    private val episodes: List<Episode>,
    private val summary: BookSummary,
    private val cacheWrite: ((BookSummary, List<Episode>, Int, String) -> Unit)?
) {
    suspend fun load(scope: CoroutineScope) {
        val firstEp = episodes.firstOrNull() ?: return
        // Falls back to the summary's own description when the page cannot be loaded
        val html = runCatching {
            withContext(Dispatchers.IO) {
                PlaybackProgressStore.fetchPage(firstEp.sourcePageUrl ?: "", referer = null)
            }
        }.getOrDefault(summary.description ?: "")
        // The 0 is firstEp's index in episodes; when cacheWrite is null, the fetched text is
        // dropped.
        cacheWrite?.invoke(summary, episodes, 0, html)
    }
}
