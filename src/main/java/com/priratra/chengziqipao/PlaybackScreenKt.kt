/*
 * Renders a full-screen audiobook player in Jetpack Compose. PlaybackScreen polls the
 * AppViewModel's player about every half second for position and duration, draws the title,
 * episode number, error, progress bar and times, and passes button taps to caller-supplied
 * callbacks. PlayerControls, PlayerHeader, PlayerTool and TimeJumpControl lay out and draw the
 * buttons. isSameEpisode decides which episode is current, both on the screen and in
 * EpisodeDirectorySheet, a bottom sheet whose list can be reversed and scrolled to that episode.
 * The screen itself holds only position, duration and sheet visibility; playback state arrives
 * through its parameters.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.automirrored.rounded.List
import androidx.compose.material.icons.rounded.Info
import androidx.compose.material.icons.rounded.MoreVert
import androidx.compose.material.icons.rounded.MyLocation
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.SkipNext
import androidx.compose.material.icons.rounded.SkipPrevious
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material.icons.rounded.SwapVert
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Playback state (isPlaying, isPreparing, speed, error) is read only from the parameters and
 * changed only through the callbacks; the optional onProgress receives (positionMs, durationMs) on
 * every poll tick.
 */
@Composable
fun PlaybackScreen(
    book: BookSummary,
    episode: Episode?,
    episodes: List<Episode>,
    isPlaying: Boolean,
    errorMessage: String?,
    isPreparing: Boolean,
    playbackSpeed: Float,
    playerController: AppViewModel,
    onBack: () -> Unit,
    onOpenDetail: () -> Unit,
    onPlayPause: () -> Unit,
    onSeekTo: (Long) -> Unit,
    onSelectEpisode: (Episode) -> Unit,
    onCycleSpeed: () -> Unit,
    onProgress: ((Long, Long) -> Unit)?
) {
    // Position and duration in milliseconds, filled by the poll loop rather than by parameters;
    // both start at 0, so the bar is empty and the times read 0:00 until the first tick.
    var currentPositionMs by remember { mutableLongStateOf(0L) }
    var durationMs by remember { mutableLongStateOf(0L) }
    // While true, EpisodeDirectorySheet is composed below the main layout.
    var showDirectorySheet by remember { mutableStateOf(false) }
    // Restarted whenever the episode or the play state changes; keeps the shown progress in sync with the player.
    LaunchedEffect(book.id, episode?.id, episode?.sourcePageUrl, isPlaying) {
        // Runs until a key change or leaving composition cancels the effect. Each pass reads the
        // position (0 when the player is null) and the duration, reports them, then waits 500 ms,
        // so the display can lag the player by about half a second.
        while (isActive) {
            currentPositionMs = playerController.player?.currentPosition ?: 0L
            durationMs = playerController.durationMs()
            onProgress?.invoke(currentPositionMs, durationMs)
            delay(500L)
        }
    }
    // Falls back to 0 when the episode is null or not in the list, so previous and next then act
    // relative to the first item; for example, an unknown episode makes next select episodes[1].
    val currentEpisodeIndex = episodes
        .indexOfFirst { it.isSameEpisode(episode) }
        .takeIf { it >= 0 }
        ?: 0
    BoxWithConstraints(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
    ) {
        // Screens shorter than 720 dp get the smaller control sizes in PlayerControls.
        val compact = maxHeight < 720.dp
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 20.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            PlayerHeader(onBack = onBack, onOpenDetail = onOpenDetail)
            // This weighted spacer and the one at the end of the column split the leftover height
            // equally, which centres the content block vertically.
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = book.title,
                maxLines = 2,
                color = Color.Black,
                fontSize = 19.sp,
                fontWeight = FontWeight.SemiBold
            )
            if (episode != null) {
                Spacer(modifier = Modifier.height(6.dp))
                // One-based label, so index 0 reads 第1集.
                Text(
                    text = "第${currentEpisodeIndex + 1}集",
                    color = Color(0xFF666666),
                    fontSize = 13.sp
                )
            }
            // Blank messages are treated like null and hide the error line.
            if (!errorMessage.isNullOrBlank()) {
                Spacer(modifier = Modifier.height(6.dp))
                Text(text = errorMessage, color = MaterialTheme.colorScheme.error, fontSize = 13.sp)
            }
            if (isPreparing) {
                Spacer(modifier = Modifier.height(6.dp))
                CircularProgressIndicator(modifier = Modifier.size(24.dp))
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Fraction of the episode played, clamped to 0..1, for example 30000 of 120000 ms
            // gives 0.25. An unknown duration of 0 gives 0 instead of dividing by zero.
            val progress = if (durationMs > 0L) {
                (currentPositionMs.toFloat() / durationMs).coerceIn(0f, 1f)
            } else {
                0f
            }
            LinearProgressIndicator(progress = { progress }, modifier = Modifier.fillMaxWidth())
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Text(text = formatTime(currentPositionMs), color = Color(0xFF666666), fontSize = 12.sp)
                Text(text = formatTime(durationMs), color = Color(0xFF666666), fontSize = 12.sp)
            }
            Spacer(modifier = Modifier.height(16.dp))
            // Backward seeks are clamped at 0, so from 10000 ms the target is 0 rather than -5000.
            // Forward adds 15000 ms to the last polled position. getOrNull makes previous on the
            // first episode and next on the last do nothing.
            PlayerControls(
                compact = compact,
                isPlaying = isPlaying,
                onSeekBackward = { onSeekTo((currentPositionMs - 15_000L).coerceAtLeast(0L)) },
                onPreviousEpisode = { episodes.getOrNull(currentEpisodeIndex - 1)?.let(onSelectEpisode) },
                onPlayPause = onPlayPause,
                onNextEpisode = { episodes.getOrNull(currentEpisodeIndex + 1)?.let(onSelectEpisode) },
                onSeekForward = { onSeekTo(currentPositionMs + 15_000L) }
            )
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceEvenly
            ) {
                // The label prints the raw float, so 1.5 shows as "1.5x". The new speed only
                // appears once the caller passes a changed playbackSpeed back in.
                PlayerTool(
                    icon = Icons.Rounded.Speed,
                    contentDescription = "${playbackSpeed}x",
                    onClick = onCycleSpeed
                )
                PlayerTool(
                    icon = Icons.AutoMirrored.Rounded.List,
                    contentDescription = "目录",
                    onClick = { showDirectorySheet = true }
                )
            }
            Spacer(modifier = Modifier.weight(1f))
        }
    }
    if (showDirectorySheet) {
        // Picking an episode forwards it and closes the sheet; dismissing only closes it.
        EpisodeDirectorySheet(
            episodes = episodes,
            currentEpisode = episode,
            onDismiss = { showDirectorySheet = false },
            onSelectEpisode = {
                onSelectEpisode(it)
                showDirectorySheet = false
            },
        )
    }
}

/**
 * Lays out five controls in a row: back 15 s, previous, play/pause, next, forward 15 s. The
 * compact flag shrinks the skip buttons, the central circle and their icons.
 */
@Composable
fun PlayerControls(
    compact: Boolean,
    isPlaying: Boolean,
    onSeekBackward: () -> Unit,
    onPreviousEpisode: () -> Unit,
    onPlayPause: () -> Unit,
    onNextEpisode: () -> Unit,
    onSeekForward: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        TimeJumpControl(
            forward = false,
            contentDescription = "后退15秒",
            onClick = onSeekBackward
        )
        IconButton(
            onClick = onPreviousEpisode, modifier = Modifier.size(
                if (compact) 46.dp else 54.dp
            )) {
            Icon(
                imageVector = Icons.Rounded.SkipPrevious,
                contentDescription = "上一集",
                modifier = Modifier.size(if (compact) 30.dp else 36.dp),
                tint = Color.Black
            )
        }
        // Black circular play/pause target whose icon and spoken description both switch on
        // isPlaying.
        Box(
            modifier = Modifier
                .size(
                    if (compact) 68.dp else 88.dp
                )
                .clip(CircleShape)
                .background(Color.Black)
                .clickable(onClick = onPlayPause), contentAlignment = Alignment.Center
        ) {
            Icon(
                imageVector = if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow,
                contentDescription = if (isPlaying) "暂停" else "播放",
                modifier = Modifier.size(if (compact) 46.dp else 58.dp),
                tint = Color.White
            )
        }
        IconButton(
            onClick = onNextEpisode, modifier = Modifier.size(
                if (compact) 46.dp else 54.dp
            )) {
            Icon(
                imageVector = Icons.Rounded.SkipNext,
                contentDescription = "下一集",
                modifier = Modifier.size(if (compact) 30.dp else 36.dp),
                tint = Color.Black
            )
        }
        TimeJumpControl(
            forward = true,
            contentDescription = "前进15秒",
            onClick = onSeekForward
        )
    }
}

/**
 * Top bar with back on the left and the detail and more buttons pushed right by the weighted
 * spacer.
 */
@Composable
fun PlayerHeader(onBack: () -> Unit, onOpenDetail: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Rounded.ArrowBack, contentDescription = "返回")
        }
        Spacer(Modifier.weight(1f))
        IconButton(onClick = onOpenDetail) {
            Icon(Icons.Rounded.Info, contentDescription = "详情")
        }
        IconButton(onClick = {}) {
            Icon(Icons.Rounded.MoreVert, contentDescription = "更多")
        }
    }
}

/**
 * A 62 dp wide clickable column in which contentDescription doubles as the visible one-line
 * caption under the icon.
 */
@Composable
fun PlayerTool(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = Modifier
            .width(62.dp)
            .clickable(onClick = onClick), horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(31.dp)
        )
        Spacer(modifier = Modifier.height(7.dp))
        Text(
            text = contentDescription, color = Color(0xFF666666), fontSize = 12.sp, maxLines = 1
        )
    }
}

/**
 * A 58 dp circular button with a small icon above a caption; the caption text is the same string
 * as contentDescription.
 */
@Composable
fun SheetJumpButton(
    icon: ImageVector,
    contentDescription: String,
    onClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .size(58.dp)
            .clip(CircleShape)
            .background(Color(0xFFFFF7D8))
            .clickable(onClick = onClick),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(20.dp),
            tint = Color(0xFF555555)
        )
        Text(
            text = contentDescription, color = Color(0xFF555555), fontSize = 11.sp
        )
    }
}

// The label is not drawn; the control always shows a fixed "15".
@Composable
fun TimeJumpControl(forward: Boolean, contentDescription: String, onClick: () -> Unit) {
    Box(
        modifier = Modifier
            .size(54.dp)
            .clip(CircleShape)
            .clickable(onClick = onClick), contentAlignment = Alignment.Center
    ) {
        // Compose measures arc angles clockwise from three o'clock. Forward sweeps 210° to 470°
        // (110°), leaving the gap between 110° and 210°. Backward sweeps -30° to 230°, leaving the
        // gap between 230° and 330°.
        Canvas(modifier = Modifier.size(43.dp)) {
            // The arrow shaft runs horizontally at one third of the height, from 20% to 68% of the
            // width, and is the same for both directions.
            val start = Offset(size.width * 0.20f, size.height * 0.33f)
            val end = Offset(size.width * 0.68f, size.height * 0.33f)
            drawArc(
                color = Color(0xFF1D1D22), startAngle = if (forward) 210f else -30f, sweepAngle = 260f,
                useCenter = false, topLeft = Offset.Zero, size = size, style = Stroke(
                    width = 2.8.dp.toPx(), cap = StrokeCap.Square
                )
            )
            drawLine(
                color = Color(0xFF1D1D22), start = start, end = end, strokeWidth = 2.8.dp.toPx()
            )
            // The arrowhead stroke ends at the shaft's end. It starts 8 dp up-left for forward and
            // 8 dp down-left for backward, so only its slant differs.
            if (forward) drawLine(
                Color(0xFF1D1D22),
                Offset(end.x - 8.dp.toPx(), end.y - 8.dp.toPx()),
                end,
                2.8.dp.toPx()
            )
            else drawLine(
                Color(0xFF1D1D22), Offset(end.x - 8.dp.toPx(), end.y + 8.dp.toPx()), end, 2.8.dp.toPx()
            )
        }
        // Centred over the canvas in the same colour as the strokes.
        Text(
            "15", color = Color(0xFF1D1D22), fontSize = 11.sp, fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Bottom sheet listing every episode with a count, a jump-to-current button and an order toggle.
 * Selection and dismissal are reported through the callbacks, and the sheet never changes the
 * episode list itself.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EpisodeDirectorySheet(
    episodes: List<Episode>,
    currentEpisode: Episode?,
    onDismiss: () -> Unit,
    onSelectEpisode: (Episode) -> Unit,
) {
    // Local to the sheet, so the order returns to ascending each time the sheet is closed and
    // composed again.
    var ascending by remember { mutableStateOf(true) }
    // Descending order is a reversed copy; the caller's list is not reordered.
    val displayEpisodes = if (ascending) episodes else episodes.reversed()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // Position of the current episode in the displayed order, so it moves when the order flips.
    // With 10 episodes and the third one current, it is 2 ascending and 7 descending. It is 0 when
    // nothing matches.
    val jumpIndex = displayEpisodes
        .indexOfFirst { it.isSameEpisode(currentEpisode) }
        .takeIf { it >= 0 }
        ?: 0
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
        shape = RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp),
        containerColor = Color.White,
        dragHandle = null,
    ) {
        Column(Modifier.padding(start = 20.dp, end = 20.dp, top = 16.dp, bottom = 10.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "目录（共${episodes.size}集）",
                    color = Color.Black,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold
                )
                Spacer(Modifier.weight(1f))
                // animateScrollToItem suspends, so it is launched in the remembered scope. It uses
                // the jumpIndex from the latest composition, which already reflects the current
                // order.
                SheetJumpButton(
                    icon = Icons.Rounded.MyLocation,
                    contentDescription = "当前",
                    onClick = { scope.launch { listState.animateScrollToItem(jumpIndex) } }
                )
                Spacer(Modifier.width(10.dp))
                SheetJumpButton(
                    icon = Icons.Rounded.SwapVert,
                    contentDescription = if (ascending) "正序" else "倒序",
                    onClick = { ascending = !ascending }
                )
            }
            Spacer(Modifier.height(10.dp))
            LazyColumn(
                state = listState,
                modifier = Modifier.fillMaxWidth(),
            ) {
                itemsIndexed(items = displayEpisodes) { index, item ->
                    val number = if (ascending) index + 1 else displayEpisodes.size - index
                    // The current episode is drawn bold and black and the others grey.
                    val selected = item.isSameEpisode(currentEpisode)
                    Text(
                        text = "第${number}集",
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable { onSelectEpisode(item) }
                            .padding(vertical = 14.dp),
                        color = if (selected) Color.Black else Color(0xFF666666),
                        fontSize = 14.sp,
                        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal
                    )
                }
            }
        }
    }
}

/**
 * Null on either side never matches. When both ids are positive, only the ids are compared.
 * Otherwise the episodes match only when this one has a non-blank sourcePageUrl equal to the
 * other's, so ids 0 and 5 fall through to the URL test, and two null URLs give false.
 */
fun Episode?.isSameEpisode(other: Episode?): Boolean {
    if (this == null || other == null) return false
    if (id > 0 && other.id > 0) return id == other.id
    val sourceUrl = sourcePageUrl
    return !sourceUrl.isNullOrBlank() && sourcePageUrl == other.sourcePageUrl
}

/**
 * Negative input becomes 0 and milliseconds are truncated to whole seconds. Minutes do not roll
 * over into hours, so 59999 gives "0:59" and 3723000 gives "62:03".
 */
fun formatTime(ms: Long): String {
    val seconds = (max(0L, ms) / 1000).toInt()
    val minutes = seconds / 60
    val rest = seconds % 60
    return "$minutes:${rest.toString().padStart(2, '0')}"
}
