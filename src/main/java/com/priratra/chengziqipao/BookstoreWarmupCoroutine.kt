/*
 * Runs one bookstore request chosen by variant, so the same class can be handed to a launcher as
 * its coroutine body. Every branch wraps its call in runCatching, but the branches differ in what
 * a failure returns.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** 书城预热的协程体，按 [variant] 选择执行的请求；失败时只记录日志或返回兜底值。 */
internal class BookstoreWarmupCoroutine(
    private val repository: BookRepository,
    private val variant: Int,
) : suspend (CoroutineScope) -> Any? {

        override suspend fun invoke(scope: CoroutineScope): Any? = when (variant) {
            0 -> {
                runCatching {
                    // Only this branch moves to Dispatchers.IO; the other variants run on the
                    // caller's dispatcher.
                    withContext(Dispatchers.IO) { repository.runStartupWarmup() }
                }.onFailure { error ->
                    println("[BookstoreWarmup] failed=${error.message}")
                }
                Unit
            }
            1 -> runCatching { repository.fetchHomeConfig(true) }.getOrNull()
            // This branch returns the Result itself rather than unwrapping it.
            2 -> runCatching { repository.fetchBooksPage(pageSize = 50, tab = "recommend") }
            3 -> runCatching { repository.loadListenConfig(true) }.getOrNull()
            else -> runCatching { repository.fetchBooksPage(pageSize = 30, tab = "recommend") }
                .getOrElse { BooksResponse() }
        }
}
