/*
 * Wraps a book detail and one episode into a no-argument callback. invoke maps the detail to a
 * summary with BookDetailMapper and hands that summary and the episode to action.
 */
package com.priratra.chengziqipao


// Opens an episode of a book; kinds 0 and 3 mark the book as being read first.
class BookOpenAction(
    val action: (BookSummary, Episode) -> Unit,
    val detail: BookDetail,
    val entry: Episode,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // Kinds 1 and 2 pass the summary unchanged; kind 0 and every value other than 1 or 2, not
        // only 3, pass a copy with type set to "reading".
        when (kind) {
            0 -> {
                val book = BookDetailMapper.toSummary(detail)
                action.invoke(book.copy(type = "reading"), entry)
            }
            1 -> {
                val episode = entry
                val book = BookDetailMapper.toSummary(detail)
                action.invoke(book, episode)
            }
            2 -> {
                val episode = entry
                val book = BookDetailMapper.toSummary(detail)
                action.invoke(book, episode)
            }
            else -> {
                val book = BookDetailMapper.toSummary(detail)
                action.invoke(book.copy(type = "reading"), entry)
            }
        }
    }
}
