/*
 * Page state that holds a title and its text body.
 */
package com.priratra.chengziqipao

data class TextDetail(val title: String, val content: String) : PageState
