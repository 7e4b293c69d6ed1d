/*
 * Serializable entry that pairs a BookSummary with bucket strings, first and last seen times and
 * cover cache state; every field except book has an empty or zero default.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class LocalBookRecord(
    val book: BookSummary,
    val buckets: Set<String> = emptySet(),
    val firstSeenAtMillis: Long = 0L,
    val lastSeenAtMillis: Long = 0L,
    val coverWidth: Int = 0,
    val coverHeight: Int = 0,
    val coverBytes: Long = 0L,
    val coverCached: Boolean = false,
    val coverFailedAtMillis: Long = 0L,
)
