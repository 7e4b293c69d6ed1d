/*
 * Serializable media URL with an optional type and headers, empty by default.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class ResolvedMedia(
    val mediaUrl: String,
    val mediaType: String? = null,
    val headers: Map<String, String> = emptyMap()
)
