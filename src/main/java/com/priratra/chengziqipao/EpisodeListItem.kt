/*
 * Draws one entry of a book's episode list inside a lazy list: a 1-based episode label, the title,
 * an optional duration and a headphones icon. Tapping the entry passes the book and episode to the
 * click callback. The caller builds it once with colors, the book and the callback, then invokes
 * it per item index. Each call emits the row plus a 10 dp spacer, except after the last episode.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class EpisodeListItem(
    private val backgroundColor: Color,
    private val subtitleColor: Color,
    private val iconColor: Color,
    private val titleColor: Color,
    private val book: BookDetail,
    private val onEpisodeClick: (BookDetail, Episode) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within book.episodes, or the lookup throws.
        val episodes = book.episodes
        val episode = episodes[index]
        // Modifier order matters: the first 10 dp padding sits outside the background, so it is an
        // uncolored margin, and clickable follows background so only the colored box responds to
        // taps.
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(10.dp)
                    .background(backgroundColor)
                    .clickable { onEpisodeClick(book, episode) }
                    .padding(horizontal = 16.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(
                modifier = Modifier.weight(1f),
            ) {
                Text(
                    text = "第${index + 1}集",
                    fontSize = 12.sp,
                    color = subtitleColor,
                )
                Spacer(
                    modifier = Modifier.height(3.dp),
                )
                // An empty title falls back to the same numbered label shown above it.
                Text(
                    text = episode.title.ifEmpty { "第${index + 1}集" },
                    fontSize = 15.sp,
                    color = titleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            // With no duration, the time text and its spacer are left out. For example, 3725
            // seconds gives h = 1, m = 2, shown with hour and minute labels, while 125 seconds
            // shows only 2 minutes; leftover seconds are not shown.
            episode.durationSeconds?.let { dur ->
                val h = dur / 3600
                val m = (dur % 3600) / 60
                Text(
                    text = if (h > 0) "${h}时${m}分" else "${m}分",
                    fontSize = 12.sp,
                    color = subtitleColor,
                )
                Spacer(modifier = Modifier.width(8.dp))
            }
            Icon(
                imageVector = Icons.Rounded.Headphones,
                contentDescription = "播放",
                modifier = Modifier.size(20.dp),
                tint = iconColor,
            )
        }

        // The gap goes only between entries, so the last episode gets no trailing spacer.
        if (index < episodes.size - 1) {
            Spacer(modifier = Modifier.height(10.dp))
        }
    }
}
