/*
 * Serializable reading position in a book: episode, scroll hint, character offset and a timestamp.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class ReaderProgressState(
    val bookId: Int,
    val episodeId: Int?,
    val episodeTitle: String,
    val scrollHint: Int = 0, 
    val charOffset: Int = 0,
    val timestamp: Long
)
