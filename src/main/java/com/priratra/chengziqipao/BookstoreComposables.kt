/*
 * Renders the read-aloud player interface in Compose. It has two draggable floating pill players,
 * a full listen screen, and the screen's bottom sheet for chapters, voices and speeds. The players
 * and the screen read the shared snapshot ReaderSettingsStore.settings on each composition. They
 * send commands back through PlaybackControlAction, PlayerHolder and ReaderSettingsStore.update,
 * so the UI keeps almost no playback state of its own. Floating positions are stored as fractions
 * of the container's free space and handed with a SettingsStore to DragGestureHandler. The listen
 * screen maps the character offset onto a slider, two time labels and the sentence being read.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.background
import androidx.compose.foundation.border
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
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.KeyboardArrowLeft
import androidx.compose.material.icons.rounded.KeyboardArrowRight
import androidx.compose.material.icons.rounded.MenuBook
import androidx.compose.material.icons.rounded.Pause
import androidx.compose.material.icons.rounded.PlayArrow
import androidx.compose.material.icons.rounded.RecordVoiceOver
import androidx.compose.material.icons.rounded.Speed
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.roundToInt

/**
 * Composes nothing unless the snapshot is active and has a book. The start position comes from
 * bookstore_listen_float_x/y, clamped to 0..1, with defaults of 0.04 and 0.68. Tapping the pill
 * calls onClick, and tapping the round button runs PlaybackControlAction with code 3. The close
 * button appears only when showClose is true.
 */
@Composable
fun BookstoreFloatingListenPlayer(showClose: Boolean, onClick: () -> Unit, onClose: () -> Unit, modifier: Modifier = Modifier) {
    val playerState = ReaderSettingsStore.settings
    val book = playerState.book
    if (playerState.active && book != null) {
    val prefs = remember { SettingsStore() }
    // Remembered without keys, so values saved later are not reread while this player stays
    // composed. A stored value that is not a number falls back to the default.
    val xFraction = remember {
        val saved = prefs.readValue("bookstore_listen_float_x")?.toFloatOrNull()
        mutableFloatStateOf(saved?.coerceIn(0f, 1f) ?: 0.04f)
    }
    val yFraction = remember {
        val saved = prefs.readValue("bookstore_listen_float_y")?.toFloatOrNull()
        mutableFloatStateOf(saved?.coerceIn(0f, 1f) ?: 0.68f)
    }
    BoxWithConstraints(modifier.fillMaxSize()) {
        val width = 150.dp
        val height = 54.dp
        val density = LocalDensity.current
        // Saved positions are fractions of the free space inside the container
        val freeWidth = with(density) { (maxWidth - width).coerceAtLeast(0.dp).toPx() }
        val freeHeight = with(density) { (maxHeight - height).coerceAtLeast(0.dp).toPx() }
        val xPx = freeWidth * xFraction.floatValue
        val yPx = freeHeight * yFraction.floatValue
        Row(
            Modifier
                .offset { IntOffset(xPx.roundToInt(), yPx.roundToInt()) }
                .pointerInput(freeWidth, freeHeight, DragGestureHandler(prefs, xFraction, yFraction, freeWidth, freeHeight, 0))
                .width(width)
                .height(height)
                .clip(RoundedCornerShape(27.dp))
                .background(Color(0xE69A7D77))
                .clickable { onClick() }
                .padding(start = 5.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            BookCover(book, Modifier.size(42.dp), true)
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier
                    .size(38.dp)
                    .clip(CircleShape)
                    .border(3.dp, Color.White.copy(alpha = .24f), CircleShape)
                    .clickable { PlaybackControlAction(playerState, 3).invoke() },
                contentAlignment = Alignment.Center
            ) {
                // While loading, a spinner replaces the play/pause icon, but the circle stays
                // clickable.
                if (playerState.loading) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Icon(if (playerState.playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, if (playerState.playing) "暂停" else "播放", Modifier.size(22.dp), tint = Color.White)
                }
            }
            // The weighted spacer pushes the optional close button to the right end of the fixed
            // 150 dp row.
            Spacer(Modifier.weight(1f))
            if (showClose) {
                IconButton(onClick = onClose, Modifier.size(36.dp)) { Icon(Icons.Rounded.Close, "关闭", tint = Color.White) }
            }
        }
    }
}
}

/**
 * Reader variant with the same visibility rule and fraction placement. It uses its own keys,
 * reader_listen_float_x/y, and defaults of 0.96 and 0.68, so the two variants remember separate
 * positions. Drawing and the close behaviour come from FloatingListenPlayer.
 */
@Composable
fun DraggableFloatingListenPlayer(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val playerState = ReaderSettingsStore.settings
    if (playerState.active && playerState.book != null) {
    val prefs = remember { SettingsStore() }
    val xFraction = remember {
        val saved = prefs.readValue("reader_listen_float_x")?.toFloatOrNull()
        mutableFloatStateOf(saved?.coerceIn(0f, 1f) ?: .96f)
    }
    val yFraction = remember {
        val saved = prefs.readValue("reader_listen_float_y")?.toFloatOrNull()
        mutableFloatStateOf(saved?.coerceIn(0f, 1f) ?: .68f)
    }
    // The padding is applied before BoxWithConstraints measures, so the free space excludes the 10
    // dp side and 18 dp top and bottom margins. Fraction 1 therefore puts the pill against the
    // padded edge, not the screen edge.
    BoxWithConstraints(modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 18.dp)) {
        val width = 150.dp
        val height = 54.dp
        val density = LocalDensity.current
        // Saved positions are fractions of the free space inside the container
        val freeWidth = with(density) { (maxWidth - width).coerceAtLeast(0.dp).toPx() }
        val freeHeight = with(density) { (maxHeight - height).coerceAtLeast(0.dp).toPx() }
        val xPx = freeWidth * xFraction.floatValue
        val yPx = freeHeight * yFraction.floatValue
        FloatingListenPlayer(onClick, Modifier.offset { IntOffset(xPx.roundToInt(), yPx.roundToInt()) }
            .pointerInput(freeWidth, freeHeight, DragGestureHandler(prefs, xFraction, yFraction, freeWidth, freeHeight, 1)))
    }
}
}

/**
 * Checks active and book again, so it also hides itself when used directly. Unlike the bookstore
 * variant, its close button is always shown and calls PlayerHolder.stop(true) rather than a caller
 * callback.
 */
@Composable
fun FloatingListenPlayer(onClick: () -> Unit, modifier: Modifier = Modifier) {
    val playerState = ReaderSettingsStore.settings
    val visible = playerState.active
    val book = playerState.book
    val playing = playerState.playing
    if (visible && book != null) {
        Row(
            modifier.width(150.dp).height(54.dp)
                .clip(RoundedCornerShape(27.dp))
                .background(Color(0xE69A7D77))
                .clickable { onClick() }
                .padding(start = 5.dp, end = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            BookCover(book, Modifier.size(42.dp), true)
            Spacer(Modifier.width(8.dp))
            Box(
                Modifier.size(38.dp)
                    .clip(CircleShape)
                    .border(3.dp, Color.White.copy(alpha = .24f), CircleShape)
                    .clickable { PlaybackControlAction(playerState, 3).invoke() },
                contentAlignment = Alignment.Center
            ) {
                if (playerState.loading) {
                    CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
                } else {
                    Icon(if (playing) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, if (playing) "暂停" else "播放", Modifier.size(22.dp), tint = Color.White)
                }
            }
            Spacer(Modifier.weight(1f))
            IconButton(onClick = { PlayerHolder.stop(true) }, Modifier.size(36.dp)) { Icon(Icons.Rounded.Close, "关闭", tint = Color.White) }
        }
    }
}

/**
 * The icon is 48 percent of the circle, so the 72 dp play button gets an icon about 34.6 dp wide.
 */
@Composable fun ListenCircleButton(icon: ImageVector, label: String, size: Int, onClick: () -> Unit) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Box(Modifier.size(size.dp).clip(CircleShape).background(Color(0xFF302A25)).clickable { onClick() }, contentAlignment = Alignment.Center) {
            Icon(icon, label, Modifier.size((size * .48f).dp), tint = Color.White)
        }
        Spacer(Modifier.height(5.dp))
        Text(label, color = Color(0xFF6C6258), fontSize = 12.sp)
    }
}

/**
 * The fixed 100 dp width lets the three options share the row evenly. A long label, such as a
 * voice name, is cut to one line.
 */
@Composable fun ListenOption(icon: ImageVector, label: String, onClick: () -> Unit) {
    Column(Modifier.width(100.dp).clickable { onClick() }.padding(vertical = 8.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(icon, label, Modifier.size(25.dp), tint = Color(0xFF3C352E))
        Spacer(Modifier.height(5.dp))
        Text(label, color = Color(0xFF5F564D), fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
    }
}

/**
 * sheet holds which bottom sheet is open: null for none, or "chapters", "voice" or "speed".
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ListenScreen(onBack: () -> Unit, onViewOriginal: (BookSummary?, Episode?, ListenPlaybackSnapshot) -> Unit) {
    val state = ReaderSettingsStore.settings
    var sheet by remember { mutableStateOf<String?>(null) }
    val scope = state.book
    val isPlaying = state.playing
    val total = state.durationChars
    val speed = state.speed
    val chapIdx = state.charOffset
    // getOrElse yields null when episodeIndex lies outside the episode list, for example before
    // episodes load.
    val currentChapter = state.episodes.getOrElse(state.episodeIndex) { null }
    // Example: offset 1200 of 4800 characters gives 0.25. A zero duration gives 0 instead of
    // dividing by zero.
    val progress = if (total > 0) chapIdx.toFloat() / total else 0f
    // Kept apart from progress so that playback updates do not overwrite the thumb while the user
    // drags it.
    var sliderVal by remember { mutableFloatStateOf(progress) }
    var dragging by remember { mutableStateOf(false) }
    // Reruns whenever progress or dragging changes, and copies progress in only when no drag is
    // active. Ending a drag therefore resyncs the slider to the playback offset.
    LaunchedEffect(progress, dragging) {
        if (!dragging) sliderVal = progress
    }
    Column(Modifier.fillMaxSize().background(Color(0xFFF7EAD5)).verticalScroll(rememberScrollState()).navigationBarsPadding().padding(start = 22.dp, end = 22.dp, bottom = 34.dp), verticalArrangement = Arrangement.Top) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回", tint = Color(0xFF26211C)) }
            Spacer(Modifier.weight(1f))
            // Hidden only for books of type "audio". With no book, scope?.type is null, so the
            // link still shows and passes a null book.
            if (scope?.type != "audio") {
                Text(
                    "看原文",
                    Modifier.clickable { onViewOriginal(scope, currentChapter, state) }.padding(10.dp),
                    fontSize = 16.sp, fontWeight = FontWeight.Bold
                )
            }
        }
        Spacer(Modifier.height(22.dp))
        if (scope != null) BookCover(scope, Modifier.size(138.dp, 184.dp).align(Alignment.CenterHorizontally))
        Spacer(Modifier.height(20.dp))
        Text(scope?.title ?: "听书", Modifier.fillMaxWidth(), color = Color(0xFF26211C), fontSize = 24.sp, fontWeight = FontWeight.Black, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(8.dp))
        Text(state.chapterTitle.ifBlank { "正在准备章节" }, color = Color(0xFF766D63), fontSize = 16.sp, maxLines = 2, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(18.dp))
        // The sentence that contains the current reading offset, or the chapter opening as a fallback
        val sentence = run {
            val fullText = state.chapterText
            if (fullText.isBlank()) ""
            else {
                // The lookbehind splits after each terminator or newline without removing it. Part
                // lengths therefore add up to the text length, and running sums stay true
                // character positions.
                val boundaries = fullText.split(Regex("(?<=[。！？!?\\n])"))
                var startIdx = 0
                // startIdx advances as each part is tested, and the range is inclusive at both
                // ends. Example: "你好。再见。" gives parts covering 0..3 and 3..6, so offset 3 shows
                // the first sentence and offset 4 the second. An offset past the end matches
                // nothing and falls back to the first 100 characters.
                boundaries.firstOrNull { part ->
                    val endIdx = startIdx + part.length
                    val inRange = chapIdx in startIdx..endIdx
                    startIdx = endIdx
                    inRange
                }?.trim() ?: fullText.take(100).trim()
            }
        }
        Box(
            Modifier.fillMaxWidth().height(116.dp)
                .clip(RoundedCornerShape(8.dp))
                .background(Color.White.copy(alpha = .42f))
                .padding(16.dp), contentAlignment = Alignment.Center
        ) {
            Text(
                text = when {
                    state.loading -> "语音正在准备中..."
                    state.error != null -> state.error!!
                    sentence.isNotBlank() -> sentence
                    else -> "点击播放开始听书"
                },
                color = Color(0xFF4C453D), fontSize = 18.sp, lineHeight = 29.sp, maxLines = 3, overflow = TextOverflow.Ellipsis
            )
        }
        Spacer(Modifier.height(18.dp))
        // Clamped because progress has no upper bound if the offset passes durationChars. The seek
        // is sent only when the drag ends. Example: 0.5 of 12345 characters truncates to offset
        // 6172.
        Slider(value = sliderVal.coerceIn(0f,1f), onValueChange = { sliderVal = it; dragging = true },
            onValueChangeFinished = { PlayerHolder.seekTo((sliderVal * total).toInt());dragging = false })
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // Both labels turn character counts into time at the current speed, so changing speed
            // changes them even when the offset stays the same.
            Text(formatTime(speed, chapIdx), color = Color(0xFF857B70), fontSize = 12.sp)
            Spacer(Modifier.weight(1f))
            Text(formatTime(speed, total), color = Color(0xFF857B70), fontSize = 12.sp)
        }
        Spacer(Modifier.height(22.dp))
        Row(
            Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The three controls pass codes 0, 1 and 2 to PlaybackControlAction with the current
            // snapshot.
            ListenCircleButton(Icons.Rounded.KeyboardArrowLeft, "上一章", 48) { PlaybackControlAction(state, 0).invoke() }
            ListenCircleButton(if (isPlaying) Icons.Rounded.Pause else Icons.Rounded.PlayArrow, if (isPlaying) "暂停" else "播放", 72) { PlaybackControlAction(state, 1).invoke() }
            ListenCircleButton(Icons.Rounded.KeyboardArrowRight, "下一章", 48) { PlaybackControlAction(state, 2).invoke() }
        }
        Spacer(Modifier.height(8.dp))
        Row(Modifier.fillMaxWidth().padding(top = 2.dp, bottom = 54.dp), horizontalArrangement = Arrangement.SpaceEvenly, verticalAlignment = Alignment.Top) {
            // Each option only sets sheet, and the key chooses the list ListenSheetContent builds.
            ListenOption(Icons.Rounded.MenuBook, "${state.episodes.size}章") { sheet = "chapters" }
            ListenOption(Icons.Rounded.RecordVoiceOver, state.voiceName) { sheet = "voice" }
            ListenOption(Icons.Rounded.Speed, "${speed}x") { sheet = "speed" }
        }
    }
    // Dismissing resets sheet to null, and true skips the partially expanded state. The content
    // receives the setter so a selection can close the sheet.
    if (sheet != null) ModalBottomSheet({ sheet = null }, sheetState = rememberModalBottomSheetState(true), containerColor = Color(0xFFFFF8EE)) { ListenSheetContent(state, sheet) { sheet = it } }
}

/**
 * The listen screen's sheet: "chapters" lists the episodes, "voice" the read-aloud voices and
 * "speed" the speeds. A choice goes to the read-aloud player and closes the sheet.
 */
@Composable
fun ListenSheetContent(state: ListenPlaybackSnapshot, sheet: String?, onSheetChange: (String?) -> Unit) {
    // Any other sheet value, including null, falls through to the speed list. Each label is paired
    // with whether it matches the current episode index, voice id or speed. The speed match uses
    // exact float equality, so a speed outside the four listed marks no row.
    val rows: List<Pair<String, Boolean>> = when (sheet) {
        "chapters" -> state.episodes.mapIndexed { index, episode -> episode.title to (index == state.episodeIndex) }
        "voice" -> ReaderSettingsStore.voiceOptions.map { voice -> voice.name to (voice.id == state.voiceId) }
        else -> listOf(1.0f, 1.25f, 1.5f, 2.0f).map { option -> "${option}x" to (option == state.speed) }
    }
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 420.dp).padding(horizontal = 22.dp).padding(bottom = 28.dp)) {
        // The row index is the only link back to the choice, so it must index the same list the
        // rows were built from.
        itemsIndexed(rows) { index, (label, selected) ->
            Text(
                label,
                Modifier.fillMaxWidth().clickable {
                    // The sheet closes before the choice is applied, for every kind of sheet.
                    onSheetChange(null)
                    when (sheet) {
                        "chapters" -> PlayerHolder.selectEpisode(index)
                        "voice" -> {
                            val voice = ReaderSettingsStore.voiceOptions[index]
                            // Id and name are written together so the listen screen's voice label
                            // matches the chosen id. refreshPlayback runs only after the settings
                            // change.
                            ReaderSettingsStore.update { copy(voiceId = voice.id, voiceName = voice.name) }
                            PlayerHolder.refreshPlayback()
                        }
                        else -> {
                            // This literal must keep the same order as the one that built the
                            // rows, or a tap would set a speed different from the one shown.
                            ReaderSettingsStore.update { copy(speed = listOf(1.0f, 1.25f, 1.5f, 2.0f)[index]) }
                            PlayerHolder.refreshPlayback()
                        }
                    }
                }.padding(vertical = 12.dp),
                color = if (selected) Color(0xFFE9B91F) else Color(0xFF3C352E),
                fontSize = 15.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

// Estimated playback time for a character count at the given speed
fun formatTime(progress: Float, total: Int): String {
    // Speeds below 0.1 are raised to 0.1, keeping the divisor above zero. The divisor is 4.8
    // characters per second at speed 1. Example: 2880 characters take 600 s at speed 1.0 and 300 s
    // at 2.0, and toInt drops any fraction.
    val sec = (total / (progress.coerceAtLeast(.1f) * 4.8f)).toInt()
    // Minutes are padded to two digits but not capped, so 600 s prints "10:00" and 6000 s prints
    // "100:00".
    return "${(sec / 60).toString().padStart(2, '0')}:${(sec % 60).toString().padStart(2, '0')}"
}
