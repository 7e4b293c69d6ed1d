/*
 * Fetches one page of 50 books for a keyword, with any thrown error caught in the Result.
 */
package com.priratra.chengziqipao

internal suspend fun fetchBooksSuspend(
    repository: BookRepository,
    page: Int,
    keyword: String?,
    exactMatch: Boolean
): Result<BooksResponse?> {
    // In both branches the keyword becomes the query.
    val search = if (exactMatch) null else keyword
    val exact = if (exactMatch) keyword else null
    return runCatching {
        repository.fetchBooks(
            page = page,
            pageSize = 50,
            category = null,
            query = search ?: exact
        )
    }
}
