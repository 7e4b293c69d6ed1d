/*
 * Turns a banner into a no-argument click handler that passes the banner's book to onSelect; the
 * two public constructors differ only in argument order, and that order selects the mode.
 */
package com.priratra.chengziqipao

// Mode 0 opens the banner's book unconditionally; mode 1 only when the banner points at a book.
class HomeBannerAction private constructor(
    private val mode: Int,
    private val onSelect: (BookSummary) -> Unit,
    private val banner: HomeConfigBanner?
) : () -> Unit {

    constructor(onSelect: (BookSummary) -> Unit, banner: HomeConfigBanner?) : this(0, onSelect, banner)

    constructor(banner: HomeConfigBanner?, onSelect: (BookSummary) -> Unit) : this(1, onSelect, banner)

    override fun invoke() {
        if (mode == 0) {
            // Mode 0 throws if the banner or its bookId is null, or if bookId is not an integer
            // string.
            val target = banner!!
            onSelect(BookSummary(id = target.bookId!!.toInt(), title = target.title))
            return
        }
        val banner = banner
        if (banner?.actionType != "book") return
        val bookId = banner.bookId ?: return
        onSelect(BookSummary(id = bookId.toInt(), title = banner.title))
    }
}
