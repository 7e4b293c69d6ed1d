package com.priratra.chengziqipao

/** A cover image's pixel size and byte size, and whether it came out of the image disk cache. */
data class CoverInfo(
    val widthPx: Int,
    val heightPx: Int,
    val sizeBytes: Long,
    val fromCache: Boolean,
)
