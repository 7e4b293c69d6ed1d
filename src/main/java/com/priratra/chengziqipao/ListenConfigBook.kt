/*
 * Serializable book record whose properties all default, so decoding input missing any field still
 * succeeds.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class ListenConfigBook(
    val id: String = "",
    val title: String = "",
    val author: String? = null,
    val narrator: String? = null,
    val description: String? = null,
    val coverUrl: String? = null,
    val sourceSiteUrl: String = "",
    val sourceUrl: String = ""
)
