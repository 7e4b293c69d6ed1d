/*
 * Handles a tap on a book by choosing how to open it from its type. The instance is itself a
 * (BookSummary) -> Unit, so it can be passed straight in as a click callback. It carries the
 * screen's state holders and services that the open paths need.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

class BookTapHandler(
    val playbackState: MutableState<BookSummary?>,
    val pageState: MutableState<Episode?>,
    val listState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val errorState: MutableState<Boolean>,
    val adManager: AdManager,
    val refreshState: MutableState<PageState>,
    val repository: AppViewModel,
    val scope: CoroutineScope,
    val selectedState: MutableState<Int>,
    val favoriteState: MutableState<BookSummary?>,
    val progressState: MutableState<Episode?>,
    val sleepTimerState: MutableState<List<Episode>>,
    val downloadState: MutableState<Boolean>,
    val queueState: MutableState<Boolean>,
    val historyState: MutableState<String?>,
    val bookList: SnapshotStateList<BookSummary>,
    val navigator: BookListStore,
    val recentBooks: SnapshotStateList<BookSummary>,
    val playbackController: BookRepository,
    val visibleState: MutableState<Int>,
    val timerState: MutableState<Any?>,
    val contextState: MutableState<Any?>
) : (BookSummary) -> Unit {
    override fun invoke(book: BookSummary) {
        if (book.type == "audio") {
            openEpisode(playbackState, pageState, listState, loadingState, errorState, adManager, refreshState, repository, scope, selectedState, favoriteState, progressState, sleepTimerState, downloadState, queueState, historyState, bookList, navigator, recentBooks, playbackController, visibleState, book)
        } else {
            // Any type other than exactly "audio" ends up here; the book is opened from a copy
            // whose type is forced to "reading", leaving the list's entry unchanged.
            openBook(refreshState, book.copy(type = "reading"))
        }
    }
}
