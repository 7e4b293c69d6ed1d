/*
 * Renders an episode picker sheet with a header, a lazy episode list and a column of jump buttons
 * laid over the list's right edge. The header shows the size of `episodes` and a sort label, while
 * the list shows `displayedEpisodes` exactly as given. Tapping the label only flips `ascending`,
 * so the caller must rebuild `displayedEpisodes` from that flag. Every scroll goes through the
 * shared `listState` inside a coroutine launched in `scope`. Tapping a row just hands its episode
 * to `onEpisodeSelected`.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDownward
import androidx.compose.material.icons.rounded.ArrowUpward
import androidx.compose.material.icons.rounded.FastForward
import androidx.compose.material.icons.rounded.LibraryBooks
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 选集目录弹窗内容：顶部排序栏、选集列表与右侧跳转按钮 */
@Composable
fun ColumnScope.EpisodeDirectorySheetContent(
    listState: LazyListState,
    displayedEpisodes: List<Episode>,
    selectedEpisode: Episode,
    onEpisodeSelected: (Episode) -> Unit,
    episodes: List<Episode>,
    ascending: MutableState<Boolean>,
    scope: CoroutineScope,
    currentIndex: Int
) {
    // The Box bounds the sheet to between 440 and 680 dp tall and lets the jump column sit on top
    // of the list.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 440.dp, max = 680.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Column(Modifier.fillMaxSize()) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 20.dp, vertical = 18.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The count uses `episodes`, not `displayedEpisodes`, so it gives the full total
                // whatever the list currently shows.
                Text(
                    text = "共${episodes.size}集",
                    fontSize = 18.sp,
                    color = Color(0xFF888888)
                )
                Spacer(modifier = Modifier.weight(1f))
                // Because `clickable` comes before `padding`, the 8 dp padding is part of the tap
                // area for the toggle.
                Row(
                    modifier = Modifier
                        .clickable { ascending.value = !ascending.value }
                        .padding(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(Icons.Rounded.SwapVert, null, tint = Color(0xFF888888))
                    Spacer(modifier = Modifier.width(4.dp))
                    // Reading `ascending.value` here makes the label recompose whenever the flag
                    // flips.
                    Text(
                        text = if (ascending.value) "正序" else "倒序",
                        fontSize = 17.sp,
                        color = Color(0xFF777777)
                    )
                }
                // This icon and label have no click handler and only serve as a caption.
                Icon(Icons.Rounded.LibraryBooks, null, tint = Color(0xFF888888))
                Spacer(modifier = Modifier.width(5.dp))
                Text(text = "选集", fontSize = 17.sp, color = Color(0xFF777777))
            }
            HorizontalDivider(color = Color(0xFFEAEAEA))
            // The 72 dp end padding keeps row text out from under the jump buttons, which sit at
            // the right edge with 14 dp of padding.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(end = 72.dp),
                state = listState
            ) {
                // The key is `sourcePageUrl` when it is non-null and `id` otherwise. Lazy list
                // keys must be unique among `displayedEpisodes`, or the list fails.
                items(displayedEpisodes, key = { it.sourcePageUrl ?: it.id }) { episode ->
                    val sel = (episode.sourcePageUrl ?: episode.id) == (selectedEpisode.sourcePageUrl ?: selectedEpisode.id)
                    // Selection uses the same identity as the key rather than object equality, so
                    // a different `Episode` instance with the same page URL is still highlighted.
                    val bg = if (sel) Color(0xFFE8F1FF) else Color.Transparent
                    // `clickable` is placed before `padding`, so the whole padded row responds to
                    // taps, and the highlight covers the full width.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(bg)
                            .clickable { onEpisodeSelected(episode) }
                            .padding(horizontal = 18.dp, vertical = 18.dp)
                    ) {
                        // Long titles are cut to one line with an ellipsis, so every row keeps the
                        // same height.
                        Text(
                            text = episode.title,
                            fontSize = 18.sp,
                            color = if (sel) Color(0xFF0B6ADA) else Color(0xFF242424),
                            fontWeight = if (sel) FontWeight.SemiBold else FontWeight.Normal,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                }
            }
        }
        Column(
            modifier = Modifier
                .align(Alignment.CenterEnd)
                .padding(end = 14.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SheetJumpButton(
                icon = Icons.Rounded.ArrowUpward,
                contentDescription = "顶部",
                onClick = { scope.launch { listState.scrollToItem(0) } }
            )
            // For an empty list `lastIndex` is -1, and coercing it to 0 keeps `scrollToItem` from
            // getting a negative index.
            SheetJumpButton(
                icon = Icons.Rounded.ArrowDownward,
                contentDescription = "底部",
                onClick = {
                    val last = displayedEpisodes.lastIndex.coerceAtLeast(0)
                    scope.launch { listState.scrollToItem(last) }
                }
            )
            // `currentIndex` is used directly as a list position, so it must refer to the order of
            // `displayedEpisodes`. This button animates the scroll, while the other two jump at
            // once.
            SheetJumpButton(
                icon = Icons.Rounded.FastForward,
                contentDescription = "当前",
                onClick = { scope.launch { listState.animateScrollToItem(currentIndex) } }
            )
        }
    }
}
