/*
 * Works out which episode of a book to open and hands the result to selectOrPlay or openEpisode.
 * The loader is itself a suspending function of a CoroutineScope, so it can be passed straight to
 * a launch. invoke picks the path by whether a repository was given. The two public constructors
 * fill different optional fields. One supplies progressState and listState for the chapter path,
 * and the other supplies the repository and adManager for the detail path. Each path dereferences
 * only its own fields with !!. Both paths look up the remembered episode title through
 * resolveLastEpisodeTitle and pass the summary retyped as "audio".
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The private primary constructor keeps every state as MutableState<*>. The typed extension casts
 * each one back to the type the called function expects, so a state of the wrong type is not
 * detected at this point.
 */
class ChapterLoader private constructor(
    private val summary: BookSummary,
    private val episodes: SnapshotStateList<BookSummary>,
    private val chapters: SnapshotStateList<BookSummary>,
    private val kind: MutableState<*>,
    private val label: MutableState<*>,
    private val scopeState: MutableState<*>,
    private val summaryState: MutableState<*>,
    private val episodeState: MutableState<*>,
    private val indexState: MutableState<*>,
    private val loadingState: MutableState<*>,
    private val navigator: AppViewModel,
    private val scope: CoroutineScope,
    private val resultState: MutableState<*>,
    private val adState: MutableState<*>,
    private val pagerState: MutableState<*>,
    private val drawerState: MutableState<*>,
    private val titleState: MutableState<*>,
    private val tabState: MutableState<*>,
    private val readerState: MutableState<*>,
    private val player: BookListStore,
    private val progressState: MutableState<*>?,
    private val listState: MutableState<*>?,
    private val repository: BookRepository?,
    val adManager: AdManager?
) : suspend (CoroutineScope) -> Unit {
    /**
     * Chapter-path constructor: repository and adManager become null, so invoke runs loadChapters,
     * which requires the progressState and listState given here.
     */
    constructor(
        summary: BookSummary,
        episodes: SnapshotStateList<BookSummary>,
        chapters: SnapshotStateList<BookSummary>,
        kind: MutableState<*>,
        label: MutableState<*>,
        scopeState: MutableState<*>,
        summaryState: MutableState<*>,
        episodeState: MutableState<*>,
        indexState: MutableState<*>,
        loadingState: MutableState<*>,
        navigator: AppViewModel,
        scope: CoroutineScope,
        resultState: MutableState<*>,
        adState: MutableState<*>,
        pagerState: MutableState<*>,
        drawerState: MutableState<*>,
        titleState: MutableState<*>,
        tabState: MutableState<*>,
        readerState: MutableState<*>,
        progressState: MutableState<*>,
        player: BookListStore,
        listState: MutableState<*>
    ) : this(
        summary, episodes, chapters, kind, label, scopeState, summaryState, episodeState, indexState,
        loadingState, navigator, scope, resultState, adState, pagerState, drawerState, titleState, tabState,
        readerState, player, progressState, listState, null, null)

    /**
     * Detail-path constructor: progressState and listState become null. Its parameter order
     * differs from the other constructor (adManager after episodeState, loadingState after scope,
     * player before readerState), so positional arguments must follow this list.
     */
    constructor(
        summary: BookSummary,
        repository: BookRepository,
        episodes: SnapshotStateList<BookSummary>,
        chapters: SnapshotStateList<BookSummary>,
        kind: MutableState<*>,
        label: MutableState<*>,
        scopeState: MutableState<*>,
        summaryState: MutableState<*>,
        episodeState: MutableState<*>,
        adManager: AdManager,
        indexState: MutableState<*>,
        navigator: AppViewModel,
        scope: CoroutineScope,
        loadingState: MutableState<*>,
        resultState: MutableState<*>,
        adState: MutableState<*>,
        pagerState: MutableState<*>,
        drawerState: MutableState<*>,
        titleState: MutableState<*>,
        tabState: MutableState<*>,
        player: BookListStore,
        readerState: MutableState<*>
    ) : this(
        summary, episodes, chapters, kind, label, scopeState, summaryState, episodeState, indexState,
        loadingState, navigator, scope, resultState, adState, pagerState, drawerState, titleState, tabState,
        readerState, player, null, null, repository, adManager)

    /** Built with a repository it loads the audio book's detail, else the book page's chapters. */
    override suspend fun invoke(scope: CoroutineScope) {
        if (repository == null) loadChapters() else loadDetail()
    }

    /**
     * Fetches the chapter links of the source page off the main thread. If there are none it falls
     * back to the detail page; otherwise it starts at the remembered episode or at the first one.
     */
    suspend fun loadChapters() {
        val sourceUrl = summary.sourceUrl ?: ""
        // 获取失败时按空章节列表处理
        val episodeList = runCatching {
            withContext(Dispatchers.IO) {
                // the book page's chapter links as page-sourced episodes (id 0, the page URL)
                ChapterSource.fetch(AppState.getAppContext(), sourceUrl)
                    .mapIndexed { index, link -> Episode(title = link.title, sourcePageUrl = link.url, sortOrder = index) }
            }
        }.getOrDefault(emptyList())
        // With no episodes, including when the fetch threw, the result state switches to a Detail
        // page for the book marked audio and nothing is played.
        if (episodeList.isEmpty()) {
            resultState.typed<PageState>().value = Detail(
                summary.id, false, "audio", summary.copy(type = "audio"))
            return
        }
        val cover = resolveLastEpisodeTitle(episodes, chapters, summary)
        val idx = if (cover != null && cover.isNotBlank()) {
            // The first episode whose title equals, contains or is contained in the remembered
            // title wins; e.g. remembered "Ch 3" with titles ["Ch 1", "Ch 2", "Ch 3 Start"] gives
            // idx 2.
            episodeList.indexOfFirst { it.title == cover || it.title.contains(cover) || cover.contains(it.title) }
        } else -1
        // A blank remembered title or no match starts from index 0.
        val start = if (idx >= 0) idx else 0
        // The !! on progressState and listState holds only for loaders built with the chapter-path
        // constructor.
        selectOrPlay(
            kind.typed(), label.typed(), scopeState.typed(), summaryState.typed(), episodeState.typed(), indexState.typed(), loadingState.typed(),
            navigator, scope, resultState.typed(), adState.typed(), pagerState.typed(), drawerState.typed(), titleState.typed(),
            tabState.typed(), readerState.typed(), progressState!!.typed(), episodes, player, chapters, listState!!.typed(),
            summary.copy(type = "audio"), episodeList, start, true, false)
    }

    suspend fun loadDetail() {
        // 获取详情失败时按空章节列表处理
        val detail = runCatching { repository!!.getAudioBookDetail(summary.id) }.getOrNull()
        // Unlike loadChapters there is no early return, so a failed or empty detail still reaches
        // openEpisode, with findEpisodeByTitle searching an empty list.
        val chapterList = detail?.episodes ?: emptyList()
        val cover = resolveLastEpisodeTitle(episodes, chapters, summary)
        val target = findEpisodeByTitle(chapterList, cover)
        openEpisode(
            kind.typed(), label.typed(), scopeState.typed(), summaryState.typed(), episodeState.typed(), adManager!!, indexState.typed(),
            navigator, scope, loadingState.typed(), resultState.typed(), adState.typed(), pagerState.typed(), drawerState.typed(),
            titleState.typed(), tabState.typed(), episodes, player, chapters, repository!!, readerState.typed(),
            summary.copy(type = "audio"), target)
    }
}

/** The state as the type the call takes: the constructors put different states in one field. */
@Suppress("UNCHECKED_CAST")
private fun <T> MutableState<*>.typed(): MutableState<T> = this as MutableState<T>
