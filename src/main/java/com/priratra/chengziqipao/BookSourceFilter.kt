/*
 * Acts as a one-argument function whose behaviour is picked by kind. Kind 0 copies a
 * ListenPlaybackSnapshot with the target text and a clamped position. Kind 1 tests whether a
 * BookSummary matches. Any other kind hands bookId, the stored collection and the item to
 * SnapshotStateList.c.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.snapshots.SnapshotStateList
import util.MathUtils

class BookSourceFilter private constructor(
    val kind: Int,
    val bookId: Int,
    val target: Any,
) : Function1<Any?, Any?> {
    /**
     * Arguments come in a different order than the primary constructor's, and kind is passed
     * through unchanged.
     */
    constructor(target: String, bookId: Int, kind: Int) : this(kind, bookId, target)
    /**
     * The collection form always sets kind 2, so invoke takes the SnapshotStateList branch.
     */
    constructor(bookId: Int, elements: Collection<*>) : this(2, bookId, elements)

    override fun invoke(item: Any?): Any? =
        when (kind) {
            0 -> {
                val text = target as String
                // bookId is clamped into 0..text.length, so bookId 10 with a four-character text
                // gives 4.
                ListenPlaybackSnapshot.copyWith(
                    item as ListenPlaybackSnapshot,
                    false,
                    false,
                    0,
                    null,
                    text,
                    MathUtils.clamp(bookId, 0, text.length),
                    text.length,
                    null,
                    null,
                    0f,
                    null,
                    15485,
                )
            }

            // True when the summary's sourceUrl equals target, or when both the id matches bookId
            // and the source is "welfare".
            1 ->
                (item as BookSummary).sourceUrl == (target as String) ||
                    item.id == bookId && item.source == "welfare"

            else -> SnapshotStateList.c(bookId, target as Collection<*>, item as List<*>)
        }
}
