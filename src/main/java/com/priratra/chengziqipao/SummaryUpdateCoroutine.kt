/*
 * Runs one repository call for a single summary, picked by variant, and returns its value to the
 * launcher. Nothing is caught here, so a failure surfaces in the launching coroutine.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope

/** 针对单本书的协程体：按 [variant] 更新书籍摘要或加载详情。 */
internal class SummaryUpdateCoroutine(
    private val repository: BookRepository,
    private val summary: BookSummary,
    private val variant: Int,
) : suspend (CoroutineScope) -> Any? {

        override suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
            0 -> {
                // Variants 0 and 1 differ only in this flag, and both return Unit instead of the
                // call's own value.
                repository.prefetchChapters(summary, true)
                Unit
            }
            1 -> {
                repository.prefetchChapters(summary, false)
                Unit
            }
            else -> repository.loadBookDetail(summary)
        }
}
