package com.priratra.chengziqipao

class FetchBooksContinuation(
    private val repository: BookRepository,
    private val keyword: String,
    private val mode: Int
) {
    // Mode 0 yields the whole response as a Result, any other mode only its items.
    suspend operator fun invoke(): Any =
        when (mode) {
            0 -> fetchBooks()
            else -> fetchItems()
        }

    private suspend fun fetchBooks(): Result<BooksResponse?> {
            return runCatching {
                repository.fetchBooks(page = 1, pageSize = 50, category = null, query = keyword)
            }
        }

    private suspend fun fetchItems() =
            runCatching { repository.searchBooks(keyword, 1, 50).items }
                .getOrDefault(emptyList())
}
