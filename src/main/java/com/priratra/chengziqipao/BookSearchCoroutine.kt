/*
 * Runs one of four coroutine tasks chosen by a mode number: three delayed book searches that read
 * a query from a Compose state and write results and a loading flag, or a home-config load. The
 * primary constructor takes the mode and three generic states. The secondary constructor fixes
 * mode 3 and reuses those states as skip flag, config and selected tab key. Each search trims the
 * query, clears results when it is too short, waits, then asks the repository for page 1 and
 * writes an empty list on failure.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

// In home-config mode the three states hold the skip flag, the loaded config and the selected tab key.
class BookSearchCoroutine(
    private val resumeMode: Int,
    private val queryState: MutableState<Any?>,
    private val resultsState: MutableState<Any?>,
    private val loadingState: MutableState<Any?>,
    private val repository: BookRepository,
) {
    /**
     * Only the secondary constructor fills this; otherwise it stays empty, so the keep-selection
     * check in loadHomeConfig never matches.
     */
    private var tabs: List<HomeConfigTab> = emptyList()

    /**
     * Argument order maps skipState to queryState, configState to resultsState and
     * selectedTabState to loadingState, and mode 3 reaches the else branch of run.
     */
    constructor(
        skipState: MutableState<Any?>,
        repository: BookRepository,
        configState: MutableState<Any?>,
        tabs: List<HomeConfigTab>,
        selectedTabState: MutableState<Any?>,
    ) : this(3, skipState, configState, selectedTabState, repository) {
        this.tabs = tabs
    }

    suspend fun run(coroutineScope: CoroutineScope) {
        // Mode 0 accepts any non-empty String, waits 1200 ms and asks for 30 items; mode 1 needs
        // at least 2 characters, waits 300 ms and asks for 50; mode 2 reads TextFieldValue text
        // with the same rule, waits 350 ms and asks for 50.
        when (resumeMode) {
            0 -> searchWithDelay(coroutineScope, 1200L)
            1 -> searchByKeyword(coroutineScope, 300L)
            2 -> searchWithFieldValue(coroutineScope, 350L)
            else -> loadHomeConfig(coroutineScope)
        }
    }

    private suspend fun searchWithDelay(coroutineScope: CoroutineScope, delayMillis: Long) {
        val keyword = (queryState.value as String).trim()
        if (keyword.length < 1) {
            resultsState.value = emptyList<BookSummary>()
            loadingState.value = false
            return
        }
        // Here loading is raised and results cleared before the wait, whereas modes 1 and 2 raise
        // loading only after it.
        loadingState.value = true
        resultsState.value = emptyList<BookSummary>()
        // delay suspends cancellably, so if the coroutine is cancelled during the wait no search
        // runs.
        delay(delayMillis)
        val result = runCatching { repository.searchBooks(keyword, 1, 30).items }
        result.onSuccess { resultsState.value = it }
        if (result.isFailure) resultsState.value = emptyList<BookSummary>()
        loadingState.value = false
    }

    private suspend fun searchByKeyword(coroutineScope: CoroutineScope, delayMillis: Long) {
        val keyword = (queryState.value as String).trim()
        // A one-letter query such as "a" clears the results without any request.
        if (keyword.length < 2) {
            resultsState.value = emptyList<BookSummary>()
            loadingState.value = false
            return
        }
        delay(delayMillis)
        loadingState.value = true
        val result = runCatching { repository.searchBooks(keyword, 1, 50).items }
        result.onSuccess { resultsState.value = it }
        if (result.isFailure) resultsState.value = emptyList<BookSummary>()
        loadingState.value = false
    }

    private suspend fun searchWithFieldValue(coroutineScope: CoroutineScope, delayMillis: Long) {
        val query = (queryState.value as TextFieldValue).text.trim()
        if (query.length < 2) {
            resultsState.value = emptyList<BookSummary>()
            // Unlike the other modes, a short query here leaves the loading flag untouched.
            return
        }
        delay(delayMillis)
        loadingState.value = true
        val result = runCatching { repository.searchBooks(query, 1, 50).items }
        result.onSuccess { resultsState.value = it }
        if (result.isFailure) resultsState.value = emptyList<BookSummary>()
        loadingState.value = false
    }

    private suspend fun loadHomeConfig(coroutineScope: CoroutineScope) {
        // The skip flag is used once: a true value is reset to false and nothing loads on this
        // run.
        if (queryState.value as Boolean) {
            queryState.value = false
            return
        }
        // A failing or null cache read leaves the current config in place.
        val cached = withContext(Dispatchers.Default) {
            runCatching { repository.readCachedHomeConfig() }
        }
        cached.getOrNull()?.let {
            resultsState.value = it
        }
        // On success the fetched config replaces the cached one; on failure the cached config
        // stays shown.
        val result = runCatching {
            withContext(Dispatchers.Default) { repository.fetchHomeConfig(true) }
        }
        result.onSuccess { config ->
            resultsState.value = config
            // Keep the current selection while it still names one of the known tabs.
            if (tabs.any { it.key == loadingState.value }) return
            // Otherwise the first tab of the new config is selected; a config with no tabs keeps
            // the current key, which is then stored in lastSelectedTabKey.
            loadingState.value = config.tabs.firstOrNull()?.key ?: loadingState.value
            lastSelectedTabKey = loadingState.value as String
        }
    }
}
