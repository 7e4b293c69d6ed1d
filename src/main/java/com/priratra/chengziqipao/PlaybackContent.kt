/*
 * Lays out the full-screen audio player as one column: a header, a square cover, the episode and
 * book titles, a row of tools, a seek slider with elapsed and total time, an optional note, and
 * the transport controls. Every value and callback comes from the constructor, and invoke needs a
 * BoxWithConstraintsScope so it can size the layout from the available height. The only state this
 * screen writes is the shared catalog flag and playback position. Click actions are wrapped in
 * remember so their lambdas are rebuilt only when their keys change.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.BookmarkAdd
import androidx.compose.material.icons.rounded.Menu
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.Timer
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The three state holders belong to the caller, so what this screen writes to showCatalog and
 * position lands in the caller's state objects, and changes made there recompose this screen.
 */
class PlaybackContent(
    val onBack: () -> Unit,
    val onMore: () -> Unit,
    val summary: BookSummary,
    val episode: Episode?,
    val controller: AppViewModel,
    val note: String?,
    val isPlaying: Boolean,
    val chapters: List<Episode>,
    val chapterIndex: Int,
    val onChapterSelect: (Episode) -> Unit,
    val onPlayPause: () -> Unit,
    val speed: Float,
    val onSpeedChange: (Float) -> Unit,
    val inShelf: Boolean,
    val onAddToShelf: () -> Unit,
    val showCatalog: MutableState<Boolean>,
    val duration: MutableLongState,
    val position: MutableLongState,
) {
    @Composable
    operator fun invoke(subject: BoxWithConstraintsScope) {
        // Short screens get a smaller cover and tighter spacing.
        val compactHeight = subject.maxHeight < 850.dp
        // With the 850 dp cutoff, an 800 dp tall box gets a 220 dp cover and a 6 dp title gap,
        // while a 900 dp box gets 340 dp and 48 dp.
        val coverHeight = if (compactHeight) 220.dp else 340.dp
        val titleGap = if (compactHeight) 6.dp else 48.dp
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 24.dp),
        ) {
            PlayerHeader(onBack, onMore)
            Spacer(
                modifier = Modifier.height(if (compactHeight) 2.dp else 44.dp)
            )
            // Because aspectRatio(1f) follows the fixed height, the cover is square and as wide as
            // it is tall.
            BookCover(
                summary,
                Modifier
                    .align(Alignment.CenterHorizontally)
                    .height(coverHeight)
                    .aspectRatio(1f),
            )
            Spacer(
                modifier = Modifier.height(titleGap)
            )
            // Shows the episode title when there is an episode, else the book title, on a single
            // ellipsized line.
            Text(
                text = episode?.title ?: summary.title,
                modifier = Modifier.fillMaxWidth(),
                fontSize = if (compactHeight) 18.sp else 23.sp,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(
                modifier = Modifier.height(8.dp)
            )
            // The bracketed book title is followed by the narrator, falling back to the author and
            // then to a fixed label when both are null.
            Text(
                text = "\u300a${summary.title}\u300b \u00b7 ${summary.narrator ?: summary.author ?: "有声小说"}",
                modifier = Modifier.fillMaxWidth(),
                color = Color(0xFF555555),
                fontSize = if (compactHeight) 12.sp else 14.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
            Spacer(
                modifier = Modifier.height(if (compactHeight) 6.dp else 42.dp)
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                PlayerTool(Icons.Rounded.Timer, "定时")
                PlayerTool(Icons.Rounded.SkipNext, "跳过头尾")
                val wholeSpeed = speed.toInt()
                // A whole speed drops its fraction, so 1.0 shows as 1, while 1.5 fails the
                // equality check and shows as 1.5.
                val speedText = if (speed == wholeSpeed.toFloat()) wholeSpeed.toString() else speed.toString()
                // Keyed on speed, so a new action is built whenever the speed changes and it
                // always carries the current value.
                val onSpeedClick = remember(onSpeedChange, speed) { SpeedOptionAction(speed, onSpeedChange) as () -> Unit }
                PlayerTool(Icons.Rounded.Speed, "${speedText}倍速", onSpeedClick)
                // This only sets the shared flag to true; nothing in this screen clears it.
                val openCatalog: () -> Unit = remember { { showCatalog.value = true } }
                PlayerTool(Icons.Rounded.Menu, "目录", openCatalog)
                // Only the label follows inShelf; the same callback runs in both states.
                PlayerTool(
                    Icons.Rounded.BookmarkAdd,
                    if (inShelf) "已加入" else "加入书架",
                    onAddToShelf,
                )
            }
            Spacer(
                modifier = Modifier.height(if (compactHeight) 2.dp else 30.dp)
            )
            // Duration is read when the lambda runs, so the remembered lambda still uses the
            // current length: a fraction of 0.25 on a 120000 duration seeks to 30000.
            val onSeek: (Float) -> Unit = remember(controller) {
                { fraction ->
                    val target = (fraction * duration.longValue).toLong()
                    // Position is written before the seek call, so the slider and elapsed label
                    // move to the target on the next recomposition.
                    position.longValue = target
                    controller.seekTo(target)
                }
            }
            // The thumb sits at position divided by duration, clamped to 0..1: 30000 of 120000
            // gives 0.25, and any position past the end pins it at 1.
            Slider(
                value = if (duration.longValue > 0) {
                    ((position.longValue.toFloat() / duration.longValue)
                        .coerceIn(0.0f, 1.0f))
                } else {
                    // A duration of zero or less skips the division, which for 0/0 would give NaN.
                    0.0f
                },
                onValueChange = onSeek,
                colors = SliderDefaults.colors(
                    thumbColor = Color.White,
                    activeTrackColor = Color(0xFFBDBDBD),
                    inactiveTrackColor = Color(0xFFE5E5E5),
                ),
            )
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
            ) {
                Text(
                    text = formatTime(position.longValue),
                    color = Color(0xFF999999),
                    fontSize = 13.sp,
                )
                Text(
                    text = formatTime(duration.longValue),
                    color = Color(0xFF999999),
                    fontSize = 13.sp,
                )
            }
            // The note takes up no space unless it is non-null.
            if (note != null) {
                Text(
                    text = note,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = 6.dp),
                    color = Color(0xFFC0392B),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                )
            }
            Spacer(
                modifier = Modifier.height(if (compactHeight) 2.dp else 28.dp)
            )
            // The two seek actions differ only in their last argument, 1 here and 0 for
            // seekForward, and both receive the shared position holder.
            val seekBack = remember(controller) { SeekOffsetAction(controller, position, 1) as () -> Unit }
            // Keyed on the list, the index and the callback, so both chapter actions are rebuilt
            // when the chapter changes; the second argument, 0 or 1, is all that tells them apart.
            val previousEpisode = remember(chapters, chapterIndex, onChapterSelect) {
                ChapterSelectAction(chapterIndex, 0, chapters, onChapterSelect) as () -> Unit
            }
            val nextEpisode = remember(chapters, chapterIndex, onChapterSelect) {
                ChapterSelectAction(chapterIndex, 1, chapters, onChapterSelect) as () -> Unit
            }
            val seekForward = remember(controller) { SeekOffsetAction(controller, position, 0) as () -> Unit }
            // Four of the five callbacks are remembered here, while onPlayPause is passed through
            // exactly as received.
            PlayerControls(
                compact = compactHeight,
                isPlaying = isPlaying,
                onSeekBackward = seekBack,
                onPreviousEpisode = previousEpisode,
                onPlayPause = onPlayPause,
                onNextEpisode = nextEpisode,
                onSeekForward = seekForward,
            )
        }
    }
}
