package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

internal suspend fun openBookAction(
    item: BookSummary,
    repository: BookRepository,
    detailTitle: SnapshotStateList<String>,
    detailDescription: SnapshotStateList<String>,
    detailPlaying: MutableState<BookSummary?>,
    detailCover: MutableState<String?>,
    detailError: MutableState<String?>,
    detailLoading: MutableState<Boolean>,
    detailEpisodes: MutableState<String?>,
    adController: AdManager,
    detailCurrentEpisode: MutableState<Episode?>,
    player: PlaybackController,
    scope: CoroutineScope,
    audioLoading: MutableState<*>,
    audioPlaying: MutableState<*>,
    audioPosition: MutableState<*>,
    audioDuration: MutableState<*>,
    audioError: MutableState<*>,
    audioSpeed: MutableState<*>,
    audioQueue: MutableState<*>,
    favoriteStore: BookListStore,
    audioVisible: MutableState<*>,
    detailNarrationEnabled: MutableState<Boolean>,
    readerPosition: MutableState<*>,
) {
    val detail = runCatching { repository.fetchDetail(item.id) }.getOrNull()
    if (detail == null || detail.episodes.isEmpty() || detail.title != item.title && !detail.title.contains(item.title) && !item.title.contains(detail.title)) {
        val readingItem = item.copy(type = "reading")
        detailPlaying.value = readingItem
        detailCover.value = null
        setFlag(detailLoading, false)
        detailNarrationEnabled.value = true
        openReader(adController, detailPlaying, detailCover, detailLoading, detailTitle, favoriteStore, detailDescription, readerPosition, detailCurrentEpisode)
        return
    }
    val episode = episodeAt(detail.episodes, resumeEpisodeIndex(detailTitle, detailDescription, item))
    val audioItem = item.copy(type = "audio")
    playEpisode(
        detailPlaying, detailCover, detailError, detailLoading, detailEpisodes, adController, detailCurrentEpisode,
        player, scope, audioLoading, audioPlaying, audioPosition, audioDuration, audioError, audioSpeed, audioQueue,
        detailTitle, favoriteStore, detailDescription, repository, audioVisible, audioItem, episode
    )
}
