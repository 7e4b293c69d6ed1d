/*
 * After a 500 ms wait, resolves the current episode's media through the repository and starts it
 * on the view model with metadata and speed, or sets an error message if resolution fails.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class PlayEpisodeAction(
    private val player: AppViewModel,
    private val currentEpisodeState: MutableState<Episode?>,
    private val repository: BookRepository,
    private val bookSummaryState: MutableState<BookSummary?>,
    private val progressState: MutableState<Number>,
    private val errorMessageState: MutableState<String?>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        delay(500)
        // The episode is read after the wait, so a change made during the delay is the one played;
        // with none selected, nothing changes.
        val episode = currentEpisodeState.value ?: return
        val media =
            runCatching {
                repository.resolveEpisode(episode.id, refresh = true)
            }.onFailure { if (it is CancellationException) throw it }.getOrNull()
        if (media != null) {
            bookSummaryState.value?.let { s ->
                player.updateMetadata(s.title, episode.title, s.coverUrl)
            }
            player.play(media.mediaUrl, media.headers)
            // The value held in progressState is applied as the playback speed.
            player.setSpeed(progressState.value.toFloat())
            errorMessageState.value = null
        } else {
            errorMessageState.value = "音频播放失败，请尝试重新播放"
        }
    }
}
