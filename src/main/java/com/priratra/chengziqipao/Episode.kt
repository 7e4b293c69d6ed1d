package com.priratra.chengziqipao

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One chapter of a novel or one episode of an audio book, as the books API and the crawlers give it. */
@Serializable
data class Episode(
    val id: Int = 0,
    val title: String = "",
    val content: String? = null,
    @SerialName("content_url") val contentUrl: String? = null,
    @SerialName("text_url") val textUrl: String? = null,
    @SerialName("duration_seconds") val durationSeconds: Int? = null,
    @SerialName("source_page_url") val sourcePageUrl: String? = null,
    @SerialName("published_at") val publishedAt: String? = null,
    @SerialName("sort_order") val sortOrder: Int = 0,
)
