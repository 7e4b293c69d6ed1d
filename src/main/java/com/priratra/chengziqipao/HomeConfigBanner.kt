/*
 * Serializable banner record; every field has a default, so decoded input missing fields yields a
 * disabled, empty banner with no bookId.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class HomeConfigBanner(
    val enabled: Boolean = false,
    val title: String = "",
    val subtitle: String = "",
    val imageUrl: String = "",
    val actionType: String = "",
    val bookId: Int? = null
) {
    /**
     * Builds an enabled banner with actionType fixed to "book".
     */
    constructor(title: String, subtitle: String, imageUrl: String, bookId: Int?) : this(
        enabled = true,
        title = title,
        subtitle = subtitle,
        imageUrl = imageUrl,
        actionType = "book",
        bookId = bookId
    )
}
