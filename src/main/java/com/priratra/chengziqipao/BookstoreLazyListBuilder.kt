/*
 * Fills a lazy list with one banner item, then one section item per entry of sectionTabs. For each
 * tab it merges that tab's own books with a rotated copy of the recommended list, removes
 * duplicate titles, keeps the first six and hands them to rememberCategoryBooks with the tab's
 * hash and the seed. Tabs whose result is empty add no item. Clicks report the tapped book
 * together with its section's whole list.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.lazy.LazyListScope

class BookstoreLazyListBuilder(
    private val carouselBooks: List<BookSummary>,
    private val onCarouselClick: (BookSummary) -> Unit,
    private val recommendedBooks: List<BookSummary>,
    private val booksByTab: Map<String, List<BookSummary>>,
    private val seed: Long,
    private val onBookClick: (BookSummary, List<BookSummary>) -> Unit,
    private val onTabSelected: (String) -> Unit,
    private val onSectionMore: (String) -> Unit
) : Function1<LazyListScope, Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            showBanner(carouselBooks, onCarouselClick)
        }
        sectionTabs.mapIndexed { index, tab ->
            val target = booksByTab[tab.tab].orEmpty()
            // Each tab gets the recommended list rotated by three more places than the previous one.
            val fixedFill = if (recommendedBooks.isEmpty()) {
                emptyList()
            } else {
                // With five recommended books, tab index 1 starts at (3+0)%5 = 3, giving positions
                // 3,4,0,1,2.
                List(recommendedBooks.size) { recommendedBooks[(index * 3 + it) % recommendedBooks.size] }
            }
            // Books count as duplicates when their titles match once separators and punctuation are stripped.
            val candidates = target
                .plus(fixedFill)
                .distinctBy { "${it.title.lowercase().substringBefore("｜").substringBefore("丨").replace(Regex("[^\\p{L}\\p{N}]"), "").ifBlank { it.id.toString() }}" }
            tab to rememberCategoryBooks(tab.tab.hashCode(), seed, candidates.take(6))
        }.forEach { (tab, books) ->
            if (books.isNotEmpty()) {
                scope.item {
                    showSectionModule(
                        title = tab.title,
                        books = books,
                        onMoreClicked = { onSectionMore(tab.tab) },
                        onBookClicked = { book -> onBookClick(book, books) },
                        onAuthorClicked = { book -> onBookClick(book, books) }
                    )
                }
            }
        }
    }
}
