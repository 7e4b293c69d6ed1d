/*
 * Toggles a book in or out of the observable favorites list by matching its id, then saves the
 * whole list through the store and logs a click event whose label says whether the book was added
 * or removed.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.snapshots.SnapshotStateList

class FavoriteToggleAction(
    private val favorites: SnapshotStateList<BookSummary>,
    private val store: BookListStore,
    private val logger: EventLogger,
    private val mode: Int,
) : (BookSummary) -> Unit {
    override fun invoke(book: BookSummary) {
        val isFavorite = favorites.any { it.id == book.id }
        // Mode 0 is the audio shelf; the other modes store reading entries.
        val defaultType = if (mode == 0) "audio" else "reading"
        if (isFavorite) {
            // Removes every entry with this id, so any duplicates go as well.
            favorites.removeAll {
                it.id == book.id
            }
        } else {
            // New favorites go to the front, stamped with the current time, and keep their own
            // type unless it is null or blank.
            favorites.add(
                0,
                book.copy(
                    favoritedAtMillis = System.currentTimeMillis(),
                    type = book.type?.takeIf { it.isNotBlank() } ?: defaultType,
                ),
            )
        }
        store.saveFavorites(favorites)
        EventLogger.trackUserClick(
            EventName.NOVEL_FAVORITE,
            TrackingContext.BOOKSHELF,
            if (isFavorite) "取消收藏" else "收藏",
            book.title,
        )
    }
}
