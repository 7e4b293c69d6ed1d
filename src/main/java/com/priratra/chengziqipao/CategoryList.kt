/*
 * Page state for a category listing, with a title and an optional slug.
 */
package com.priratra.chengziqipao

data class CategoryList(
    val title: String,
    val slug: String?
) : PageState
