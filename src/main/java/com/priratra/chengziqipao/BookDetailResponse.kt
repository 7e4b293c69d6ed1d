package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

/** An audio book detail answer that names the root its media are served from. */
@Serializable
data class BookDetailResponse(
    val data: Root? = null,
    val sources: List<Root>? = null,
) {
    @Serializable
    data class Root(val url: String = "")
}
