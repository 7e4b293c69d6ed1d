/*
 * One serializable page of books; missing fields decode as an empty first page.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class BooksResponse(
    val items: List<BookSummary> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 20,
    val hasMore: Boolean = false,
)
