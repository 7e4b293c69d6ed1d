package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope

/** SelectEpisodeAction's coroutine when no plain callback is given: the suspend block on the book's episodes, from the first. */
class SelectEpisodeBlock(
    private val episodes: List<Episode>,
    private val book: BookSummary,
    private val block: suspend (BookSummary, List<Episode>, Int) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        block(book, episodes, 0)
    }
}
