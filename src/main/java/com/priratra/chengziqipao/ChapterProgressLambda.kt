/*
 * Handles a reader page change. The first argument is the new page. It clamps that page, then
 * updates the Compose progress and label states, the shown TextView and the chapter adapter's
 * selection. It then saves progress to PlaybackProgressStore and the book history to AppState.
 * Captured values are held as Any and cast back on each call. The second argument is never read.
 */
package com.priratra.chengziqipao

import android.widget.TextView
import androidx.compose.runtime.MutableState
import app.reader.PageReaderView

/**
 * Kind 0 stores the reading progress when the reader page changes (kind 1, the unlock dialog of
 * the welfare screen that R8 had merged in here, stands in ReadUnlockDialogContent).
 */
@Suppress("UNCHECKED_CAST")
class ChapterProgressLambda : Function2<Any?, Any?, Any?> {
    val kind: Int
    val owner: Any

    // kind 0 keeps the chapter list and book strings here
    val chapters: Any
    val bookId: Any
    val bookTitle: Any
    val sourceUrl: Any
    val sourceName: Any
    val progressState: MutableState<*>
    val labelState: MutableState<*>
    val textViewState: MutableState<*>
    val adapterState: MutableState<*>

    constructor(
        view: PageReaderView,
        chapters: List<ChapterLink>,
        bookId: String,
        bookTitle: String,
        sourceUrl: String,
        sourceName: String,
        progressState: MutableState<*>,
        labelState: MutableState<*>,
        textViewState: MutableState<*>,
        adapterState: MutableState<*>,
    ) {
        kind = 0
        owner = view
        this.chapters = chapters
        this.bookId = bookId
        this.bookTitle = bookTitle
        this.sourceUrl = sourceUrl
        this.sourceName = sourceName
        this.progressState = progressState
        this.labelState = labelState
        this.textViewState = textViewState
        this.adapterState = adapterState
    }

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val view = owner as PageReaderView
                val chapterList = chapters as List<ChapterLink>
                val id = bookId as String
                val title = bookTitle as String
                val url = sourceUrl as String
                val source = sourceName as String
                val page = p1 as Int
                // A negative page is stored as 0, so -3 becomes 0.
                val i = if (page < 0) 0 else page
                (progressState as MutableState<Any?>).value = i
                // If reading curChapIndex throws, the index falls back to 1. The index is 1-based,
                // as the later chapterIndex - 1 lookups show.
                val chapterIndex =
                    runCatching {
                            view.curChapIndex
                        }
                        .getOrElse { 1 }
                // The fallback covers both a thrown lookup and a null title, so index 3 yields
                // "第3章".
                val currentChapterTitle =
                    runCatching {
                            view.getChapterTitle(chapterIndex)
                        }
                        .getOrDefault("第${chapterIndex}章")
                        ?: "第${chapterIndex}章"
                (labelState as MutableState<Any?>).value = currentChapterTitle
                val pageView = textViewState.value as TextView?
                pageView?.text = currentChapterTitle
                // The adapter and TextView are read from state on each call and are skipped while
                // still null.
                val adapter = adapterState.value as TextItemAdapter?
                if (adapter != null) {
                    // The 1-based chapter index becomes a 0-based row clamped to the list, so
                    // index 5 with three chapters selects row 2.
                    adapter.selectedIndex =
                        (chapterIndex - 1).coerceIn(0, chapterList.lastIndex)
                    adapter.notifyDataSetChanged()
                }
                // getOrNull gives null for an index outside the list, which makes chapterKey and
                // chapterId null too.
                val current = chapterList.getOrNull(chapterIndex - 1)
                val bookKey = id.hashCode()
                val chapterKey = current?.url?.hashCode()
                // This reads back the clamped page just written to progressState.
                val scrollHint = (progressState.value as Number).toInt()
                val now = System.currentTimeMillis()
                PlaybackProgressStore.saveProgress(
                    ReaderProgressState(
                        bookKey,
                        chapterKey,
                        currentChapterTitle,
                        scrollHint,
                        timestamp = now,
                    )
                )
                val chapterId = current?.url
                AppState.recordBookHistory(
                    id,
                    title,
                    url,
                    (progressState.value as Number).toInt(),
                    source,
                    currentChapterTitle,
                    chapterId,
                )
            }
        }
        // The result is always Unit.
        return Unit
    }
}
