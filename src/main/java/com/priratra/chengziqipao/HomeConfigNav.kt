/*
 * Serializable list of nav items, off and empty by default; the items-only constructor turns it
 * on.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class HomeConfigNav(
    val enabled: Boolean = false,
    val items: List<HomeConfigNavItem> = emptyList()
) {
    constructor(items: List<HomeConfigNavItem>) : this(enabled = true, items = items)
}
