/*
 * Copies a startup snapshot into the bookstore's Compose states without replacing data already
 * present. The config is taken only when there is no repository and no config yet. Tab and section
 * book lists are added only for keys whose current list is missing or empty, and empty incoming
 * lists are dropped. Section lists are sorted by cover score as they are added.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

class StartupStateMerger(
    private val snapshot: State<BookstoreStartupSnapshot>,
    private val repository: BookstoreSnapshot?,
    private val homeConfig: MutableState<Any?>,
    private val homeSectionBooks: MutableState<Map<String, List<BookSummary>>>,
    private val sectionBooksMap: MutableState<Map<String, List<BookSummary>>>,
    private val errorMessage: MutableState<String?>
) {
    fun merge(scope: CoroutineScope) {
        val snapshotValue = snapshot.value
        val startupConfig = snapshotValue.config
        // Only replace the config while none is loaded yet
        if (startupConfig != null && repository == null && homeConfig.value == null) {
            homeConfig.value = startupConfig
        }
        val startupTabBooks = snapshotValue.tabBooks
            .filterValues { it.isNotEmpty() }
            .filterKeys { key -> homeSectionBooks.value[key].isNullOrEmpty() }
        if (startupTabBooks.isNotEmpty()) {
            // The map plus operator replaces values for keys already present, which here are only
            // empty ones.
            homeSectionBooks.value = homeSectionBooks.value + startupTabBooks
        }
        val startupSectionBooks = snapshotValue.sectionBooks
            .filterValues { it.isNotEmpty() }
            .filterKeys { key -> sectionBooksMap.value[key].isNullOrEmpty() }
            .mapValues { coverScoreSort(it.value, "startup|${it.key}") }
        if (startupSectionBooks.isNotEmpty()) {
            sectionBooksMap.value = sectionBooksMap.value + startupSectionBooks
        }
        // This only clears the offline message; it never sets it.
        if (homeSectionBooks.value.isNotEmpty() || snapshotValue.hasAnyTabBooks()) {
            errorMessage.value = null
        }
    }
}

/**
 * Created on the first coverScoreSort call and reused by every later call.
 */
private val coverRanker by lazy { BookRepository() }

/** A section's books, best cover first (BookRepository.coverScore); [key] names the list in the log. */
fun coverScoreSort(books: List<BookSummary>, key: String): List<BookSummary> {
    println("[BookstoreWarmup] cover-sort $key books=${books.size}")
    // sortedByDescending is stable, so books with equal scores keep their input order in the new
    // list.
    return books.sortedByDescending(coverRanker::coverScore)
}
