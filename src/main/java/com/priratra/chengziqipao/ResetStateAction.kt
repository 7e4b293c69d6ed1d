/*
 * Holds the chosen book, its episode list, the index to start at and every piece of shared
 * playback state, so the ad flow can start playback later with a call that takes no arguments. The
 * MutableState and SnapshotStateList fields are object references, so writes made during the call
 * land in the same state the screen reads.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

/**
 * The rewarded ad's callback before listening from a chosen episode (PlaybackFlowAction): the ad is
 * no longer needed, then the episode plays as playEpisodeAt does it.
 */
class ResetStateAction(
    private val book: BookSummary,
    private val episodes: List<Episode>,
    private val index: Int,
    private val openPlayer: Boolean,
    private val pendingNeedsAd: MutableState<Boolean>,
    private val appViewModel: AppViewModel,
    private val coroutineScope: CoroutineScope,
    private val currentPage: MutableState<PageState>,
    private val playRequestId: MutableState<Int>,
    private val playingBook: MutableState<BookSummary?>,
    private val playingEpisode: MutableState<Episode?>,
    private val playingEpisodes: MutableState<List<Episode>>,
    private val isPlaying: MutableState<Boolean>,
    private val isBuffering: MutableState<Boolean>,
    private val playbackError: MutableState<String?>,
    private val recentBooks: SnapshotStateList<BookSummary>,
    private val favoriteStore: BookListStore,
    private val allSavedBooks: SnapshotStateList<BookSummary>,
    private val playingIndex: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        // Cleared first, so the flag is already false when playEpisodeAt runs.
        pendingNeedsAd.value = false
        // Arguments follow playEpisodeAt's positional order; several are the same type, so
        // swapping two of them would still compile.
        playEpisodeAt(
            appViewModel, coroutineScope, currentPage, playRequestId, playingBook, playingEpisode, playingEpisodes,
            isPlaying, isBuffering, playbackError, recentBooks, favoriteStore, allSavedBooks, playingIndex, book,
            episodes, index, openPlayer
        )
    }
}
