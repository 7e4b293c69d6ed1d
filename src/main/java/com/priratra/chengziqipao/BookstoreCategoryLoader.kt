/*
 * Loads the book list for one bookstore tab into shared Compose state. It first logs a click event
 * for the selected category. If the tab has nothing cached, it fills the tab from a local source:
 * the in-memory startup snapshot, then the startup cache, then a repository fetch. It then runs
 * one network refresh per tab, guarded by the shared loadingCategories set. That refresh's result
 * is shown only when nothing was visible before, and a failed refresh sets errorMessage.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import java.util.Collections

class BookstoreCategoryLoader(
    private val tracker: EventLogger,
    private val categoryKey: String,
    private val repository: BookRepository,
    private val loadingCategories: MutableSet<String>,
    private val selectedCategory: androidx.compose.runtime.State<String>,
    private val errorMessage: androidx.compose.runtime.MutableState<String?>,
    private val booksByCategory: androidx.compose.runtime.MutableState<Map<String, List<BookSummary>>>,
    private val isLoading: androidx.compose.runtime.MutableState<Boolean>
) {
    suspend fun load() {
        EventLogger.trackUserClick(
            when (selectedCategory.value) {
                "完结" -> EventName.NOVEL_RANKING
                "推荐" -> EventName.NOVEL_TODAY_RECOMMEND
                "新书" -> EventName.NOVEL_PUBLISH
                "男生" -> EventName.NOVEL_BOY
                "女生" -> EventName.NOVEL_GIRL
                else -> EventName.NOVEL_STORE
            },
            TrackingContext.STORE,
            selectedCategory.value,
            "书城分类",
        )
        errorMessage.value = null
        val isRecommendedCategory = categoryKey == "recommend"

        val currentTabCached = booksByCategory.value[categoryKey].orEmpty()
        // The spinner shows only on a cold start. For example, if another tab already holds books,
        // the map is non-empty and this stays false even though this tab is empty.
        isLoading.value = currentTabCached.isEmpty() && booksByCategory.value.isEmpty()

        if (currentTabCached.isEmpty()) {
            // A revision above zero means the snapshot in memory is already populated. Otherwise
            // the cache load gets six seconds, and a timeout yields null, which becomes an empty
            // list below.
            val startupSnapshot = repository.startupFlow.value.takeIf { it.revision > 0L }
                ?: withTimeoutOrNull(6000L) {
                    repository.loadStartupCache()
                }
            val cachedTabBooks = startupSnapshot?.tabBooks.orEmpty()[categoryKey].orEmpty()

            val localBooks = cachedTabBooks.takeIf { it.isNotEmpty() }
                ?: withContext(Dispatchers.IO) {
                    repository.fetchBooks(categoryKey)
                }

            if (localBooks.isNotEmpty()) {
                // The state holds a read-only Map, so a new map is built and assigned instead of
                // editing the old one. An empty map is replaced by a single-entry map.
                booksByCategory.value = if (booksByCategory.value.isEmpty()) {
                    Collections.singletonMap(categoryKey, localBooks)
                } else {
                    booksByCategory.value.toMutableMap().also { map ->
                        map[categoryKey] = localBooks
                    }
                }
            }
        }

        // This is captured before the sync so that a network refresh never replaces a list the
        // user can already see.
        val hasVisibleBooksBeforeSync = booksByCategory.value[categoryKey].orEmpty().isNotEmpty()

        // A tab already being synced is not synced a second time
        if (!loadingCategories.add(categoryKey)) {
            // Another call owns this tab's refresh, so this call only clears the spinner and
            // leaves the rest to it.
            isLoading.value = false
            return
        }

        val loadResult = runCatching {
            withContext(Dispatchers.IO) {
                // The recommend tab is asked for as a tab, every other key as a category.
                if (isRecommendedCategory) {
                    repository.fetchBooksPage(pageSize = 30, tab = categoryKey, refresh = true)
                } else {
                    repository.fetchBooksPage(pageSize = 30, category = categoryKey, refresh = true)
                }
            }
        }

        // The key is released whether the fetch succeeded or not, because runCatching keeps an
        // exception from skipping this line.
        loadingCategories.remove(categoryKey)

        // For example, if 20 locally loaded books were visible, a refresh returning 30 items is
        // discarded. An empty result is also never stored.
        loadResult.getOrNull()?.takeIf { result -> !hasVisibleBooksBeforeSync && result.items.isNotEmpty() }?.let { result ->
            booksByCategory.value = if (booksByCategory.value.isEmpty()) {
                Collections.singletonMap(categoryKey, result.items)
            } else {
                booksByCategory.value.toMutableMap().also { map ->
                    map[categoryKey] = result.items
                }
            }
        }

        // The error is set even when local books are already on screen.
        if (loadResult.isFailure) {
            errorMessage.value = "书城内容暂时加载失败"
        }

        isLoading.value = false
    }
}
