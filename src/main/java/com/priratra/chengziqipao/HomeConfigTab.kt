/*
 * Holds one home tab's settings, decoded with kotlinx.serialization, including its banners,
 * navigation blocks and sections.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

/**
 * All properties have defaults, so missing keys decode as empty values or null instead of failing.
 */
@Serializable
data class HomeConfigTab(
    val key: String = "",
    val title: String = "",
    val searchPlaceholder: String = "",
    val banner: HomeConfigBanner? = null,
    val banners: List<HomeConfigBanner> = emptyList(),
    val iconNav: HomeConfigNav? = null,
    val categoryNav: HomeConfigNav? = null,
    val sections: List<HomeConfigSection> = emptyList()
)
