/*
 * Serializable list of local book records, with a version number that defaults to 3.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class LocalBookIndex(
    val version: Int = 3,
    val records: List<LocalBookRecord> = emptyList(),
)
