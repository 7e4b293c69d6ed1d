package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope

class BookTapHandler(
    val playbackState: MutableState<Any?>,
    val pageState: MutableState<Any?>,
    val listState: MutableState<Any?>,
    val loadingState: MutableState<Any?>,
    val errorState: MutableState<Any?>,
    val adManager: AdManager,
    val refreshState: MutableState<Any?>,
    val repository: AppViewModel,
    val scope: CoroutineScope,
    val selectedState: MutableState<Any?>,
    val favoriteState: MutableState<Any?>,
    val progressState: MutableState<Any?>,
    val sleepTimerState: MutableState<Any?>,
    val downloadState: MutableState<Any?>,
    val queueState: MutableState<Any?>,
    val historyState: MutableState<Any?>,
    val bookList: SnapshotStateList<Any?>,
    val navigator: BookListStore,
    val recentBooks: SnapshotStateList<Any?>,
    val playbackController: BookRepository,
    val visibleState: MutableState<Any?>,
    val timerState: MutableState<Any?>,
    val contextState: MutableState<Any?>
) : (BookSummary) -> Unit {
    override fun invoke(book: BookSummary) {
        if (book.type == "audio") {
            playAudioBook(playbackState, pageState, listState, loadingState, errorState, adManager, refreshState, repository, scope, selectedState, favoriteState, progressState, sleepTimerState, downloadState, queueState, historyState, bookList, navigator, recentBooks, playbackController, visibleState, book)
        } else {
            openBook(playbackState, pageState, loadingState, timerState, errorState, adManager, scope, repository, playbackController, favoriteState, downloadState, queueState, contextState, refreshState, book.copy(status = "reading"), null, openReader = true)
        }
    }
}
