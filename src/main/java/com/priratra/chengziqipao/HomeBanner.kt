package com.priratra.chengziqipao

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** 首页轮播广告条 */
@Serializable
data class HomeBanner(
    val id: Int = 0,
    val title: String = "",
    val subtitle: String? = null,
    @SerialName("image_url") val imageUrl: String = "",
    @SerialName("book_id") val bookId: Int? = null,
    @SerialName("source_url") val sourceUrl: String? = null,
    @SerialName("sort_order") val sortOrder: Int = 0
)
