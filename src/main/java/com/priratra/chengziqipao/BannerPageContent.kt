/*
 * Renders one page of a banner pager as a rounded, clickable 154 dp card. It shows a book's cover
 * cropped to fill the card, with a fixed label, the title and a subtitle overlaid at the left. The
 * pager supplies the page index, which picks the book from the list given at construction. Tapping
 * the card passes that book to the onClick callback.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage

class BannerPageContent(
    private val books: ArrayList<BookSummary>,
    private val onClick: (BookSummary) -> Unit
) {
    @Composable
    operator fun invoke(content: PagerScope, page: Int) {
        // page must be below books.size, otherwise this throws IndexOutOfBoundsException.
        val book = books[page]
        Box(
            modifier = Modifier.fillMaxWidth().height(154.dp).clip(RoundedCornerShape(8.dp))
                .clickable { onClick(book) }
        ) {
            // Without a stored cover URL the image comes from the API's cover endpoint, e.g. id 42
            // gives <base>/api/books/42/cover.
            val value = book.coverUrl ?: "${AppState.getNovelApiBase()}/api/books/${book.id}/cover"
            AsyncImage(
                model = value,
                contentDescription = book.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.align(Alignment.CenterStart).padding(horizontal = 20.dp)
            ) {
                Text(
                    text = "今日推荐",
                    color = Color.White.copy(alpha = 0.82F),
                    fontSize = 12.sp
                )
                Spacer(Modifier.height(7.dp))
                Text(
                    text = book.title,
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                // The subtitle takes the first non-null of narrator, author and category name,
                // falling back to fixed text; a book with no narrator but an author shows the
                // author.
                val str = book.narrator ?: book.author ?: book.categoryName ?: "精品有声内容"
                Text(
                    text = str,
                    color = Color.White.copy(alpha = 0.82F),
                    fontSize = 13.sp,
                    maxLines = 1
                )
            }
        }
    }
}
