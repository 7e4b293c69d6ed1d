/*
 * Page state holding an id, reward flag, optional type and book.
 */
package com.priratra.chengziqipao

data class Detail(val id: Int, val requireReward: Boolean, val type: String?, val book: BookSummary?) : PageState
