/*
 * Draws one row of an episode list for a lazy list item: a number label, the title and a
 * headphones icon, all in one clickable row. The instance holds every input, and invoke is called
 * once per index. The click handler is remembered, so it is rebuilt only when one of its inputs
 * changes, not on every recomposition.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Headphones
import androidx.compose.material3.EpisodeClickHandler
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.recyclerview.widget.modifierWithPadding
import kotlinx.coroutines.CoroutineScope

/** 剧集列表中的一行：显示集数与标题，点击后交给 EpisodeClickHandler 处理。 */
class EpisodeRowContent(
    val episodes: List<Episode>,
    val backgroundColor: Color,
    val headerSlot: Function3<*, *, *, *>,
    val book: BookSummary,
    val scope: CoroutineScope,
    val itemSlot: Function4<*, *, *, *, *>,
    val iconColor: Color,
    val subtitleColor: Color,
    val titleColor: Color,
) {
    @Composable
    operator fun invoke(item: LazyItemScope, index: Int) {
        // The index is 0-based and labels add 1, so index 0 shows 第1集.
        val episode = episodes[index]
        // Every value the handler captures is a key, so a changed book, list, index or slot gives
        // a new handler instead of a stale one.
        val onClick = remember(headerSlot, book, episodes, index, scope, episode, itemSlot) {
            EpisodeClickHandler(headerSlot, book, episodes, index, scope, itemSlot, episode)
        }
        // Background and clickable come after modifierWithPadding and before the inner padding, so
        // the 16 dp and 14 dp padding lies inside the coloured, tappable area.
        Row(
            modifier = modifierWithPadding(Modifier.fillMaxWidth(), 10.dp)
                .background(backgroundColor)
                .clickable(onClick = onClick)
                .padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A weight of 1 lets the text take the width left after the 20 dp icon, so long titles
            // get an ellipsis instead of pushing the icon out.
            Column(modifier = Modifier.weight(1.0f)) {
                Text(
                    text = "第" + (index + 1) + "集",
                    color = subtitleColor,
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(3.dp))
                val title = episode.title
                Text(
                    text = if (title.length == 0) "第" + (index + 1) + "集" else title,
                    color = titleColor,
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
            Icon(
                imageVector = Icons.Rounded.Headphones,
                contentDescription = "播放",
                modifier = Modifier.size(20.dp),
                tint = iconColor,
            )
        }
        // Spacing goes only between rows, so the last index, size minus 1, has none below it.
        if (index < episodes.size - 1) {
            Spacer(Modifier.height(10.dp))
        }
    }
}
