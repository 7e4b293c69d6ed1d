/*
 * Opens a tapped book either for listening or for reading. First it fetches the book's detail. If
 * the detail cannot be used, the item is marked as reading and handed to the reward-ad flow.
 * Otherwise it picks an episode and passes the item, marked as audio, to openEpisode along with
 * all the shared state.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal suspend fun openBookAction(
    item: BookSummary,
    repository: BookRepository,
    detailTitle: SnapshotStateList<BookSummary>,
    detailDescription: SnapshotStateList<BookSummary>,
    detailPlaying: MutableState<BookSummary?>,
    detailCover: MutableState<Episode?>,
    detailError: MutableState<Boolean>,
    detailLoading: MutableState<Boolean>,
    detailEpisodes: MutableState<Boolean>,
    adController: AdManager,
    detailCurrentEpisode: MutableState<PageState>,
    player: AppViewModel,
    scope: CoroutineScope,
    audioLoading: MutableState<Int>,
    audioPlaying: MutableState<BookSummary?>,
    audioPosition: MutableState<Episode?>,
    audioDuration: MutableState<List<Episode>>,
    audioError: MutableState<Boolean>,
    audioSpeed: MutableState<Boolean>,
    audioQueue: MutableState<String?>,
    favoriteStore: BookListStore,
    audioVisible: MutableState<Int>,
    detailNarrationEnabled: MutableState<Boolean>,
    readerPosition: MutableState<PageState>,
) {
    // A thrown error is handled the same way as a missing detail.
    val detail = runCatching { repository.getAudioBookDetail(item.id) }.getOrNull()
    // Since && binds tighter than ||, the title check rejects the detail only when all three
    // comparisons miss. For example, "Book" and "Book 2" still count as a match because one
    // contains the other.
    if (detail == null || detail.episodes.isEmpty() || detail.title != item.title && !detail.title.contains(item.title) && !item.title.contains(detail.title)) {
        // Reading mode also covers a detail that has no episodes, even when its title matches.
        val readingItem = item.copy(type = "reading")
        detailPlaying.value = readingItem
        detailCover.value = null
        detailLoading.value = false
        detailNarrationEnabled.value = true
        playWithRewardAd(adController, detailPlaying, detailCover, detailLoading, detailTitle, favoriteStore, detailDescription, readerPosition, detailCurrentEpisode)
        return
    }
    // The episode is found by title, using the two state lists and the tapped item.
    val episode = findEpisodeByTitle(detail.episodes, resolveLastEpisodeTitle(detailTitle, detailDescription, item))
    val audioItem = item.copy(type = "audio")
    openEpisode(
        detailPlaying, detailCover, detailError, detailLoading, detailEpisodes, adController, detailCurrentEpisode,
        player, scope, audioLoading, audioPlaying, audioPosition, audioDuration, audioError, audioSpeed, audioQueue,
        detailTitle, favoriteStore, detailDescription, repository, audioVisible, audioItem, episode
    )
}
