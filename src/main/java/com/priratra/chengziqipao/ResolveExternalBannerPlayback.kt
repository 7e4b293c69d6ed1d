/*
 * Resolves an external episode page into playable media on the IO dispatcher, then, if that
 * episode is still selected, starts playback and records progress. A failed or blank resolution
 * stops the player and shows an error message. A successful one sets the now-playing info, volume
 * and any saved position. It also writes the updated summary into the summary state and the
 * library list, then saves the library. The recent list is refreshed and saved only when it
 * already holds this book.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ResolveExternalBannerPlayback(
    private val episodeIndex: Int,
    private val playerController: PlayerController,
    private val bookSummary: BookSummary,
    private val episode: Episode,
    private val libraryBooks: SnapshotStateList<BookSummary>,
    private val historyStore: BookListStore,
    private val recentBooks: SnapshotStateList<BookSummary>,
    private val selectedIndexState: MutableState<Int>,
    private val volumeState: MutableState<Number>,
    private val loadingState: MutableState<Boolean>,
    private val playingState: MutableState<Boolean>,
    private val errorState: MutableState<String?>,
    private val summaryState: MutableState<BookSummary>
) {
    suspend operator fun invoke() {
                        val externalSource = episode.sourcePageUrl.orEmpty()
                        val baseUrl = bookSummary.sourceUrl.orEmpty()
                        val resolvedAction = runCatching {
                            withContext(Dispatchers.IO) {
                                BookstoreDataLoader.resolveMedia(externalSource, baseUrl)
                            }
                        }
                        // runCatching also catches CancellationException, so it is rethrown here
                        // to keep coroutine cancellation working; other errors are only logged.
                        resolvedAction.onFailure { error ->
                            if (error is CancellationException) throw error
                            System.out.println("[Playback] external banner resolve failed source=${bookSummary.sourceUrl} episode=${episode.sourcePageUrl} error=${error.message}")
                        }
                        val resolvedMedia = resolvedAction.getOrNull()
                        // A newer selection has replaced this one while resolving; drop the result.
                        if (episodeIndex != selectedIndexState.value) return
                        // Reached both when resolution threw, because getOrNull gave null, and
                        // when it returned a blank URL; the user sees the same message in either
                        // case.
                        if (resolvedMedia == null || resolvedMedia.mediaUrl.isBlank()) {
                            playerController.stop()
                            loadingState.value = false
                            playingState.value = false
                            errorState.value = "该外部章节暂时无法解析音频，请稍后重试或选择其他章节"
                            return
                        }
                        playerController.setNowPlaying(bookSummary.title, episode.title, bookSummary.coverUrl)
                        playerController.play(resolvedMedia.mediaUrl, resolvedMedia.headers)
                        // volumeState holds a general Number, so it is converted to Float, and it
                        // is applied after play starts.
                        playerController.setVolume(volumeState.value.toFloat())
                        loadingState.value = true
                        playingState.value = true
                        errorState.value = null
                        // Only a positive result from findSavedPositionMs triggers a seek, so 0
                        // starts the episode from the beginning.
                        val chapterCount = findSavedPositionMs(libraryBooks, recentBooks, bookSummary, episode)
                        if (chapterCount > 0) {
                            playerController.seekTo(chapterCount)
                        }
                        // The summary that is stored gets mediaType "audio", whatever value it had
                        // before.
                        val listened = bookSummary.copy(mediaType = "audio")
                        // The player's durationMs is read right after play and passed to
                        // withPlaybackProgress together with the restored position.
                        val currentEpisodeIndex = playerController.durationMs()
                        val updated = withPlaybackProgress(recentBooks, listened, episode, chapterCount, currentEpisodeIndex)
                        summaryState.value = updated
                        // The library list is updated through upsertBook and then saved in full.
                        upsertBook(libraryBooks, updated)
                        historyStore.saveLibrary(libraryBooks)
                        // A book missing from recentBooks is not added here; only an existing
                        // entry gets its last-episode and playback fields copied from the updated
                        // summary.
                        val existingIdx = recentBooks.indexOfFirst { it.id == bookSummary.id }
                        if (existingIdx >= 0) {
                            recentBooks[existingIdx] = recentBooks[existingIdx].copy(
                                lastEpisodeTitle = updated.lastEpisodeTitle,
                                lastListenedAtMillis = updated.lastListenedAtMillis,
                                lastEpisodeId = updated.lastEpisodeId,
                                lastEpisodeSourcePageUrl = updated.lastEpisodeSourcePageUrl,
                                lastPlaybackPositionMs = updated.lastPlaybackPositionMs,
                                lastPlaybackDurationMs = updated.lastPlaybackDurationMs
                            )
                            historyStore.saveHistory(recentBooks)
                        }
    }
}
