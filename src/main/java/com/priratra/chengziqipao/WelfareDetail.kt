/*
 * A PageState carrying one BookSummary; equality compares that book.
 */
package com.priratra.chengziqipao

data class WelfareDetail(val book: BookSummary) : PageState
