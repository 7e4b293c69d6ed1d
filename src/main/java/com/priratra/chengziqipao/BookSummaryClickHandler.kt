/*
 * Decides what happens when a book summary is tapped. It acts as a plain (BookSummary) -> Unit, so
 * it can be passed wherever a click callback is expected. All the screen state it touches is held
 * in MutableState values or snapshot lists passed in by the caller, and invoke either writes to
 * them or hands them on to ChapterLoader, openBookAction or playWithRewardAd. The checks run in a
 * fixed order and the first match wins: welfare book, then isStandaloneAudio, then type "audio",
 * then any other non-blank type, then a missing or blank type. Three of the five paths launch on
 * scope and return at once without waiting.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * 书籍点击后的路由决策：
 * 1. 福利书 → 加入书架并以阅读状态直接打开
 * 2. 带章节的书 → 在协程中加载后打开
 * 3. 有声书（type=audio）→ 在协程中加载后播放
 * 4. 其余有类型的书直接打开；类型为空的书先在协程中加载再打开
 */

internal class BookSummaryClickHandler(
    private val loadingState: MutableState<Boolean>,
    private val shelfStore: SettingsStore,
    private val resultState: MutableState<PageState>,
    private val readingBookState: MutableState<PageState>,
    private val scope: CoroutineScope,
    private val recentBooks: SnapshotStateList<BookSummary>,
    private val favoriteBooks: SnapshotStateList<BookSummary>,
    private val selectedBookState: MutableState<BookSummary?>,
    private val pageState: MutableState<List<Episode>>,
    private val flagState: MutableState<Int>,
    private val chapterState: MutableState<Boolean>,
    private val playingState: MutableState<Boolean>,
    private val readerState: MutableState<Boolean>,
    private val queueState: MutableState<Boolean>,
    private val playerController: AppViewModel,
    private val sleepTimerState: MutableState<Int>,
    private val speedState: MutableState<BookSummary?>,
    private val volumeState: MutableState<Episode?>,
    private val positionState: MutableState<List<Episode>>,
    private val durationState: MutableState<Boolean>,
    private val bufferState: MutableState<Boolean>,
    private val errorMessageState: MutableState<String?>,
    private val audioService: BookListStore,
    private val loadingMoreState: MutableState<Int>,
    private val bookRepository: BookRepository,
    private val currentSourceState: MutableState<Episode?>,
    private val adManager: AdManager,
    private val finishedState: MutableState<Boolean>,
) : (BookSummary) -> Unit {

    override fun invoke(selected: BookSummary) {
        // Cleared first on every tap, before any branch, so each path starts with the loading flag
        // off.
        loadingState.value = false

        // ===== 福利书：加入书架，以阅读状态直接打开 =====
        if (isWelfareBook(selected)) {
            // cacheCover gets shelfStore and the unchanged summary, while the screen below gets a
            // copy with type and source overwritten.
            cacheCover(shelfStore, selected)
            resultState.value = PageMain
            readingBookState.value = WelfareReaderScreen(selected.copy(type = "reading", source = "welfare"))
            return
        }

        // Checked before type, so a summary that passes isStandaloneAudio goes to this loader even
        // if its type is "audio" or blank.
        val isSloganBook = isStandaloneAudio(selected)

        if (isSloganBook) {
            // ===== 带章节的书：在协程中加载后打开 =====
            scope.launch(
                block = ChapterLoader(
                selected,
                recentBooks,
                favoriteBooks,
                selectedBookState,
                pageState,
                flagState,
                chapterState,
                playingState,
                readerState,
                queueState,
                playerController,
                scope,
                readingBookState,
                sleepTimerState,
                speedState,
                volumeState,
                positionState,
                durationState,
                bufferState,
                errorMessageState,
                audioService,
                loadingMoreState
            )
            )
        } else {
            // This is an exact, case-sensitive match. "Audio" or " audio" fails here and falls
            // through to the non-blank type branch.
            val isAudio = selected.type == "audio"
            // ChapterLoader is built here with a different argument list from the branch above. It
            // takes bookRepository, currentSourceState and adManager instead of pageState,
            // flagState and readerState.
            if (isAudio) {
                // ===== 有声书：在协程中加载后播放 =====
                scope.launch(
                    block = ChapterLoader(
                    selected,
                    bookRepository,
                    recentBooks,
                    favoriteBooks,
                    selectedBookState,
                    currentSourceState,
                    chapterState,
                    playingState,
                    queueState,
                    adManager,
                    readingBookState,
                    playerController,
                    scope,
                    sleepTimerState,
                    speedState,
                    volumeState,
                    positionState,
                    durationState,
                    bufferState,
                    errorMessageState,
                    audioService,
                    loadingMoreState
                )
                )
            } else if (selected.type != null && selected.type.isNotBlank()) {
                // 有类型的其他书：以阅读状态直接打开
                selectedBookState.value = selected.copy(type = "reading")
                // The source is cleared, the playing flag is turned off and finishedState is set
                // before playWithRewardAd runs. The same state holders are passed in, so it sees
                // these values. For example, type "text" lands here, while type "" or "   " fails
                // isNotBlank and goes to the launched openBookAction below.
                currentSourceState.value = null
                playingState.value = false
                finishedState.value = true
                playWithRewardAd(
                    adManager,
                    selectedBookState,
                    currentSourceState,
                    playingState,
                    recentBooks,
                    audioService,
                    favoriteBooks,
                    resultState,
                    readingBookState
                )
            } else {
                // 类型为空：在协程中加载后再打开
                scope.launch {
                    // Unlike the audio path, this call also passes finishedState and resultState.
                    // The coroutine runs after invoke returns, so any state it sets appears later.
                    openBookAction(
                        selected,
                        bookRepository,
                        recentBooks,
                        favoriteBooks,
                        selectedBookState,
                        currentSourceState,
                        chapterState,
                        playingState,
                        queueState,
                        adManager,
                        readingBookState,
                        playerController,
                        scope,
                        sleepTimerState,
                        speedState,
                        volumeState,
                        positionState,
                        durationState,
                        bufferState,
                        errorMessageState,
                        audioService,
                        loadingMoreState,
                        finishedState,
                        resultState
                    )
                }
            }
        }
    }
}
