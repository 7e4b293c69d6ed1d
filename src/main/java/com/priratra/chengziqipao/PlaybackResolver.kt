/*
 * Loads a book's detail, picks an episode and resolves its media, then either starts playback and
 * records progress or stops playback and shows an error hint. Results are dropped whenever
 * requestIdState no longer equals this resolver's requestId, so a newer request supersedes this
 * one after each suspending load. On success the updated entry goes to the top of bookSummaries
 * and is saved with saveHistory. If the book is also in bookList, its entry there is updated and
 * saved with saveFavorites.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

class PlaybackResolver(
    private val playbackController: AppViewModel,
    private val book: BookSummary,
    private val bookSummaries: SnapshotStateList<BookSummary>,
    private val bookListStore: BookListStore,
    private val bookList: SnapshotStateList<BookSummary>,
    private val bookRepository: BookRepository,
    private val requestId: Int,
    private val requestIdState: MutableState<Int>,
    private val episodesState: MutableState<List<Episode>>,
    private val selectedEpisodeState: MutableState<Episode?>,
    private val volumeState: MutableState<Float>,
    private val playingState: MutableState<Boolean>,
    private val mediaReadyState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>,
    private val initialEpisode: Episode?
) {
    private var currentEpisode: Episode? = null

    suspend operator fun invoke() {
        // A failed detail load becomes null, and playback can still go ahead with initialEpisode.
        val detail = runCatching {
            if (book.type == "audio") bookRepository.getAudioBookDetail(book.id) else bookRepository.ensureBookDetail(book)
        }.getOrNull()
        // Checked right after the detail load so that a superseded request does not overwrite the
        // episode list.
        if (requestId != requestIdState.value) return
        if (detail != null) {
            episodesState.value = detail.episodes
        }
        val resolvedEpisode = initialEpisode ?: detail?.episodes?.firstOrNull()
        selectedEpisodeState.value = resolvedEpisode
        // currentEpisode keeps the chosen episode for the metadata, the resume lookup and the log
        // below.
        currentEpisode = resolvedEpisode
        var errorRef: Throwable? = null
        val resolved = runCatching {
            val resolvedEpisodeLocal = resolvedEpisode
            // Episodes with id 0 or below are not resolved; the null result then takes the error
            // path with no exception, which gives the generic hint.
            if (resolvedEpisodeLocal != null && resolvedEpisodeLocal.id > 0) {
                bookRepository.resolveEpisode(resolvedEpisodeLocal.id, refresh = true)
            } else null
        }.getOrElse {
            errorRef = it
            null
        }
        if (requestId != requestIdState.value) return
        if (resolved != null) {
            playbackController.updateMetadata(book.title, currentEpisode?.title.orEmpty(), book.coverUrl)
            playbackController.play(resolved.mediaUrl, resolved.headers)
            playbackController.setSpeed(volumeState.value)
            playingState.value = true
            mediaReadyState.value = true
            var targetSeconds = findResumePositionMs(bookSummaries, bookList, book, currentEpisode)
            // Only a positive position seeks; 0 starts from the beginning.
            if (targetSeconds > 0L) {
                playbackController.seekTo(targetSeconds)
            }
            val updated = copyWithProgress(bookList, book, currentEpisode, targetSeconds, playbackController.durationMs())
            insertAtTop(bookSummaries, updated)
            bookListStore.saveHistory(bookSummaries)
            val index = bookList.indexOfFirst { it.id == book.id }
            if (index >= 0) {
                // Only the progress fields are copied, so the favorite entry keeps its other
                // fields.
                bookList[index] = bookList[index].copy(
                    lastEpisodeTitle = updated.lastEpisodeTitle,
                    lastListenedAtMillis = updated.lastListenedAtMillis,
                    lastEpisodeId = updated.lastEpisodeId,
                    lastEpisodeSourcePageUrl = updated.lastEpisodeSourcePageUrl,
                    lastPlaybackPositionMs = updated.lastPlaybackPositionMs,
                    lastPlaybackDurationMs = updated.lastPlaybackDurationMs
                )
                bookListStore.saveFavorites(bookList)
            }
        } else {
            playbackController.stop()
            playingState.value = false
            mediaReadyState.value = false
            val playbackError = errorRef as? PlaybackError
            // Only the first 8 characters of the diagnostic id are logged and shown.
            val diagnosticId = playbackError?.diagnosticId?.take(8)
            val statusCode = playbackError?.errorCode
            println(
                "[Playback] 解析失败 bookId=${book.id} episodeId=${currentEpisode?.id} " +
                    "statusCode=$statusCode diagnosticId=$diagnosticId error=${errorRef?.message}"
            )
            // 404 and 403 get fixed messages; any other code, or a failure that is not a
            // PlaybackError, gets the generic message, plus the diagnostic id when one is present.
            val hint = when (statusCode) {
                404 -> "该节目暂无音频资源"
                403 -> "该节目需要会员权限"
                else -> {
                    if (!diagnosticId.isNullOrBlank()) {
                        "该节目暂时无法播放，请选择其他节目\n诊断号：$diagnosticId"
                    } else {
                        "该节目暂时无法播放，请选择其他节目"
                    }
                }
            }
            errorMessageState.value = hint
        }
    }
}
