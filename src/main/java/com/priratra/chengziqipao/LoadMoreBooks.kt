package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState

internal suspend fun loadMoreBooks(
    booksRepository: BookRepository,
    page: Int,
    keyword: String,
    selectedQuery: MutableState<String?>,
    selectedBooks: MutableState<List<BookSummary>>,
    selectedPage: MutableState<Int?>,
    selectedTotalPages: MutableState<Boolean>,
    selectedLoading: MutableState<Boolean>,
) {
    val result = runCatching { booksRepository.fetchCategoryBooks(page = page, pageSize = 30, keyword = keyword, exactKeyword = null) }.mapCatching { it }
    val failed = result.isFailure
    if (!failed && BookstoreRepository.categorySlugs[selectedQuery.value] == keyword) {
        val response = result.getOrThrow()
        // Append the new page, keeping the first entry for each book id
        selectedBooks.value = (selectedBooks.value + response.items).distinctBy { it.id }
        selectedPage.value = page
        selectedTotalPages.value = response.hasMore
    }
    if (failed && BookstoreRepository.categorySlugs[selectedQuery.value] == keyword) {
        selectedTotalPages.value = false
    }
    if (BookstoreRepository.categorySlugs[selectedQuery.value] == keyword) {
        selectedLoading.value = false
    }
}
