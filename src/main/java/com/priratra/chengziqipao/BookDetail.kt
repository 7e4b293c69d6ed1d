package com.priratra.chengziqipao

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A book with its episode or chapter list, from GET {base}/api/books/{id}. */
@Serializable
data class BookDetail(
    val id: Int = 0,
    val title: String = "",
    val author: String? = null,
    val narrator: String? = null,
    val description: String? = null,
    @SerialName("category_name") val categoryName: String? = null,
    @SerialName("cover_url") val coverUrl: String? = null,
    @SerialName("source_url") val sourceUrl: String? = null,
    val type: String? = null,
    val episodes: List<Episode> = emptyList(),
    @SerialName("_local_detail_api_base") val localDetailApiBase: String? = null,
)
