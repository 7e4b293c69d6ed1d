/*
 * Defines a serializable home-screen snapshot whose recommendations, named book sections, optional
 * listen config and timestamp all default to empty values.
 */
package com.priratra.chengziqipao

import kotlinx.serialization.Serializable

class AudioApi {

    /** 首页快照 */
    @Serializable
    data class HomeSnapshot(
        val recommend: BooksResponse = BooksResponse(),
        val sections: Map<String, List<BookSummary>> = emptyMap(),
        val listenConfig: ListenConfig? = null,
        val timestamp: Long = 0
    )
}
