package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ChapterLoader private constructor(
    private val summary: BookSummary,
    private val episodes: SnapshotStateList<Episode>,
    private val chapters: SnapshotStateList<Episode>,
    private val kind: MutableState<*>,
    private val label: MutableState<*>,
    private val scopeState: MutableState<*>,
    private val summaryState: MutableState<*>,
    private val episodeState: MutableState<*>,
    private val indexState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val navigator: AppNavigator,
    private val scope: CoroutineScope,
    private val resultState: MutableState<PageEpisode?>,
    private val adState: MutableState<*>,
    private val pagerState: MutableState<*>,
    private val drawerState: MutableState<*>,
    private val titleState: MutableState<*>,
    private val tabState: MutableState<*>,
    private val readerState: MutableState<*>,
    private val player: PlaybackController,
    private val progressState: MutableState<*>?,
    private val listState: MutableState<*>?,
    private val repository: BookRepository?,
    val adManager: AdManager?
) {
    constructor(
        summary: BookSummary,
        episodes: SnapshotStateList<Episode>,
        chapters: SnapshotStateList<Episode>,
        kind: MutableState<*>,
        label: MutableState<*>,
        scopeState: MutableState<*>,
        summaryState: MutableState<*>,
        episodeState: MutableState<*>,
        indexState: MutableState<*>,
        loadingState: MutableState<*>,
        navigator: AppNavigator,
        scope: CoroutineScope,
        resultState: MutableState<PageEpisode?>,
        adState: MutableState<*>,
        pagerState: MutableState<*>,
        drawerState: MutableState<*>,
        titleState: MutableState<*>,
        tabState: MutableState<*>,
        readerState: MutableState<*>,
        progressState: MutableState<*>,
        player: PlaybackController,
        listState: MutableState<*>
    ) : this(
        summary, episodes, chapters, kind, label, scopeState, summaryState, episodeState, indexState,
        loadingState, navigator, scope, resultState, adState, pagerState, drawerState, titleState, tabState,
        readerState, player, progressState, listState, null, null)

    constructor(
        summary: BookSummary,
        repository: BookRepository,
        episodes: SnapshotStateList<Episode>,
        chapters: SnapshotStateList<Episode>,
        kind: MutableState<*>,
        label: MutableState<*>,
        scopeState: MutableState<*>,
        summaryState: MutableState<*>,
        episodeState: MutableState<*>,
        adManager: AdManager,
        indexState: MutableState<*>,
        navigator: AppNavigator,
        scope: CoroutineScope,
        loadingState: MutableState<*>,
        resultState: MutableState<PageEpisode?>,
        adState: MutableState<*>,
        pagerState: MutableState<*>,
        drawerState: MutableState<*>,
        titleState: MutableState<*>,
        tabState: MutableState<*>,
        player: PlaybackController,
        readerState: MutableState<*>
    ) : this(
        summary, episodes, chapters, kind, label, scopeState, summaryState, episodeState, indexState,
        loadingState, navigator, scope, resultState, adState, pagerState, drawerState, titleState, tabState,
        readerState, player, null, null, repository, adManager)

    suspend fun loadChapters() {
        val sourceUrl = summary.sourceUrl ?: ""
        // 获取失败时按空章节列表处理
        val episodeList = runCatching {
            withContext(Dispatchers.IO) { ChapterSource.fetchChapters(sourceUrl) }
        }.getOrDefault(emptyList())
        if (episodeList.isEmpty()) {
            resultState.value = PageEpisode(
                summary.id, false, "audio", summary.copy(type = "audio"))
            return
        }
        val cover = resumeTitle(episodes, chapters, summary)
        val idx = if (cover != null && cover.isNotBlank()) {
            episodeList.indexOfFirst { it.title == cover || it.title.contains(cover) || cover.contains(it.title) }
        } else -1
        val start = if (idx >= 0) idx else 0
        startPlayback(
            kind, label, scopeState, summaryState, episodeState, indexState, loadingState,
            navigator, scope, resultState, adState, pagerState, drawerState, titleState,
            tabState, readerState, progressState!!, episodes, player, chapters, listState!!,
            summary.copy(type = "audio"), episodeList, start, true, false)
    }

    suspend fun loadDetail() {
        // 获取详情失败时按空章节列表处理
        val detail = runCatching { repository!!.getDetail(summary.id) }.getOrNull()
        val chapterList = detail?.episodes ?: emptyList()
        val cover = resumeTitle(episodes, chapters, summary)
        val target = findEpisode(chapterList, cover)
        startEpisodePlayback(
            kind, label, scopeState, summaryState, episodeState, adManager!!, indexState,
            navigator, scope, loadingState, resultState, adState, pagerState, drawerState,
            titleState, tabState, episodes, player, chapters, repository!!, readerState,
            summary.copy(type = "audio"), target)
    }
}
