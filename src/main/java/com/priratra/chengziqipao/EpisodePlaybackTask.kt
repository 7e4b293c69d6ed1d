/*
 * Resolves URLs for the first three episodes and for those near the current position, one at a
 * time. It waits 60 ms between episodes and then calls `PlaybackFinisher.finish()`.
 */
package com.priratra.chengziqipao

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay

class EpisodePlaybackTask(
    private val counterRef: Ref.IntRef,
    private val episodes: List<Episode>,
    private val summary: BookSummary
) {
    suspend fun run() {
        // The counter is read once, so later changes to it do not affect this run. The position is
        // treated as 1-based, so the current index is position minus 1.
        val position = counterRef.element
        val currentIndex = position - 1
        // With position 5 and 10 episodes, start is 2 and end is 6. That gives indices 0..6
        // without 4, so 0, 1, 2, 3, 5 and 6. With no episodes, both ranges are empty.
        val start = (position - 3).coerceAtLeast(0)
        val end = (position + 1).coerceAtMost(episodes.size - 1)
        // The first episodes plus the ones around the current position, without the current one
        val indices = ((0 until Math.min(3, episodes.size)) + (start..end))
            .toSet()
            .sorted()
            .filter { it != currentIndex }
        for (index in indices) {
            // Failures are caught and dropped, so one episode that fails does not stop the others
            // or the finish call.
            runCatching {
                EpisodeUrlResolver.resolveUrl(summary, episodes[index])
            }
            delay(60L)
        }
        PlaybackFinisher.finish()
    }
}
