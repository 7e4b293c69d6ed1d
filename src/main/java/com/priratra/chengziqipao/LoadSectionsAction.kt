/*
 * Holds the suspend steps a screen runs: loading sections through the repository, passing an
 * episode to EpisodeUrlResolver, scrolling a list and ticking a countdown. No state is shared, so
 * call order doesn't matter.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

class LoadSectionsAction(
    private val repository: BookRepository,
    private val sections: List<Any>,
) {
    suspend fun loadSections(): Any? {
        val coroutine = BatchFetchCoroutine(sections, repository, null, 4)
        return coroutineScope(coroutine)
    }

    suspend fun playEpisode(book: BookSummary, episode: Episode): Any? {
        return EpisodeUrlResolver.resolve(book, episode)
    }

    suspend fun scrollToLast(listState: LazyListState, items: List<*>) {
        // coerceAtLeast sends an empty list to index 0 rather than -1.
        listState.animateScrollToItem((items.size - 1).coerceAtLeast(0))
    }

    suspend fun countdown(remaining: MutableState<Int>, show: MutableState<Boolean>) {
        // Non-positive counts return at once and leave show untouched; otherwise, for example, 1
        // becomes 0 after one second and show turns false.
        if (remaining.value <= 0) return
        delay(1000)
        remaining.value -= 1
        if (remaining.value == 0) show.value = false
    }
}
