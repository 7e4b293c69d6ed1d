/*
 * Pairs a tab title with an api string; both default to empty when absent.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class HomeConfigSectionTab(
    val title: String = "",
    val api: String = ""
)
