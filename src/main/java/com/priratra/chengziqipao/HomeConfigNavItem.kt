/*
 * Serializable navigation entry of plain strings that all default to empty, so fields absent from
 * decoded input stay blank.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class HomeConfigNavItem(
    val title: String = "",
    val subtitle: String = "",
    val shortTitle: String = "",
    val icon: String = "",
    val actionType: String = "",
    val moreTitle: String = "",
    val moreApi: String = ""
) {
    /**
     * Requires title, moreTitle and moreApi, defaults the rest, and always passes an empty
     * actionType.
     */
    constructor(
        title: String,
        subtitle: String = "",
        shortTitle: String = "",
        icon: String = "",
        moreTitle: String,
        moreApi: String
    ) : this(
        title = title,
        subtitle = subtitle,
        shortTitle = shortTitle,
        icon = icon,
        actionType = "",
        moreTitle = moreTitle,
        moreApi = moreApi
    )
}
