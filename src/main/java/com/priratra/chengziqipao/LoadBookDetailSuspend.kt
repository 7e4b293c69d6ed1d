/*
 * Loads a book's detail into the given states, with retries. It resets the error, marks loading
 * and seeds the episode status, then calls ensureBookDetail, retrying once after one second if
 * that returns null or throws. A detail that is still missing clears the detail and sets an error
 * message. A detail with episodes is published at once, while one with an empty episode list is
 * reloaded once after another second before being published.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.loadBookDetailSuspend(
    bookId: Int,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    episodeStatus: MutableState<Any?>,
    repository: BookRepository,
    selectedBook: BookSummary,
    bookDetail: MutableState<BookDetail?>,
) {
    errorMessage.value = null
    isLoading.value = true
    episodeStatus.value = EpisodeUrlResolver.initialState(bookId)
    var ensured: BookDetail? = null
    var ensureError: String? = null
    try {
        ensured = repository.ensureBookDetail(selectedBook)
    } catch (e: Throwable) {
        // The error text falls back from the exception message to its class name, then to a fixed
        // label.
        ensureError = e.message ?: e::class.simpleName ?: "ensureBookDetail failed"
    }
    if (ensured == null) {
        delay(1_000)
        try {
            ensured = repository.ensureBookDetail(selectedBook)
        } catch (e: Throwable) {
            ensureError = e.message ?: e::class.simpleName ?: "ensureBookDetail retry failed"
        }
    }

    val ensuredNotNull = ensured
    if (ensuredNotNull == null) {
        bookDetail.value = null
        errorMessage.value = "详情加载失败，请稍后重试\nbookId=$bookId\n${ensureError.orEmpty()}"
        isLoading.value = false
        return
    }

    var ensuredWithEpisodes = ensuredNotNull.copy(
        episodes = ensuredNotNull.episodes.toList(),
    )
    if (ensuredWithEpisodes.episodes.isNotEmpty()) {
        bookDetail.value = ensuredWithEpisodes
        errorMessage.value = null
        isLoading.value = false
        return
    }

    // 章节为空：稍候再刷新一次详情
    delay(1_000)
    try {
        val reloaded = repository.loadBookDetail(selectedBook)
        // If the reload throws, the earlier detail with empty episodes is still published.
        ensuredWithEpisodes = reloaded.copy(
            episodes = reloaded.episodes.toList(),
        )
    } catch (e: Throwable) {
        ensureError = e.message ?: e::class.simpleName ?: ensureError
    }
    bookDetail.value = ensuredWithEpisodes
    errorMessage.value = null
    isLoading.value = false
}
