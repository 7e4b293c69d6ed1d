/*
 * Draws one book from `books` at the given index as a composable lambda over (Any, Int), so it can
 * be passed wherever an item content function of that shape is expected. The `kind` field, fixed
 * at construction, picks one of three layouts. Each layout calls `onBookClick` with the book at
 * that index. The first argument to `invoke` is never read.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

class BookListItemContent(
    val books: List<BookSummary>,
    val onBookClick: (BookSummary) -> Unit,
    val kind: Int
) : @Composable (Any, Int) -> Unit {

    // kind 0: grid cell, kind 1: list row with cover and details, otherwise the shared book row
    @Composable
    override fun invoke(scope: Any, index: Int) {
        // The index must be within `books`; an out-of-range index throws before anything is drawn.
        val book = books[index]
        when (kind) {
            0 -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onBookClick(book) }
                ) {
                    // `fillMaxWidth` together with aspect ratio 1 makes the cover square, so a
                    // 160dp-wide cell gets a 160dp-tall cover above the title.
                    BookCover(
                        book,
                        Modifier
                            .fillMaxWidth()
                            .aspectRatio(1.0f)
                    )
                    Spacer(Modifier.height(7.dp))
                    Text(
                        text = book.title,
                        color = Color(0xFF333333),
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                }
            }
            1 -> {
                // `clickable` comes before `padding`, so the 10dp vertical padding is inside the
                // tap target.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onBookClick(book) }
                        .padding(vertical = 10.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    BookCover(book, Modifier.size(96.dp, 112.dp))
                    Spacer(Modifier.width(14.dp))
                    // Weight 1 gives the text column all the width left after the 96dp cover and
                    // the 14dp spacer, which lets the ellipsis rules apply.
                    Column(modifier = Modifier.weight(1.0f)) {
                        Text(
                            text = book.title,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Spacer(Modifier.height(6.dp))
                        // A null description shows a fixed placeholder string, so this line always
                        // has text.
                        Text(
                            text = book.description ?: "暂无简介",
                            color = Color(0xFF666666),
                            fontSize = 14.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 2
                        )
                        Spacer(Modifier.height(8.dp))
                        // The first non-null value is used: narrator, then author, then category
                        // name, then a fixed string. For example, a null narrator with author "A"
                        // shows "A".
                        val narrator = book.narrator ?: (book.author
                            ?: (book.categoryName ?: "连载"))
                        Text(
                            text = narrator,
                            color = Color(0xFF888888),
                            fontSize = 13.sp
                        )
                    }
                }
            }
            // Kind 2 and every other unlisted value draw the same `BookListItem` with both flags
            // false.
            2 -> BookListItem(book, onBookClick, false, false)
            else -> BookListItem(book, onBookClick, false, false)
        }
    }
}
