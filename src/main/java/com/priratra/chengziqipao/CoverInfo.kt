package com.priratra.chengziqipao

/** A cover image's pixel size and byte size, and whether the image disk cache holds it. */
data class CoverInfo(
    val widthPx: Int,
    val heightPx: Int,
    val sizeBytes: Long,
    val fromCache: Boolean,
)
