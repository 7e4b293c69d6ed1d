package com.priratra.chengziqipao

import kotlinx.serialization.builtins.ListSerializer

/** 按书名或作者执行一次搜索。 */
class BookSearchTask(
    private val repository: BookRepository,
    private val query: String,
    private val byAuthor: Boolean
) : suspend () -> BooksResponse {
    // The search matches titles and authors alike, so an author's name goes in as the keyword.
    override suspend fun invoke(): BooksResponse =
        repository.searchBooks(query = query, page = 1, pageSize = 30)
}

/**
 * The books matching a keyword as a JSON array of BookSummary: the answer of the welfare page's
 * searchNovel / searchNovelAsync (JsBridge).
 */
suspend fun searchNovelJson(repository: BookRepository, keyword: String): String =
    CategoryConstants.lazyCache.encodeToString(ListSerializer(BookSummary.serializer()), BookSearchTask(repository, keyword, false)().items)
