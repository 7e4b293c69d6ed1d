/*
 * Runs one suspending job chosen by kind and reuses the five untyped fields differently in each
 * branch. A caller must pass values whose runtime types match that branch's casts, or invoke fails
 * with ClassCastException. The secondary constructor fills the slots for kind 1: book holds the
 * text field value, prefs the keyboard controller and screen the focus requester.
 */
package com.priratra.chengziqipao

import android.os.SystemClock
import android.util.Log

import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.input.TextFieldValue

import java.io.File

import kotlinx.coroutines.CoroutineScope

// Three background tasks selected by kind: touch a book's last-read time,
// refocus the search field, and prewarm a TTS cache file.
class ReaderTaskCoroutine(
    val items: Any?,
    val book: Any?,
    val prefs: Any?,
    val screen: Any?,
    val kind: Int,
) : suspend (CoroutineScope) -> Unit {

    constructor(
        value: TextFieldValue,
        controller: SoftwareKeyboardController?,
        requester: FocusRequester,
    ) : this(null, value, controller, requester, 1)

    /**
     * The casts to SnapshotStateList<BookSummary> cannot be checked at runtime because of type
     * erasure.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val shelf = items as SnapshotStateList<BookSummary>
                val target = (screen as Reader).book
                // Looks in items first and falls back to the list in book; if neither holds the
                // reader's book id, nothing is changed or saved.
                val summary = shelf.firstOrNull { it.id == target.id }
                    ?: (book as SnapshotStateList<BookSummary>).firstOrNull { it.id == target.id }
                if (summary != null) {
                    val now = System.currentTimeMillis()
                    insertAtTop(shelf, summary.copy(lastListenedAtMillis = now))
                    (prefs as BookListStore).saveFavorites(shelf)
                }
            }

            1 -> {
                // Acts only on non-empty text; a failing requestFocus is swallowed, so the
                // keyboard is still asked to show.
                if ((book as TextFieldValue).text.length > 0) {
                    val requester = screen as FocusRequester
                    try {
                        requester.requestFocus()
                    } catch (_: Throwable) {
                    }
                    (prefs as SoftwareKeyboardController?)?.show()
                }
            }

            else -> {
                val cacheKey = screen as String
                val file = prefs as File
                val text = (items as SpeechChunk).text
                try {
                    val realtime = SystemClock.elapsedRealtime()
                    // Logs only when synthesis reports success; elapsedRealtime is monotonic, so
                    // wall-clock changes do not skew the measured time.
                    if (ReaderTtsEngine.synthesizeInto(text, book as String, file, null)) {
                        ReaderTtsEngine.touchFile(file)
                        Log.d("ReaderTts", "prewarmed chars=${text.length} in=${SystemClock.elapsedRealtime() - realtime}ms")
                    }
                } finally {
                    // Runs even when synthesis fails or throws, so the cache key is released and
                    // the same chunk can be prewarmed again.
                    ReaderTtsEngine.prewarmingKeys.remove(cacheKey)
                }
            }
        }
    }
}
