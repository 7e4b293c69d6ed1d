/*
 * Holds the key, title, optional category and tab, and paging for one bookstore feed.
 */
package com.priratra.chengziqipao

data class BookstoreFeedSpec(
    val key: String,
    val title: String,
    val category: String? = null,
    val tab: String? = null,
    val page: Int,
    val pageSize: Int,
)
