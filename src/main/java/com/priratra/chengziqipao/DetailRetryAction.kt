/*
 * Loads a book's detail into Compose state and clears the error text first. If the detail comes
 * back with no episodes, it waits four seconds and fetches once more. If the first request fails,
 * it sets an error message.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun detailRetryAction(
    bookId: Int,
    repository: BookRepository,
    detailTitle: MutableState<BookDetail?>,
    detailDescription: MutableState<String?>,
    detailEpisodes: MutableState<Boolean>
) {
    detailDescription.value = null
    val detailResult = runCatching { repository.getAudioBookDetail(bookId) }
    detailResult.onSuccess { detail ->
        val requestSummary = detail.copy(episodes = detail.episodes.toList())
        detailTitle.value = requestSummary
        detailEpisodes.value = false
        val missingEpisodes = detail.episodes.isEmpty()
        if (missingEpisodes) {
            // Episodes may still be preparing on the server; try once more after a pause
            delay(4_000)
            // The second result replaces the stored detail only when it succeeds, so a failed
            // retry keeps the first detail.
            runCatching { repository.getAudioBookDetail(bookId) }
                .getOrNull()
                ?.let { detail ->
                    val episodes = detail.episodes.toList()
                    detailTitle.value = detail.copy(episodes = episodes)
                }
        }
    }
    // Only the first request decides the error state, and the episodes flag is cleared at the end
    // in every case.
    if (detailResult.isFailure) {
        detailTitle.value = null
        detailDescription.value = "详情加载失败，请稍后重试"
    }
    detailEpisodes.value = false
}
