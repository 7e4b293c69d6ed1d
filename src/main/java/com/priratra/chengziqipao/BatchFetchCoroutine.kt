/*
 * Runs one async job per item in the given scope and waits for all of them, with taskKind choosing
 * the fetch task. awaitAll keeps input order and rethrows the first failure.
 */
package com.priratra.chengziqipao

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

suspend fun batchFetch(
    scope: CoroutineScope,
    taskKind: Int,
    items: List<Any>,
    repository: BookRepository,
): List<Any?> {
    when (taskKind) {
        // Kinds 0 and 1 share the book task, and the kind is passed through to it.
        0, 1 -> {
            return items.map { item ->
                scope.async {
                    FetchBookTask(repository, item as BookSummary, taskKind)
                }
            }.awaitAll()
        }
        2 -> {
            return items.map { entry ->
                scope.async {
                    // Each entry must be a Triple of a numeric id, a String title and a Boolean.
                    // Any other shape throws ClassCastException inside its job.
                    val args = entry as Triple<*, *, *>
                    FetchChapterTask(
                        repository = repository,
                        bookId = (args.first as Number).toInt(),
                        decodedTitle = args.second as String,
                        force = args.third as Boolean
                    )
                }
            }.awaitAll()
        }
        3 -> {
            return items.map { item ->
                scope.async {
                    FetchCategoryTask(repository, item as String, 0)
                }
            }.awaitAll()
        }
        else -> {
            // Any other kind treats items as sections and flattens each section's list into one
            // result.
            return items.map { item ->
                scope.async {
                    FetchSectionTask(item as HomeConfigSection, repository, 0)
                }
            }.awaitAll().flatten()
        }
    }
}
