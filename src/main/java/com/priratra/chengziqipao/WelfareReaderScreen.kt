/*
 * Page state that carries the single book this reader screen shows.
 */
package com.priratra.chengziqipao

data class WelfareReaderScreen(val book: BookSummary) : PageState
