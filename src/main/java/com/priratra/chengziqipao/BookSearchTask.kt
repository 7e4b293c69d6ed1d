package com.priratra.chengziqipao

/** 按书名或作者执行一次搜索。 */
class BookSearchTask(
    private val repository: BookRepository,
    private val query: String,
    private val byAuthor: Boolean
) : suspend () -> BookSearchPageResult {
    override suspend fun invoke(): BookSearchPageResult =
        repository.search(pageSize = 30, title = if (byAuthor) null else query, author = if (byAuthor) query else null)
}
