/*
 * Serializable startup data: home config, book lists keyed by tab and section, and a revision.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

@Serializable
data class BookstoreStartupSnapshot(
    val config: HomeConfig? = null,
    val tabBooks: Map<String, List<BookSummary>> = emptyMap(),
    val sectionBooks: Map<String, List<BookSummary>> = emptyMap(),
    val revision: Long = 0L,
) {
    /**
     * False for an empty map or when every tab's list is empty.
     */
    fun hasAnyTabBooks(): Boolean = tabBooks.values.any { it.isNotEmpty() }
}
