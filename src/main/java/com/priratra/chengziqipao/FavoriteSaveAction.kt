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
        0 -> ApiConfig.recordBook(title, subtitle, description, 0, type, null, null)
        else -> {
            val normalizedTitle = title.trim()
            if (normalizedTitle.isBlank()) return

            val resolvedCoverUrl = ApiConfig.normalizeCoverUrl(description).ifBlank { ApiConfig.cachedCoverUrl(normalizedTitle) }
            val resolvedDescription = ApiConfig.normalizeDescription(type).ifBlank { ApiConfig.cachedDescription(normalizedTitle) }
            if (resolvedCoverUrl.isBlank() && resolvedDescription.isBlank()) return

            ApiConfig.cacheBookInfo(normalizedTitle, subtitle, resolvedCoverUrl, resolvedDescription)
            val store = FavoriteStore()
            val favorites = ArrayList(store.load("library_favorites_v1"))
            val index = favorites.indexOfFirst { it.sourceUrl == normalizedTitle }
            if (index < 0) return

            val existing = favorites[index]
            val shouldUpdateCover = resolvedCoverUrl.isNotBlank() && existing.coverUrl.isNullOrBlank()
            val shouldUpdateDescription = resolvedDescription.isNotBlank() && existing.description.isNullOrBlank()
            if (!shouldUpdateCover && !shouldUpdateDescription) return

            favorites[index] = existing.copy(
                title = existing.title.ifBlank { subtitle },
                description = existing.description.takeUnless { it.isNullOrBlank() } ?: resolvedDescription.ifBlank { null },
                coverUrl = existing.coverUrl.takeUnless { it.isNullOrBlank() } ?: resolvedCoverUrl.ifBlank { null },
                type = existing.type ?: "reading",
                source = existing.source ?: "welfare"
            )
            store.save(favorites)
            ActivityHolder.notifyFavoritesChanged()
        }
    }
}
