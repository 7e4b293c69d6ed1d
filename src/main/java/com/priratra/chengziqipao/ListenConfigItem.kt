/*
 * Serializable item record that can nest a ListenConfigBook; every property has a default, so
 * absent fields decode as empty or null.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class ListenConfigItem(
    val id: String = "",
    val title: String = "",
    val author: String? = null,
    val narrator: String? = null,
    val description: String? = null,
    val imageUrl: String = "",
    val sourceUrl: String? = null,
    val targetType: String = "",
    val sourceSiteUrl: String? = null,
    val book: ListenConfigBook? = null
)
