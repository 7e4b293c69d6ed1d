/*
 * Holds listen settings decoded by kotlinx.serialization; every field has a default, so any may be
 * absent.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class ListenConfig(
    val updatedAt: String = "",
    val items: List<ListenConfigItem> = emptyList(),
    val source: String = "",
    val version: String = ""
)
