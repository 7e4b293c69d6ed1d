package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

/** State of the bookstore screen that outlives its composition within one process. */
object BookListRow {
    /** The bookstore's last snapshot; MainActivity clears it on a fresh start. */
    @JvmField
    var banner: BookstoreSnapshot? = null

    /**
     * One banner of the home config: its image under its title and subtitle. A banner that points
     * at a book opens that book; any other opens the given book, if there is one.
     */
    @JvmStatic
    @Composable
    fun ConfigImageBanner(banner: HomeConfigBanner, book: BookSummary?, onBannerClick: (BookSummary) -> Unit, metrics: BookstoreMetrics) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height((if (metrics.compact) 132 else 150).dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color(0xFF9A7D77))
                .clickable {
                    if (banner.actionType == "book" && banner.bookId != null) {
                        HomeBannerAction(banner, onBannerClick).invoke()
                    } else {
                        book?.let(onBannerClick)
                    }
                }
        ) {
            AsyncImage(
                model = banner.imageUrl,
                contentDescription = banner.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )
            Column(Modifier.align(Alignment.CenterStart).padding(horizontal = 20.dp)) {
                Text(banner.title, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Black, maxLines = 1, overflow = TextOverflow.Ellipsis)
                if (banner.subtitle.isNotBlank()) {
                    Spacer(Modifier.height(6.dp))
                    Text(banner.subtitle, color = Color.White.copy(alpha = 0.82f), fontSize = 13.sp, maxLines = 1)
                }
            }
        }
    }
}
