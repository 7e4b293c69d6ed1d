/*
 * Groups the home config, the selected tab, book lists keyed by tab and by section, and page
 * numbers per key.
 */
package com.priratra.chengziqipao

data class BookstoreSnapshot(
    val config: HomeConfig,
    val selectedTab: String,
    val tabBooks: Map<String, List<BookSummary>>,
    val sectionBooks: Map<String, List<BookSummary>>,
    val refreshPages: Map<String, Int>
)
