/*
 * Opens a book in the player along one of two paths picked by tag, run as a suspend block in a
 * coroutine scope. Tag 0 starts from a known chapter list and a requested index. Tag 1 first
 * fetches the book detail from a BookRepository and then chooses the chapter itself. Both paths
 * look up saved progress for the book, call repository.stop() before PlayerHolder.start, and write
 * results into five shared MutableState holders whose value types differ between the paths.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Each public constructor fixes the tag and leaves the other path's fields null, or 0 for index.
 */
class OpenBookCoroutine private constructor(
    private val tag: Int,
    private val summary: BookSummary,
    private val episodes: List<Episode>?,
    private val episode: Episode?,
    private val index: Int,
    private val target: String?,
    private val pendingSummary: BookSummary?,
    private val source: BookRepository?,
    private val repository: AppViewModel,
    private val loadingState: MutableState<Any?>,
    private val progressState: MutableState<Any?>,
    private val errorState: MutableState<Any?>,
    private val dialogState: MutableState<Any?>,
    private val chapterState: MutableState<Any?>,
) : suspend (CoroutineScope) -> Unit {
    /**
     * Tag 0 path. episodes, target and pendingSummary are non-null here, which openWithProgress
     * relies on through its !! and orEmpty calls.
     */
    constructor(
        summary: BookSummary,
        episodes: List<Episode>,
        index: Int,
        target: String,
        pendingSummary: BookSummary,
        repository: AppViewModel,
        loadingState: MutableState<*>,
        progressState: MutableState<*>,
        errorState: MutableState<*>,
        dialogState: MutableState<*>,
        chapterState: MutableState<*>,
    ) : this(
        tag = 0,
        summary = summary,
        episodes = episodes,
        episode = null,
        index = index,
        target = target,
        pendingSummary = pendingSummary,
        source = null,
        repository = repository,
        loadingState = loadingState as MutableState<Any?>,
        progressState = progressState as MutableState<Any?>,
        errorState = errorState as MutableState<Any?>,
        dialogState = dialogState as MutableState<Any?>,
        chapterState = chapterState as MutableState<Any?>,
    )

    /**
     * Tag 1 path. episode may be null, and then the chapter is chosen from saved progress or the
     * last chapter.
     */
    constructor(
        summary: BookSummary,
        episode: Episode?,
        repository: AppViewModel,
        source: BookRepository,
        loadingState: MutableState<*>,
        progressState: MutableState<*>,
        errorState: MutableState<*>,
        dialogState: MutableState<*>,
        chapterState: MutableState<*>,
    ) : this(
        tag = 1,
        summary = summary,
        episodes = null,
        episode = episode,
        index = 0,
        target = null,
        pendingSummary = null,
        source = source,
        repository = repository,
        loadingState = loadingState as MutableState<Any?>,
        progressState = progressState as MutableState<Any?>,
        errorState = errorState as MutableState<Any?>,
        dialogState = dialogState as MutableState<Any?>,
        chapterState = chapterState as MutableState<Any?>,
    )

    override suspend fun invoke(scope: CoroutineScope) {
        if (tag == 0) {
            openWithProgress()
        } else {
            loadAndOpen()
        }
    }

    private fun openWithProgress() {
        val chapters = episodes!!
        val book = summary
        val saved = PlaybackProgressStore.loadProgress(book.id)
        val savedId = saved?.episodeId
        // A saved episodeId matches a chapter either by its id or by the hashCode of its
        // sourcePageUrl, so progress recorded under either key is found.
        val matchIndex = if (saved != null && savedId != null) {
            chapters.indexOfFirst { it.id == savedId || it.sourcePageUrl?.hashCode() == savedId }
        } else -1
        // The saved character position is reused only when the saved chapter is in this list. For
        // example, with chapter ids [10, 42, 57], a saved id 42 gives matchIndex 1, while a saved
        // id 99 gives -1 and position 0.
        val position = if (saved != null && matchIndex >= 0) resumeCharIndex(saved) else 0
        // The requested target is kept only when playback starts at the requested index. In the
        // example above with index 0, starting at 1 turns the target into an empty string.
        val startIndex = if (matchIndex >= 0) matchIndex else index
        val startTarget = if (startIndex == index) target.orEmpty() else ""
        loadingState.value = WelfareDetail(pendingSummary!!)
        progressState.value = PageSettings
        repository.stop()
        errorState.value = null
        dialogState.value = false
        chapterState.value = false
        PlayerHolder.start(book, chapters, startIndex, startTarget, position)
    }

    private suspend fun loadAndOpen(): Any {
        val book = summary
        // Cancellation is rethrown so the coroutine still cancels. Any other failure clears the
        // first two states, sets errorState to true and returns without starting the player.
        val detail = try {
            source!!.fetchBookDetail(book)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            loadingState.value = null
            progressState.value = false
            errorState.value = true
            return Unit
        }
        // A missing detail or episode list becomes an empty list, and the steps below handle that
        // without failing.
        val chapters = BookRepository.sortEpisodes(detail?.episodes.orEmpty())
        val saved = PlaybackProgressStore.loadProgress(book.id)
        val savedId = saved?.episodeId
        val savedEpisode = if (saved != null && savedId != null) {
            chapters.firstOrNull { it.id == savedId || it.sourcePageUrl?.hashCode() == savedId }
        } else null
        // An explicit episode wins over saved progress, which wins over the last chapter. With no
        // chapters, selected is null.
        val selected = episode ?: savedEpisode ?: chapters.lastOrNull()
        // A chapter matches the selection by id or by an equal non-blank sourcePageUrl. A miss
        // gives -1, which coerceAtLeast turns into 0, so an empty list or an unknown episode
        // starts at index 0.
        val startIndex = chapters.indexOfFirst {
            it.id == selected?.id ||
                !it.sourcePageUrl.isNullOrBlank() && it.sourcePageUrl == selected?.sourcePageUrl
        }.coerceAtLeast(0)
        // The saved position applies only when the selected chapter equals the saved one. An
        // explicit episode that differs from the saved one starts at 0.
        val position = if (saved != null && savedEpisode != null && selected == savedEpisode) {
            resumeCharIndex(saved)
        } else 0
        repository.stop()
        loadingState.value = null
        progressState.value = false
        errorState.value = false
        // Unlike tag 0, no target is passed, and the dialog and chapter states are written only
        // after the player has started.
        PlayerHolder.start(book, chapters, startIndex, "", position)
        dialogState.value = Detail(book.id, false, book.type, book)
        chapterState.value = PageSettings
        return Unit
    }
}
