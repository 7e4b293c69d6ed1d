/*
 * Loads screen data through three suspend methods: a home-section search, a category's books, and
 * a book's chapter list. The section search hands back its result, while the other two write into
 * Compose MutableState holders that the caller passes in. Category books show a cached page first
 * and then are replaced by a network fetch.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState

class FetchSectionTask {

    suspend fun loadSection(section: HomeConfigSection, repository: BookRepository): Pair<String, List<Any?>> {
        val query = BookListRow.sectionQuery(section)
        // A blank query skips the repository and returns an empty list for that section id.
        return if (query.isBlank()) {
            section.id to emptyList()
        } else {
            val items = runCatching {
                repository.search(query, usePlaceholderOnEmpty = false).items
            }.getOrDefault(emptyList())
            // Keys are built from "sectionId|query", so section "a" with query "b" gives "a|b".
            section.id to BookListRow.withKeys(items, "${section.id}|$query")
        }
    }

    suspend fun loadCategoryBooks(
        errorState: MutableState<Boolean>,
        books: MutableState<List<BookSummary>?>,
        selectedCategory: MutableState<Category?>,
        repository: BookRepository
    ) {
        // Does nothing when no category is selected.
        val category = selectedCategory.value ?: return
        repository.cachedCategoryBooks(max = 50, categoryId = category.id)?.let { cached ->
            books.value = cached.items
            errorState.value = false
        } ?: run {
            // No cache marks an error until the fetch below succeeds.
            errorState.value = true
        }
        runCatching {
            repository.fetchCategoryBooks(
                max = 50,
                categoryId = category.id
            ).items
        }.onSuccess { items ->
            books.value = items
            errorState.value = false
        }.onFailure {
            // Clears the books only when no cached page was shown, so cached items stay visible
            // after a failed fetch.
            if (errorState.value) books.value = emptyList()
        }
    }

    suspend fun loadChapterList(
        currentBook: BookSummary,
        isLoading: MutableState<Boolean>,
        loadError: MutableState<String?>,
        allEpisodes: MutableState<List<Episode>?>
    ) {
        // Books without a source URL return at once, leaving the loading and error states
        // untouched.
        val targetUrl = currentBook.sourceUrl ?: return

        isLoading.value = true
        loadError.value = null
        runCatching {
            ChapterSource.fetchChapterList(targetUrl)
        }.onSuccess { episodes ->
            allEpisodes.value = episodes
            if (episodes.isEmpty()) {
                // An empty chapter list is still stored, but a fixed error message is also set.
                loadError.value = "\u65e0\u6cd5\u83b7\u53d6\u7ae0\u8282\u5217\u8868\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5"
            }
        }.onFailure { error ->
            allEpisodes.value = null
            loadError.value = "\u7ae0\u8282\u52a0\u8f7d\u5931\u8d25\uff1a" + (error.message ?: "\u672a\u77e5\u9519\u8bef")
        }
        // Runs after both success and failure, because runCatching keeps a fetch error from
        // skipping this line.
        isLoading.value = false
    }
}
