/*
 * Draws one row or cell of a lazy list or grid, with kind fixed at construction choosing among
 * four layouts. Invoke receives the item scope, the item index, the Composer and a changed
 * bitmask. It merges those into a dirty mask, skips the body when the composer allows, and
 * otherwise draws items[index] inside a replace group bracketed by optional trace events. The
 * primary and extra fields are cast differently per kind, so they must match the kind or invoke
 * throws ClassCastException.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.MoreHoriz
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.remember
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Lazy 列表/网格的条目内容；[kind] 选择渲染哪一种条目。 */
class ItemContentLambda(
    val items: List<*>,
    val primary: Any?,
    val extra: Any?,
    val kind: Int,
) : Function4<Any?, Any?, Any?, Any?, Any?> {

    /**
     * Takes extra before primary and swaps them into the primary constructor's order.
     */
    constructor(items: List<*>, extra: Any?, primary: Function1<*, *>, kind: Int) : this(items, primary, extra, kind)

    @OptIn(InternalComposeApi::class)
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?): Any? {
        // Every branch reads items[index], so an index outside items throws before anything is
        // drawn.
        when (kind) {
            0 -> { // 书籍网格条目
                val scope = p1 as LazyGridItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // When the caller gave no state for the scope (bits 6 clear), it asks the composer
                // and ORs in 4 if changed or 2 if not. Index bits 0x30 get 32 or 16 the same way.
                var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                // The body is skipped only when dirty masked by 0x93 equals 146. Example: changed
                // 0, scope and index both unchanged gives dirty 18, and 18 masked is 18, so the
                // body still runs. Dirty bit 1 is passed as the flag. When skipped, skipToGroupEnd
                // keeps the slot table in step.
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    // The trace start and end calls run only while a trace is active. Each start
                    // must be paired with the end below.
                    if (isTraceInProgress()) {
                        traceEventStart(
                            -1117249557, dirty, -1,
                            "androidx.compose.foundation.lazy.grid.items.<anonymous> (LazyGridDsl.kt:539)",
                        )
                    }
                    val summary = items[index] as BookSummary
                    // This group must be closed by endReplaceGroup before the trace ends. The key
                    // distinguishes this branch's group from the other kinds'.
                    composer.startReplaceGroup(-815399354)
                    composer.runComposable {
                        // The same primary callback is passed for both click parameters of the
                        // grid cell.
                        showBookGridItem(
                            summary,
                            Modifier.fillMaxWidth(),
                            primary as (BookSummary) -> Unit,
                            primary as (BookSummary) -> Unit,
                        )
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> { // 章节列表，高亮当前下标
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                // The playing index is read from the snapshot once per invoke. Only the row with
                // an equal index is highlighted.
                val current = (primary as ListenPlaybackSnapshot).episodeIndex
                var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2039820996, dirty, -1,
                            "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                        )
                    }
                    val episode = items[index] as Episode
                    composer.startReplaceGroup(-352507307)
                    composer.runComposable {
                        // Keyed on index only, so the click handler object is kept across
                        // recompositions until the row's index changes. The handler is built from
                        // the index and the MutableState held in extra.
                        val onClick: () -> Unit = remember(index) {
                            SetIndexAction(index, extra as MutableState<Int>)
                        }
                        Text(
                            episode.title,
                            Modifier.fillMaxWidth().clickable(onClick = onClick).padding(vertical = 15.dp),
                            color = Color(if (index == current) 0xFFB85035 else 0xFF3A342E),
                            fontWeight = if (index == current) FontWeight.Bold else FontWeight.Normal,
                        )
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> { // 带编号与发布日期的章节条目
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                val onEpisodeClick = primary as (Episode) -> Unit
                var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            2039820996, dirty, -1,
                            "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:214)",
                        )
                    }
                    val episode = items[index] as Episode
                    composer.startReplaceGroup(2146397926)
                    composer.runComposable {
                        // Extra may be null. The call decides whether this row is the current
                        // episode, and that drives both the leading icon and the title color.
                        val isCurrent = isSameEpisode(episode, extra as Episode?)
                        // Recreated only when the callback or the episode changes, so a stable
                        // list reuses the handler.
                        val onClick: () -> Unit = remember(onEpisodeClick, episode) {
                            BookFavoriteHandler(onEpisodeClick, episode, 0) as () -> Unit
                        }
                        Column(
                            modifier = Modifier.fillMaxWidth().clickable(onClick = onClick)
                                .padding(horizontal = 20.dp, vertical = 14.dp),
                        ) {
                            Row(verticalAlignment = Alignment.CenterVertically) {
                                if (isCurrent) {
                                    Icon(
                                        Icons.Rounded.MoreHoriz,
                                        contentDescription = null,
                                        modifier = Modifier.size(26.dp),
                                        tint = Color(0xFFFF7A19),
                                    )
                                }
                                // Titles are numbered from 1: index 0 shows "1 - " followed by the
                                // title. Long titles are cut to one line with an ellipsis.
                                Text(
                                    text = "${index + 1} - ${episode.title}",
                                    color = Color(if (!isCurrent) 0xFF222222 else 0xFFFF7A19),
                                    fontSize = 17.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = 1,
                                )
                            }
                            // 发布时间只显示前 10 个字符（日期部分）
                            val publishedDate = episode.publishedAt?.take(10)
                            // When publishedAt is null, both the spacer and the date line are left
                            // out. A string shorter than 10 characters is shown whole.
                            if (publishedDate != null) {
                                Spacer(Modifier.height(6.dp))
                                Text(
                                    text = publishedDate,
                                    color = Color(0xFF777777),
                                    fontSize = 14.sp,
                                )
                            }
                        }
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> { // 书籍列表条目；extra 非空时按音频书展示
                val scope = p1 as LazyItemScope
                val index = (p2 as Number).toInt()
                val composer = p3 as Composer
                val changed = (p4 as Number).toInt()
                var dirty = if ((changed and 6) == 0) changed or (if (composer.changed(scope)) 4 else 2) else changed
                if ((changed and 0x30) == 0) {
                    dirty = dirty or (if (composer.changed(index)) 32 else 16)
                }
                if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
                    if (isTraceInProgress()) {
                        traceEventStart(
                            802480018, dirty, -1,
                            "androidx.compose.foundation.lazy.items.<anonymous> (LazyDsl.kt:178)",
                        )
                    }
                    // A non-null extra passes a copy with type "audio", so the entry in items
                    // keeps its own type.
                    val summary = items[index] as BookSummary
                    composer.startReplaceGroup(1048634533)
                    composer.runComposable {
                        // Both trailing flags are always false for this kind.
                        BookListItem(
                            if ((extra as String?) != null) summary.copy(type = "audio") else summary,
                            primary as (BookSummary) -> Unit,
                            false,
                            false,
                        )
                    }
                    composer.endReplaceGroup()
                    if (isTraceInProgress()) {
                        traceEventEnd()
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Unit is returned for every kind; the row is drawn through the composer, not returned.
        return Unit
    }

    /** 在传入的 composer 上执行可组合内容。 */
    @Suppress("UNCHECKED_CAST")
    private fun Composer.runComposable(content: @Composable () -> Unit) {
        (content as (Composer, Int) -> Unit).invoke(this, 1)
    }
}
