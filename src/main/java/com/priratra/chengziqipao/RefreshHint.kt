/*
 * Holds a success flag with an optional title and last error text.
 */
package com.priratra.chengziqipao

data class RefreshHint(
    val ok: Boolean,
    val title: String?,
    val lastError: String?
)
