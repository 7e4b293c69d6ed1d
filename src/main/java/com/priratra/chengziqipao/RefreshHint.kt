package com.priratra.chengziqipao

internal data class RefreshHint(
    val ok: Boolean,
    val title: String?,
    val lastError: String?
)
