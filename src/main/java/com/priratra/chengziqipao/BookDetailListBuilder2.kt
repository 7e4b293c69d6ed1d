/*
 * Builds a book's detail page in a lazy list. It adds three fixed items for the header, summary
 * and intro, then one row for each episode. All of them share the same colors and book detail.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.graphics.Color

internal class BookDetailListBuilder2(
    private val cardColor: Color,
    private val titleColor: Color,
    private val tintColor: Color,
    private val dividerColor: Color,
    private val detail: BookDetail,
    private val content: (Any?, Any?) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * The episode count is read when the builder runs, and each row finds its episode by index.
     * Only the header and the episode rows get content as their listener.
     */
    override fun invoke(data: LazyListScope) {
        val d = detail
        val c = cardColor
        data.item {
            DetailHeader(detail = d, cardColor = c, titleColor = titleColor, listener = content)
        }

        data.item {
            DetailSummary(detail = d, cardColor = c, titleColor = titleColor)
        }

        data.item {
            DetailIntro(detail = d, cardColor = c)
        }

        data.items(d.episodes.size) { index ->
            EpisodeRow(index = index, item = d.episodes[index], tintColor = tintColor, titleColor = titleColor, dividerColor = dividerColor, cardColor = c, detail = d, listener = content)
        }
    }
}
