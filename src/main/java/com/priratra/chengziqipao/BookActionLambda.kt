/*
 * Runs one of three UI actions picked by tag when invoked: toggling a book's favorite status,
 * applying a batch action to selected books, or starting a rewarded-ad attempt. The six untyped
 * fields are shared by all actions and cast back to concrete types inside each branch, so what a
 * field holds depends on the tag. The secondary constructors reorder their parameters into those
 * slots. Every branch returns Unit.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import ads.AdSdk
import com.priratra.chengziqipao.utils.AdTriggerPoint
import mappers.BookMappers
import pager.PageReaderView

/**
 * Tag 0 uses this constructor directly, storing the favorites list, the book, the view model, the
 * store, the tracker and the episode state in that order.
 */
class BookActionLambda(
    private val bookScreen: Any,
    private val visited: Any,
    private val chapterIndex: Any,
    private val altSources: Any,
    private val favoriteState: Any,
    private val state: MutableState<*>,
    private val tag: Int,
) : () -> Any {

    /**
     * Builds the tag 4 action. cooldownState moves to the last slot (state) and busyState to the
     * second (visited), which matches the casts in the else branch.
     */
    constructor(
        manager: AdManager,
        cooldownState: MutableState<*>,
        busyState: MutableState<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) : this(manager, busyState, firstState, secondState, thirdState, cooldownState, 4)

    /**
     * Builds the tag 3 action. selectedIds goes into state, and modeState and showConfirm take the
     * fourth and fifth slots.
     */
    constructor(
        books: List<*>,
        onFirst: (BookSummary) -> Unit,
        onSecond: (BookSummary) -> Unit,
        selectedIds: MutableState<*>,
        modeState: MutableState<*>,
        showConfirm: MutableState<*>,
    ) : this(books, onFirst, onSecond, modeState, showConfirm, selectedIds, 3)

    override fun invoke(): Any {
        when (tag) {
            0 -> {
                val books = bookScreen as SnapshotStateList<BookSummary>
                val book = visited as BookSummary
                val viewModel = chapterIndex as AppViewModel
                val store = altSources as BookListStore
                val tracker = favoriteState as UserEventTracker
                // Membership is decided by id rather than object equality, so a copy of the same
                // book with other fields still counts as a favorite. Every entry with that id is
                // removed.
                val isFavorite = books.any { it.id == book.id }
                if (isFavorite) {
                    books.removeAll { it.id == book.id }
                } else {
                    val episode = state.value as Episode?
                    val position = viewModel.player?.currentPosition ?: 0L
                    // When adding, the book is rebuilt with the current episode and player
                    // position, which is 0 when there is no player. It is inserted at index 0 with
                    // a fresh timestamp, so the newest favorite comes first.
                    val updated = BookCover.withProgress(books, book, episode, position, viewModel.sourceType())
                    books.add(0, updated.copy(updatedAt = System.currentTimeMillis()))
                }
                // The list is saved after either change, so the store receives the contents after
                // the toggle.
                store.saveFavorites(books)
                // isFavorite still holds the state before the toggle, so a removal is tracked with
                // the unfavorite label and an addition with the favorite label.
                val action = if (isFavorite) "取消收藏" else "收藏"
                tracker.track(PageEventType.NOVEL_FAVORITE, TrackingContext.BOOKSHELF, action, book.title)
            }
            3 -> {
                val books = bookScreen as List<BookSummary>
                val onFirst = visited as (BookSummary) -> Unit
                val onSecond = chapterIndex as (BookSummary) -> Unit
                val modeState = altSources as MutableState<*>
                val showConfirm = favoriteState as MutableState<Boolean>
                val selectedIds = state as MutableState<Set<Int>>
                // The selection is read here, before it is cleared below. Ids that match no book
                // are ignored, and an empty selection only resets the selection and hides the
                // dialog.
                val pendingBooks = books.filter { it.id in selectedIds.value }
                // Mode 0 sends each selected book to onFirst; any other mode value sends it to
                // onSecond.
                if ((modeState.value as Number).toInt() == 0) {
                    pendingBooks.forEach { onFirst(it) }
                } else {
                    pendingBooks.forEach { onSecond(it) }
                }
                selectedIds.value = emptySet()
                showConfirm.value = false
            }
            else -> {
                val manager = bookScreen as AdManager
                val busy = visited as MutableState<Boolean>
                val firstState = chapterIndex as MutableState<*>
                val secondState = altSources as MutableState<*>
                val thirdState = favoriteState as MutableState<*>
                // The ad flow starts only when the countdown in state is at or below zero and no
                // attempt is running. For example, a remaining value of 3, or busy already true,
                // makes the tap do nothing.
                if ((state.value as Number).toInt() <= 0 && !busy.value) {
                    // busy is set before any ad work, so a second tap during this attempt is
                    // rejected by the check above.
                    busy.value = true
                    val cooldown = manager.buttonCooldown
                    // A positive button cooldown from the manager is written into state, and the
                    // check above blocks taps while that value stays above 0. A cooldown of 0
                    // leaves state untouched.
                    if (cooldown > 0) (state as MutableState<Any?>).value = cooldown
                    val onRewarded = androidx.compose.material3.internal.g_2(firstState, secondState, thirdState, busy)
                    val onFinished = androidx.compose.foundation.text.contextmenu.provider.c(28, busy)
                    val activity = ActivityHolder.currentActivity
                    if (activity == null) {
                        // 没有前台 Activity 时直接结束
                        onFinished.invoke()
                    } else {
                        val hub = AdSdk.hub
                        // The listener is registered before show is called, so callbacks raised
                        // while the ad shows reach the handlers built above.
                        hub.setListener(
                            WelfareAdListener(activity, onFinished, kotlin.jvm.internal.a0_2(), onRewarded)
                        )
                        // 广告未能展示时提示用户并结束
                        if (!hub.loader.show(activity, AdTriggerPoint.REWARDED_WELFARE, false, 0, 0)) {
                            Toast.makeText(activity, "暂无可用广告，请稍后再试", Toast.LENGTH_SHORT).show()
                            onFinished.invoke()
                        }
                    }
                }
            }
        }
        return Unit
    }
}
