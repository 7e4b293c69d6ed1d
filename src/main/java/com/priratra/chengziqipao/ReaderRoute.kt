/*
 * Page state for the reader: a book and an optional episode id.
 */
package com.priratra.chengziqipao

data class Reader(
    val book: BookSummary,
    val episodeId: Int?
) : PageState
