/*
 * Holds one section's settings plus its nested tabs, decoded with kotlinx.serialization; every
 * field has a default, so missing keys still decode.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

/**
 * By default startPage and maxPage are both 1.
 */
@Serializable
data class HomeConfigSection(
    val id: String = "",
    val title: String = "",
    val layout: String = "",
    val api: String = "",
    val moreTitle: String = "",
    val moreApi: String = "",
    val refreshable: Boolean = false,
    val apiTemplate: String = "",
    val startPage: Int = 1,
    val maxPage: Int = 1,
    val tabs: List<HomeConfigSectionTab> = emptyList()
)
