/*
 * When id is 0, it records a history entry. For any other id, it saves a cover and description for
 * the title as book meta, then fills in only the blank fields of the matching favorite. After that
 * it writes the favorites back and runs the pending activity callbacks.
 */
package com.priratra.chengziqipao

import java.util.ArrayList

internal suspend fun favoriteSaveAction(
    id: Int,
    title: String,
    description: String?,
    type: String?,
    subtitle: String
) {
    when (id) {
        0 -> AppState.recordBookHistory(title, subtitle, description.orEmpty(), 0, type, null, null)
        else -> {
            val normalizedTitle = title.trim()
            if (normalizedTitle.isBlank()) return

            // The cover comes from the cleaned description argument and the description from the
            // cleaned type argument. Each falls back to the cache for the trimmed title.
            val resolvedCoverUrl = AppState.cleanText(description.orEmpty()).ifBlank { AppState.getCachedCover(normalizedTitle) }
            val resolvedDescription = AppState.cleanDescription(type).ifBlank { AppState.getCachedDescription(normalizedTitle) }
            if (resolvedCoverUrl.isBlank() && resolvedDescription.isBlank()) return

            AppState.saveBookMeta(normalizedTitle, subtitle, resolvedCoverUrl, resolvedDescription)
            val store = BookListStore()
            val favorites = ArrayList(store.readBookList("library_favorites_v1"))
            // Favorites are matched on sourceUrl against the trimmed title. With no match, only
            // the meta is saved.
            val index = favorites.indexOfFirst { it.sourceUrl == normalizedTitle }
            if (index < 0) return

            val existing = favorites[index]
            val shouldUpdateCover = resolvedCoverUrl.isNotBlank() && existing.coverUrl.isNullOrBlank()
            val shouldUpdateDescription = resolvedDescription.isNotBlank() && existing.description.isNullOrBlank()
            // Non-blank existing values are never overwritten, so a favorite that already has both
            // a cover and a description is left unchanged.
            if (!shouldUpdateCover && !shouldUpdateDescription) return

            favorites[index] = existing.copy(
                title = existing.title.ifBlank { subtitle },
                description = existing.description.takeUnless { it.isNullOrBlank() } ?: resolvedDescription.ifBlank { null },
                coverUrl = existing.coverUrl.takeUnless { it.isNullOrBlank() } ?: resolvedCoverUrl.ifBlank { null },
                type = existing.type ?: "reading",
                source = existing.source ?: "welfare"
            )
            store.saveFavorites(favorites)
            ActivityHolder.runPendingCallbacks()
        }
    }
}
