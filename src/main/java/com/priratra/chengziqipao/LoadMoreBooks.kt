/*
 * Fetches another page of 30 books for a category. Page, has-more and loading state change only
 * while that category is still the selected one.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState

internal suspend fun loadMoreBooks(
    booksRepository: BookRepository,
    page: Int,
    keyword: String,
    selectedQuery: MutableState<String>,
    selectedBooks: MutableState<List<BookSummary>>,
    selectedPage: MutableState<Int>,
    selectedTotalPages: MutableState<Boolean>,
    selectedLoading: MutableState<Boolean>,
) {
    // A null response is turned into a failure, so it takes the same path as a thrown error.
    val result = runCatching { booksRepository.fetchBooks(page = page, pageSize = 30, category = keyword, query = null) }.mapCatching { requireNotNull(it) }
    val failed = result.isFailure
    if (!failed && categoryKeyMap[selectedQuery.value] == keyword) {
        val response = result.getOrThrow()
        // Append the new page, keeping the first entry for each book id
        selectedBooks.value = (selectedBooks.value + response.items).distinctBy { it.id }
        selectedPage.value = page
        selectedTotalPages.value = response.hasMore
    }
    // On failure the has-more flag is set to false and the page number stays where it was.
    if (failed && categoryKeyMap[selectedQuery.value] == keyword) {
        selectedTotalPages.value = false
    }
    if (categoryKeyMap[selectedQuery.value] == keyword) {
        selectedLoading.value = false
    }
}
