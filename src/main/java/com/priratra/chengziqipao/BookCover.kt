/*
 * Runs the app's main screen. AppScaffold remembers all navigation, playback and pending-ad state
 * and passes those MutableStates to the top-level functions here, which change pages by assigning
 * currentPage. Each start of listening bumps playRequestId and captures the new value, so a
 * coroutine that finishes after a newer start drops its result. Requests that need a rewarded ad
 * park the book in the pending states and show RewardAdDialog; its confirm runs the ad and then
 * playEpisodeAt or startListenWithAd. History and shelf lists are reloaded from BookListStore with
 * cached covers, and saved progress writes them back.
 */
package com.priratra.chengziqipao

import android.widget.FrameLayout
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import coil3.compose.AsyncImage
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import shared.AppGlobals
import startup.StartupGate

/**
 * Remembers a book's cover URL under a key built from the prefix and the hashCode of its source
 * URL, so withCachedCover can restore it later. It writes nothing when either URL is null or
 * blank, so a blank cover never overwrites a cached one.
 */
fun cacheCover(prefs: SettingsStore, summary: BookSummary) {
    val source = summary.sourceUrl ?: return
    if (source.isBlank()) return
    val cover = summary.coverUrl ?: return
    if (cover.isBlank()) return
    // The key must match the one withCachedCover reads: the same prefix plus String.hashCode of
    // the same source URL.
    prefs.writeValue("welfare_cover_" + source.hashCode(), cover)
}

/**
 * Fills in a missing cover from what cacheCover stored. A summary that already has a cover, or has
 * no source URL to build the key from, comes back unchanged. Otherwise it returns a copy carrying
 * the cached URL, or the original when nothing usable is cached.
 */
fun withCachedCover(prefs: SettingsStore, summary: BookSummary): BookSummary {
    // The first test is true when coverUrl is present and non-blank. For example, coverUrl "c"
    // returns at once, and coverUrl null with sourceUrl "s" goes on to the lookup.
    if (summary.coverUrl.isNullOrBlank() != true || summary.sourceUrl.isNullOrBlank()) {
        return summary
    }
    val cached = prefs.readValue("welfare_cover_" + summary.sourceUrl.hashCode())
    // An empty cached value counts as a miss, so the summary keeps its null or blank cover instead
    // of taking an empty string.
    return if (cached.isNullOrBlank()) summary else summary.copy(coverUrl = cached)
}

/**
 * Reads the saved shelf list and passes each entry through withCachedCover. The result goes back
 * to the store only when a cover was actually filled in.
 */
fun loadSavedBooks(favoriteStore: BookListStore, prefStore: SettingsStore): ArrayList<BookSummary> {
    val books = favoriteStore.readBookList("library_favorites_v1")
    val refreshed = books.mapTo(ArrayList(books.size)) { withCachedCover(prefStore, it) }
    // Lists compare element by element, so the store is rewritten only when at least one entry
    // changed. A plain load with no recovered covers causes no write.
    if (refreshed != books) {
        favoriteStore.saveFavorites(refreshed)
    }
    return refreshed
}

/**
 * Same as loadSavedBooks, but for the listening history list, which is saved back through
 * saveHistory.
 */
fun loadHistoryList(favoriteStore: BookListStore, prefStore: SettingsStore): ArrayList<BookSummary> {
    val books = favoriteStore.readBookList("library_history_v1")
    val refreshed = books.mapTo(ArrayList(books.size)) { withCachedCover(prefStore, it) }
    // The history is written back only when withCachedCover changed at least one entry.
    if (refreshed != books) {
        favoriteStore.saveHistory(refreshed)
    }
    return refreshed
}

/**
 * Gives the title of the episode last listened to. The current book's own field comes first, then
 * the entry with the same id in the first list, then the one in favorites. Callers pass the
 * history as the first list. It returns null when none of the three has a title.
 */
fun resolveLastEpisodeTitle(list: SnapshotStateList<BookSummary>, favorites: SnapshotStateList<BookSummary>, currentBook: BookSummary): String? {
    return currentBook.lastEpisodeTitle 
        ?: list.firstOrNull { it.id == currentBook.id }?.lastEpisodeTitle 
        ?: favorites.firstOrNull { it.id == currentBook.id }?.lastEpisodeTitle
}

/**
 * Finds where to resume initialEpisode. It checks the current book, then its history entry, then
 * its shelf entry. For each one it decides whether that book's stored last episode is
 * initialEpisode, and the first match with a positive stored position wins. It returns 0 when
 * initialEpisode is null, when nothing matches, or when every match has no position.
 */
fun findResumePositionMs(list: SnapshotStateList<BookSummary>, favorites: SnapshotStateList<BookSummary>, currentBook: BookSummary, initialEpisode: Episode?): Long {
    var positionMs: Long = 0L
    // filterNotNull drops a missing history or shelf entry. Because currentBook is listed first,
    // its own progress fields take priority over the stored copies.
    for (book in listOf(currentBook, list.firstOrNull { it.id == currentBook.id }, favorites.firstOrNull { it.id == currentBook.id }).filterNotNull()) {
        if (initialEpisode != null) {
            var isMatch = false;
            if (book.lastEpisodeId != null) {
                // Positive ids are compared directly. Episodes with id 0 or less never match here
                // and fall through to the URL test.
                if (initialEpisode.id > 0 && initialEpisode.id == book.lastEpisodeId) {
                    isMatch = true;
                } else {
                    val sourceUrl = initialEpisode.sourcePageUrl;
                    // copyWithProgress stores sourcePageUrl.hashCode() as lastEpisodeId for
                    // episodes without a positive id. For example, an episode with id 0 and page
                    // URL "p" matches a book whose lastEpisodeId is "p".hashCode().
                    if (!sourceUrl.isNullOrBlank() && sourceUrl.hashCode() == book.lastEpisodeId) {
                        isMatch = true;
                    }
                }
            }
            if (!isMatch) {
                // This is the fallback when the id tests fail or no id was stored: compare the
                // saved page URL with the episode's, ignoring a blank saved URL.
                val lastSourceUrl = book.lastEpisodeSourcePageUrl;
                if (!lastSourceUrl.isNullOrBlank() && lastSourceUrl == initialEpisode.sourcePageUrl) {
                    isMatch = true;
                } else {
                    val lastTitle = book.lastEpisodeTitle;
                    val title = initialEpisode.title;
                    // Titles match when equal or when either contains the other. For example, a
                    // saved "Chapter 3" matches an episode titled "Chapter 3 Dawn". A blank saved
                    // title never matches.
                    if (!lastTitle.isNullOrBlank() && (title == lastTitle || title.contains(lastTitle) || lastTitle.contains(title))) {
                        isMatch = true;
                    }
                }
            }
            if (isMatch) {
                val currentPos = book.lastPlaybackPositionMs ?: 0L;
                // A match with no position, or position 0, does not end the loop, so a later
                // candidate can still supply a positive position.
                if (currentPos > 0L) {
                    positionMs = currentPos;
                    break;
                }
            }
        }
    }
    // positionMs only ever takes a positive stored value or stays 0, so the result is never
    // negative.
    return positionMs.coerceAtLeast(0L)
}

/**
 * True only for an audio book that has a source URL, is not a welfare book, and either came from
 * the banner or has no sourceId. For example, type "audio", sourceUrl "x", source "search",
 * sourceId "12" gives false.
 */
fun isStandaloneAudio(book: BookSummary): Boolean {
    if (book.type != "audio" || book.sourceUrl.isNullOrBlank() || isWelfareBook(book)) {
        return false
    }
    if (book.source != "banner" && !book.sourceId.isNullOrBlank()) {
        return false
    }
    return true
}

/**
 * True when an audio book with a source URL is paired with an episode whose id is exactly 0 but
 * which has a page URL. A null episode gives false.
 */
fun isPageSourcedEpisode(book: BookSummary, episode: Episode?): Boolean {
    if (book.type != "audio" || book.sourceUrl.isNullOrBlank() || episode == null || episode.id != 0) {
        return false
    }
    return !episode.sourcePageUrl.isNullOrBlank()
}

/**
 * A book counts as welfare when its source says so, or when it is a reading book whose id equals
 * its source URL's hashCode. For example, sourceUrl "s", type "reading" and id "s".hashCode()
 * gives true even though source is not "welfare".
 */
fun isWelfareBook(book: BookSummary): Boolean {
    if (book.source == "welfare") {
        return true
    }
    val sourceUrl = book.sourceUrl
    return !sourceUrl.isNullOrBlank() && book.type == "reading" && book.id == sourceUrl.hashCode()
}

fun insertAtTop(items: MutableList<BookSummary>, bookToInsert: BookSummary) {
    // Every existing entry with this id is removed first, so the list keeps one entry per book,
    // and the newest goes to index 0.
    items.removeAll { item -> item.id == bookToInsert.id }
    items.add(0, bookToInsert)
}

/**
 * Formats a time as minutes:seconds with two-digit seconds. Negative input shows as "0:00".
 * Minutes are not wrapped into hours: 3,725,000 ms is 3725 s and prints as "62:05".
 */
fun formatDuration(ms: Long): String {
    val safeMs = if (ms < 0L) 0L else ms
    // Integer division drops the leftover milliseconds. For example, 59,999 ms gives 59 s, so
    // "0:59".
    val totalSeconds = (safeMs / 1000).toInt()
    val minutes = totalSeconds / 60
    val seconds = totalSeconds % 60
    return "$minutes:${seconds.toString().padStart(2, '0')}"
}

/**
 * Draws one item per visible tab and marks the one equal to currentTab. A tap only reports the
 * tab; the caller stores it, which moves the highlight on the next recomposition.
 */
@Composable
fun BottomNavigationBar(currentTab: MainTab, visibleTabs: List<MainTab>, onTabSelected: (MainTab) -> Unit) {
    val selectedColor = Color(0xFFFFB300)
    val unselectedColor = Color(0xFF333333)
    NavigationBar(containerColor = Color.White, tonalElevation = 0.dp) {
        visibleTabs.forEach { tab ->
            val selected = tab == currentTab
            NavigationBarItem(
                selected = selected,
                onClick = { onTabSelected(tab) },
                icon = { BottomTabIcon(tab, selected) },
                label = { Text(tab.label, color = if (selected) selectedColor else unselectedColor) }
            )
        }
    }
}

/**
 * Draws the tab icon as a filled circle across the whole canvas, transparent unless selected, and
 * an outlined ring a quarter of the smaller side in radius. On the 28 dp canvas that ring has a 7
 * dp radius.
 */
@Composable
fun BottomTabIcon(tab: MainTab, selected: Boolean) {
    val tint = if (selected) Color(0xFFFFB300) else Color(0xFF4A4A4A)
    val highlight = Color(0xFFFFB300).copy(alpha = if (selected) 0.15f else 0.0f)
    Canvas(modifier = Modifier.size(28.dp)) {
        drawCircle(color = highlight)
        drawCircle(color = tint, radius = size.minDimension / 4f, style = Stroke(width = 2.dp.toPx()))
    }
}

/**
 * Plays one entry of an episode list that is already loaded, as used when picking a chapter on the
 * player page or after the ad dialog. It stops what is playing, publishes the new book, episode
 * and list, resets the flags, and then resolves and starts the episode in a coroutine tagged with
 * a fresh request id.
 */
fun playEpisodeAt(
    appViewModel: AppViewModel,
    coroutineScope: CoroutineScope,
    currentPage: MutableState<PageState>,
    playRequestId: MutableState<Int>,
    playingBook: MutableState<BookSummary?>,
    playingEpisode: MutableState<Episode?>,
    playingEpisodes: MutableState<List<Episode>>,
    isPlaying: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    playbackError: MutableState<String?>,
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    playingIndex: MutableState<Int>,
    book: BookSummary,
    episodes: List<Episode>,
    index: Int,
    openPlayer: Boolean
) {
    // An out-of-range index returns before any state changes. For example, index 5 with 3 episodes
    // leaves the current playback running.
    val episode = episodes.getOrNull(index) ?: return
    if (openPlayer) {
        currentPage.value = PagePlayer
    }
    // The id is bumped before it is captured, so this call becomes the newest request and any
    // older coroutine sees a mismatch. The change also restarts AppScaffold's effect that clears
    // the pending-ad state.
    playRequestId.value = playRequestId.value + 1
    val requestId = playRequestId.value
    // The next episode plays at the speed the listener chose for this one.
    val speed = mutableStateOf(appViewModel.player?.playbackParameters?.speed ?: 1.0f)
    // Both the read-aloud holder and the audio player stop before the new book is published, so
    // the UI never pairs the new episode with the old sound.
    PlayerHolder.stop(true)
    appViewModel.stop()
    // The book is marked audio here regardless of its stored type, so the floating player and
    // history treat it as a listened book.
    playingBook.value = book.copy(type = "audio")
    playingEpisode.value = episode
    playingEpisodes.value = episodes
    isPlaying.value = false
    isBuffering.value = false
    playbackError.value = null
    coroutineScope.launch {
        // The index and the buffering flag are set inside the coroutine, on the same scope that
        // runs the resolver.
        playingIndex.value = index
        isBuffering.value = true
        // Resolves the episode and plays it from its saved position, keeping the history, or shows
        // why it cannot play; a newer request replacing this one drops its result.
        PlaybackResolver(
            appViewModel, book, recentBooks, favoriteStore, allSavedBooks, playbackRepository, requestId, playRequestId,
            playingEpisodes, playingEpisode, speed, isPlaying, isBuffering, playbackError, episode
        )()
    }
}

/**
 * Builds the history entry for a book at a given point of an episode. It sets the title, the time,
 * the position clamped to at least 0, and the duration only when positive (otherwise null). The
 * episode key is the positive id, or else the page URL's hashCode, which is what
 * findResumePositionMs checks. A blank or null type becomes "audio".
 */
fun copyWithProgress(allSavedBooks: SnapshotStateList<BookSummary>, book: BookSummary, episode: Episode?, positionMs: Long, durationMs: Long): BookSummary {
    val existingBook = allSavedBooks.firstOrNull { it.id == book.id }
    // For example, id 12 stores 12, id 0 with page URL "p" stores "p".hashCode(), and id 0 with no
    // URL stores null.
    val episodeId = episode?.let { if (it.id > 0) it.id else it.sourcePageUrl?.hashCode() }
    val listenedAt = System.currentTimeMillis()
    
    return book.copy(
        lastEpisodeTitle = episode?.title,
        lastListenedAtMillis = listenedAt,
        favoritedAtMillis = existingBook?.favoritedAtMillis ?: book.favoritedAtMillis,
        lastEpisodeId = episodeId,
        lastEpisodeSourcePageUrl = episode?.sourcePageUrl,
        lastPlaybackPositionMs = positionMs.coerceAtLeast(0L),
        lastPlaybackDurationMs = if (durationMs > 0L) durationMs else null,
        type = book.type?.takeIf { it.isNotBlank() } ?: "audio"
    )
}

/**
 * Saves playback progress for the current book into the history and, if the book is on the shelf,
 * into the shelf entry. Saves are throttled to one per 3000 ms unless forceUpdate is set. Nothing
 * happens when no book or no episode is playing.
 */
fun updateProgress(
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    currentPlayingBook: MutableState<BookSummary?>,
    currentPlayingEpisode: MutableState<Episode?>,
    progressUpdateTimestamp: MutableState<Long>,
    positionMs: Long,
    durationMs: Long,
    forceUpdate: Boolean
) {
    val book = currentPlayingBook.value ?: return
    val episode = currentPlayingEpisode.value ?: return
    val now = System.currentTimeMillis()
    // For example, with the last save at 10,000 ms, a call at 12,500 is skipped and one at 13,000
    // saves. A timestamp of 0 lets the first call through at once.
    if (forceUpdate || now - progressUpdateTimestamp.value >= 3000L) {
        // The timestamp moves before the writes, so calls arriving during the save are throttled
        // against this one.
        progressUpdateTimestamp.value = now
        val updatedBook = copyWithProgress(allSavedBooks, book, episode, positionMs, durationMs)
        insertAtTop(recentBooks, updatedBook)
        favoriteStore.saveHistory(recentBooks)
        val index = allSavedBooks.indexOfFirst { it.id == book.id }
        if (index >= 0) {
            // Only the progress fields are copied onto the shelf entry, so its title, cover, type
            // and favorite time stay as stored.
            allSavedBooks.set(index, allSavedBooks[index].copy(
                lastEpisodeTitle = updatedBook.lastEpisodeTitle,
                lastListenedAtMillis = updatedBook.lastListenedAtMillis,
                lastEpisodeId = updatedBook.lastEpisodeId,
                lastEpisodeSourcePageUrl = updatedBook.lastEpisodeSourcePageUrl,
                lastPlaybackPositionMs = updatedBook.lastPlaybackPositionMs,
                lastPlaybackDurationMs = updatedBook.lastPlaybackDurationMs
            ))
            favoriteStore.saveFavorites(allSavedBooks)
        }
    }
}

/**
 * Opens the pending book in the reader, first showing the "REWARDED_READER" rewarded ad when the
 * pending flag asks for one. It returns without effect when no book is pending.
 */
fun playWithRewardAd(
    adManager: AdManager,
    pendingBook: MutableState<BookSummary?>,
    pendingEpisode: MutableState<Episode?>,
    pendingNeedsAd: MutableState<Boolean>,
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    backPage: MutableState<PageState>,
    currentPage: MutableState<PageState>
) {
    val book = pendingBook.value ?: return
    // Book and episode are read before the ad shows, so changes to the pending states while it is
    // on screen do not alter what opens.
    val episode = pendingEpisode.value
    if (pendingNeedsAd.value) {
        adManager.showRewardedAd("REWARDED_READER") {
            // The flag is cleared in the ad callback, so a later request for the same pending book
            // skips the ad.
            pendingNeedsAd.value = false
            startPlayback(recentBooks, book, episode, favoriteStore, allSavedBooks, backPage, currentPage)
        }
        return
    }
    startPlayback(recentBooks, book, episode, favoriteStore, allSavedBooks, backPage, currentPage)
}

/**
 * Records that the book was opened for reading, then goes to the reader. It moves the book to the
 * top of the history with the episode title and the current time, updates only the listened time
 * of a matching shelf entry, and saves both lists.
 */
fun startPlayback(
    recentBooks: SnapshotStateList<BookSummary>,
    book: BookSummary,
    episode: Episode?,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    backPage: MutableState<PageState>,
    currentPage: MutableState<PageState>
) {
    val now = System.currentTimeMillis()
    // Only title and time are set; the position and episode-key fields keep whatever the passed
    // book already carried.
    val updatedBook = book.copy(
        lastEpisodeTitle = episode?.title,
        lastListenedAtMillis = now
    )
    insertAtTop(recentBooks, updatedBook)
    favoriteStore.saveHistory(recentBooks)
    
    val index = allSavedBooks.indexOfFirst { it.id == book.id }
    if (index >= 0) {
        allSavedBooks[index] = allSavedBooks[index].copy(lastListenedAtMillis = now)
        favoriteStore.saveFavorites(allSavedBooks)
    }
    
    // backPage is pageBeforePlayer at the call site, so back from the reader lands on this book's
    // detail page, built with false as its second argument where openBook passes true.
    backPage.value = Detail(book.id, false, book.type, book)
    currentPage.value = Reader(book, episode?.id)
}

/**
 * Two positive ids decide by id alone. Otherwise both page URLs must be equal, and current's must
 * be non-blank. For example, ids 5 and 0 fall through to the URL test. A null on either side gives
 * false.
 */
fun isSameEpisode(current: Episode?, target: Episode?): Boolean {
    if (current != null && target != null) {
        if (current.id > 0 && target.id > 0) {
            return current.id == target.id
        }
        val sourcePageUrl = current.sourcePageUrl
        return !sourcePageUrl.isNullOrBlank() && current.sourcePageUrl == target.sourcePageUrl
    }
    return false
}

@Composable
fun FloatingPlayer(
    currentBook: BookSummary?,
    currentEpisode: Episode?,
    appViewModel: AppViewModel,
    isPlaying: Boolean,
    onClick: () -> Unit,
    onPlayPause: () -> Unit
) {
    // With nothing loaded the bar is not composed at all, so the rotation transition below does
    // not run either.
    if (currentBook == null) {
        return
    }
    val infiniteTransition = rememberInfiniteTransition(label = "floating-cover")
    // The cover makes one full turn every 8000 ms and restarts at 0 each time.
    val animatedRotation by infiniteTransition.animateFloat(initialValue = 0f, targetValue = 360f, animationSpec = infiniteRepeatable(
        animation = tween(8000, 0, LinearEasing),
        repeatMode = RepeatMode.Restart
    ), label = "floating-cover-rotation")
    
    // The transition keeps running while paused; its value is just not used, so the cover jumps
    // back upright.
    val currentRotation = if (isPlaying) animatedRotation else 0f
    
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp).clip(RoundedCornerShape(12.dp)).background(Color(0xFFFFF6D8)).clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        BookCover(currentBook, Modifier.size(44.dp).rotate(currentRotation), true)
        Spacer(Modifier.width(10.dp))
        Column(modifier = Modifier.weight(1f)) {
            // Shows the episode title when one is set, otherwise the book title, on one ellipsized
            // line.
            Text(
                text = currentEpisode?.title ?: currentBook.title,
                fontWeight = FontWeight.SemiBold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            // The position is read from the player while composing, not from a Compose state, so
            // this text changes when something else recomposes the bar. With no player it shows
            // 0:00.
            Text(
                text = "${formatDuration(appViewModel.player?.currentPosition ?: 0L)} / ${formatDuration(appViewModel.durationMs())}",
                color = Color(0xFF6F6F6F),
                fontSize = 12.sp
            )
        }
        IconButton(onClick = { onPlayPause() }) {
            if (isPlaying) {
                Icon(Icons.Default.Pause, "暂停")
            } else {
                Icon(Icons.Default.PlayArrow, "播放")
            }
        }
        IconButton(onClick = {}) {
            Icon(Icons.Default.SkipNext, "下一集")
        }
    }
}

/** A banner ad across the bottom of the screen. */
@Composable
fun BottomBanner(adManager: AdManager) {
    // The factory runs once each time this AndroidView enters composition. showBannerAd therefore
    // gets a new FrameLayout whenever the banner appears again, for example after switching away
    // from the bookstore tab.
    AndroidView(
        modifier = Modifier.fillMaxWidth(),
        factory = { context -> FrameLayout(context).also { adManager.showBannerAd(it) } }
    )
}

/**
 * Sends a book to the page that shows it. Welfare books open the welfare reader, marked as a
 * welfare reading book. Every other book opens its detail page with true as the second argument
 * and a type that defaults to "reading" when missing or blank.
 */
fun openBook(currentPage: MutableState<PageState>, book: BookSummary) {
    if (isWelfareBook(book)) {
        currentPage.value = WelfareReaderScreen(book.copy(type = "reading", source = "welfare"))
        return
    }
    // For example, a non-welfare book with type null opens Detail(id, true, "reading", copy with
    // type "reading").
    val type = book.type?.takeIf { it.isNotBlank() } ?: "reading"
    val page = if (type == "audio" && isStandaloneAudio(book)) {
        Detail(book.id, true, "audio", book.copy(type = "audio"))
    } else {
        println("打开的书籍ID:" + book.id)
        Detail(book.id, true, type, book.copy(type = type))
    }
    currentPage.value = page
}

/**
 * Starts listening to the pending book, with the rewarded "REWARDED_LISTEN" ad first when the
 * pending flag asks for it. All four pending values are read once at the start, and nothing
 * happens when no book is pending.
 */
fun startListenWithAd(
    adManager: AdManager,
    pendingBook: MutableState<BookSummary?>,
    pendingEpisode: MutableState<Episode?>,
    pendingOpenPlayer: MutableState<Boolean>,
    pendingNeedsAd: MutableState<Boolean>,
    currentPage: MutableState<PageState>,
    appViewModel: AppViewModel,
    coroutineScope: CoroutineScope,
    playRequestId: MutableState<Int>,
    playingBook: MutableState<BookSummary?>,
    playingEpisode: MutableState<Episode?>,
    playingEpisodes: MutableState<List<Episode>>,
    isPlaying: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    playbackError: MutableState<String?>,
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    bookRepository: BookRepository,
    playingIndex: MutableState<Int>
) {
    val book = pendingBook.value ?: return
    val episode = pendingEpisode.value
    val openPlayer = pendingOpenPlayer.value
    val needsAd = pendingNeedsAd.value
    
    // The page switches to the player before the ad is shown, so the player page is already
    // underneath when the ad closes.
    if (openPlayer) {
        currentPage.value = PagePlayer
    }
    
    if (needsAd) {
        adManager.showRewardedAd("REWARDED_LISTEN") {
            // Clearing the flag inside the callback means a repeated request for the same pending
            // book starts without another ad.
            pendingNeedsAd.value = false
            startListen(
                appViewModel, book, episode, coroutineScope, playRequestId, playingBook, playingEpisode,
                playingEpisodes, isPlaying, isBuffering, playbackError, recentBooks, favoriteStore, allSavedBooks,
                bookRepository, playingIndex
            )
        }
        return
    }
    startListen(
        appViewModel, book, episode, coroutineScope, playRequestId, playingBook, playingEpisode,
        playingEpisodes, isPlaying, isBuffering, playbackError, recentBooks, favoriteStore, allSavedBooks,
        bookRepository, playingIndex
    )
}

/**
 * Starts a book when only the book, and perhaps an episode, is known. It stops current playback,
 * publishes the book with an empty list, and loads the episodes in a coroutine. It then picks the
 * episode, resolves it and plays it, all under a fresh request id.
 */
fun startListen(
    appViewModel: AppViewModel,
    book: BookSummary,
    episode: Episode?,
    coroutineScope: CoroutineScope,
    playRequestId: MutableState<Int>,
    playingBook: MutableState<BookSummary?>,
    playingEpisode: MutableState<Episode?>,
    playingEpisodes: MutableState<List<Episode>>,
    isPlaying: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    playbackError: MutableState<String?>,
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    bookRepository: BookRepository,
    playingIndex: MutableState<Int>
) {
    // Bumping before capturing makes this the newest request; a later start makes this coroutine
    // drop its loaded list.
    playRequestId.value = playRequestId.value + 1
    val requestId = playRequestId.value
    val speed = mutableStateOf(appViewModel.player?.playbackParameters?.speed ?: 1.0f)
    PlayerHolder.stop(true)
    appViewModel.stop()
    playingBook.value = book
    playingEpisode.value = episode
    // The old list is cleared so the player page does not show the previous book's chapters while
    // loading.
    playingEpisodes.value = emptyList()
    isPlaying.value = false
    isBuffering.value = false
    playbackError.value = null
    coroutineScope.launch {
        isBuffering.value = true
        val episodes = bookRepository.loadEpisodes(book)
        // a newer request may have replaced this one while loading
        if (requestId != playRequestId.value) return@launch
        playingEpisodes.value = episodes
        // The target is chosen in this order: the requested episode as found in the loaded list,
        // or the requested object itself when absent; then the chapter matching the last listened
        // title from history or shelf; then the first episode. For example, with no requested
        // episode and a history title "Chapter 2", the "Chapter 2" entry plays.
        val target = episode?.let { wanted -> episodes.firstOrNull { isSameEpisode(it, wanted) } ?: wanted }
            ?: findEpisodeByTitle(episodes, resolveLastEpisodeTitle(recentBooks, allSavedBooks, book))
            ?: episodes.firstOrNull()
        isBuffering.value = false
        // An empty list with no requested episode ends here: buffering is off, no error is set,
        // and nothing plays.
        if (target == null) return@launch
        playingEpisode.value = target
        // A requested episode that was not found in the list gives indexOf -1, which is clamped to
        // 0.
        playingIndex.value = episodes.indexOf(target).coerceAtLeast(0)
        PlaybackResolver(
            appViewModel, book, recentBooks, favoriteStore, allSavedBooks, bookRepository, requestId, playRequestId,
            playingEpisodes, playingEpisode, speed, isPlaying, isBuffering, playbackError, target
        )()
    }
}

/**
 * One BookRepository, created on first use, shared by playEpisodeAt's resolver and
 * AppViewModel.play. It is separate from the repositories AppScaffold remembers.
 */
private val playbackRepository by lazy { BookRepository() }

/**
 * Plays one episode of an audio book: resolves the episode's media through the audio API, names
 * the notification after the book and episode, and seeks to the saved position. An episode that
 * cannot be resolved leaves the player stopped.
 */
suspend fun AppViewModel.play(book: BookSummary, episode: Episode, startPositionMs: Long) {
    // Only episodes with a positive id are resolved. Any other id gives null and returns without a
    // log line, like a failed resolve.
    val media = runCatching {
        if (episode.id > 0) playbackRepository.resolveEpisode(episode.id, false) else null
    }.onFailure { error ->
        println("[Playback] 解析失败 bookId=${book.id} episodeId=${episode.id} error=${error.message}")
    }.getOrNull() ?: return
    updateMetadata(book.title, episode.title, book.coverUrl)
    play(media.mediaUrl, media.headers)
    // A start position of 0 skips the seek and leaves the player where play left it.
    if (startPositionMs > 0L) {
        seekTo(startPositionMs)
    }
}

/**
 * Builds the whole app screen. It owns every remembered state, loads the history and shelf lists,
 * tracks the page history used by back, follows the current player's events, and switches the body
 * by currentPage. The bottom area holds the banner, the floating player and the tab bar.
 */
@Composable
fun AppScaffold() {
    // This repository loads episode lists for listening and preloads sections. catalogRepository
    // below serves the search, list and tab screens.
    val bookRepository = remember { BookRepository() }
    val appViewModel = remember {
        // The global is assigned only when the view model is first remembered, so it follows the
        // AppScaffold instance currently composed.
        AppViewModel().also { AppGlobals.activeViewModel = it }
    }
    val appContext = LocalContext.current.applicationContext
    // Initialized here so that the bottom banner (showBannerAd) has its context.
    val adManager: AdManager = remember { AdManagerImpl().also { it.initialize(appContext) } }
    val coroutineScope = rememberCoroutineScope()
    val favoriteStore = remember { BookListStore() }
    val prefsStore = remember { SettingsStore() }
    val catalogRepository = remember { BookRepository() }
    val recentBooks = remember { mutableStateListOf<BookSummary>() }
    val allSavedBooks = remember { mutableStateListOf<BookSummary>() }
    // The key is a remembered store, so this runs once when the scaffold enters composition. On
    // the main page the effect keyed on currentPage reloads the same lists as well.
    LaunchedEffect(favoriteStore) {
        recentBooks.clear()
        recentBooks.addAll(loadHistoryList(favoriteStore, prefsStore))
        allSavedBooks.clear()
        allSavedBooks.addAll(loadSavedBooks(favoriteStore, prefsStore))
    }

    // The config is read on every recomposition. The remember keys below recompute the tabs only
    // when the visibility string or tab index changes.
    val config = AppState.loadWelfareGateConfig()
    // Position i in tabVisibility decides MainTab entry i, and a missing position counts as
    // visible. For example, "1011" hides entry 1 and shows every entry past the fourth. Category
    // is dropped whatever the config says.
    val visibleTabs = remember(config.tabVisibility) {
        MainTab.entries
            .filterIndexed { index, _ -> (config.tabVisibility.getOrNull(index) ?: '1') == '1' }
            .filter { it != MainTab.Category }
    }
    // An index outside MainTab.entries falls back to Home.
    val initialTab = remember(config.mainTabIndex) {
        MainTab.entries.getOrNull(config.mainTabIndex) ?: MainTab.Home
    }
    // Only the first initialTab is used; later config changes do not move the selected tab.
    val selectedTab = remember { mutableStateOf(initialTab) }
    val startupStage = StartupGate.currentState().stage
    val currentPage = remember {
        // The startup page shows only when the gate has not passed and the stage is exactly 3;
        // every other case starts on the main page.
        mutableStateOf<PageState>(if (StartupGate.isPassed() || startupStage != 3) PageMain else PageStartup)
    }
    val playingBook = remember { mutableStateOf<BookSummary?>(null) }
    val playingEpisode = remember { mutableStateOf<Episode?>(null) }
    val playingEpisodes = remember { mutableStateOf<List<Episode>>(emptyList()) }
    val isPlaying = remember { mutableStateOf(false) }
    val isBuffering = remember { mutableStateOf(false) }
    val playbackError = remember { mutableStateOf<String?>(null) }
    val playingIndex = remember { mutableStateOf(0) }
    val speechRate = remember { mutableStateOf(1.0f) }
    val playRequestId = remember { mutableStateOf(0) }
    val startupState = remember { mutableStateOf(StartupGate.currentState()) }
    val isRefreshing = remember { mutableStateOf(false) }
    val pageBeforePlayer = remember { mutableStateOf<PageState>(PageMain) }
    val previousPage = remember { mutableStateOf<PageState>(PageMain) }
    val hideBottomBar = remember { mutableStateOf(false) }
    val showSettings = remember { mutableStateOf(false) }
    val mainScrollIndex = remember { mutableStateOf(0) }
    val pendingEpisodeOpenPlayer = remember { mutableStateOf(false) }
    val pendingBook = remember { mutableStateOf<BookSummary?>(null) }
    val pendingEpisode = remember { mutableStateOf<Episode?>(null) }
    val pendingOpenPlayer = remember { mutableStateOf(true) }
    val pendingNeedsAd = remember { mutableStateOf(true) }
    val showExitDialog = remember { mutableStateOf(false) }
    val showSpeechSettings = remember { mutableStateOf(false) }
    val showAdDialog = remember { mutableStateOf(false) }
    val pendingEpisodes = remember { mutableStateOf<List<Episode>>(emptyList()) }
    val pendingEpisodeIndex = remember { mutableStateOf(0) }
    val countdownSeconds = remember { mutableStateOf(0) }
    val startupChecks = remember { mutableStateOf(0) }
    // Time of the last throttled progress save, shared by every updateProgress call from the
    // player page.
    val lastProgressSaveAt = remember { mutableStateOf(0L) }

    // Each decrement changes the key and relaunches this effect. A value of 3 therefore ticks to
    // 2, 1 and 0 a second apart, then stops.
    LaunchedEffect(countdownSeconds.value) {
        if (countdownSeconds.value > 0) {
            delay(1000L)
            countdownSeconds.value = countdownSeconds.value - 1
        }
    }
    LaunchedEffect(bookRepository) {
        bookRepository.preloadSections()
    }
    // Runs once on entry. It refreshes the gate state shown by the startup page and leaves that
    // page if the gate passed in the meantime.
    LaunchedEffect(Unit) {
        startupChecks.value = startupChecks.value + 1
        startupState.value = StartupGate.currentState()
        if (currentPage.value == PageStartup && StartupGate.isPassed()) {
            currentPage.value = PageMain
        }
    }
    // play makes a new player for each episode, so the listeners follow the current one: the
    // effects restart with it and leave the released one. The body reads isPlaying, which
    // PlaybackResolver sets after play, so it recomposes with the new player.
    val currentPlayer = appViewModel.player
    DisposableEffect(appViewModel, currentPlayer) {
        val listener = object : Player.Listener {
            override fun onPlayerError(error: PlaybackException) {
                // A PlaybackException may carry no message, in which case the error state goes
                // back to null.
                playbackError.value = error.message
            }
        }
        currentPlayer?.addListener(listener)
        onDispose { currentPlayer?.removeListener(listener) }
    }
    // Leaving composition clears the player's callbacks and stops playback.
    DisposableEffect(appViewModel) {
        StopPlayerOnDispose(appViewModel)
    }

    val mainContentKey = remember { mutableStateOf(Random.nextInt()) }
    // Each return to the main page hands MainTabScreen a new contentKey.
    LaunchedEffect(currentPage.value) {
        if (currentPage.value == PageMain) {
            mainContentKey.value = Random.nextInt()
        }
    }
    // Each page or tab change records the page's code (app_state), which the timed interstitials read.
    LaunchedEffect(currentPage.value, selectedTab.value) {
        TabWarmupCoroutine(currentPage, selectedTab, 0).invoke(this)
    }
    // onDispose runs when the page changes, recording the page being left. pageBeforePlayer never
    // records the player pages (audio and read-aloud) themselves, so going back from the player or
    // the reader cannot land on them again.
    DisposableEffect(currentPage.value) {
        // The page is captured when the effect starts, so onDispose records the page being left,
        // not the new one.
        val page = currentPage.value
        onDispose {
            previousPage.value = page
            // For example, Detail to PagePlayer sets both previousPage and pageBeforePlayer to
            // Detail. A later move from PagePlayer to a Reader sets previousPage to PagePlayer and
            // leaves pageBeforePlayer on Detail.
            if (page != PagePlayer && page != PageSettings) {
                pageBeforePlayer.value = page
            }
        }
    }
    // System back goes through the page rule (ButtonStateAction) while the scaffold is shown.
    DisposableEffect(Unit) {
        ScaffoldSideEffect(currentPage, previousPage, pageBeforePlayer, 1).invoke(this) as DisposableEffectResult
    }
    // Listen requests (the welfare page's bridge and the welfare reader's listen button) come
    // through the handler that ActionLogger installs: the audio player stops and read-aloud opens
    // the listen page.
    DisposableEffect(Unit) {
        ActionLogger(coroutineScope, appViewModel, currentPage, playingBook, isPlaying, isBuffering, previousPage, currentPage, 0)
            .invoke(this) as DisposableEffectResult
    }
    DisposableEffect(Unit) {
        // The history is saved one last time when the scaffold leaves composition.
        onDispose { favoriteStore.saveHistory(recentBooks) }
    }
    // The player listener below is registered once per player, so it reads the current page through
    // this updated state instead of a captured value.
    val latestPage = rememberUpdatedState(currentPage.value)
    rememberUpdatedState(previousPage.value)
    // The keys include isPlaying, so this listener is removed and added again at every play or
    // pause, as well as for every new player.
    DisposableEffect(currentPlayer, isPlaying.value) {
        val listener = object : Player.Listener {
            override fun onIsPlayingChanged(playing: Boolean) {
                isPlaying.value = playing
            }

            override fun onPlaybackStateChanged(playbackState: Int) {
                // Any state other than buffering clears the flag, including idle after an error.
                isBuffering.value = playbackState == Player.STATE_BUFFERING
                // When an episode ends on the player page, the screen returns to where the player
                // was opened from. If it ends while another page is shown, the page stays.
                if (playbackState == Player.STATE_ENDED && latestPage.value == PagePlayer) {
                    currentPage.value = pageBeforePlayer.value
                }
            }
        }
        currentPlayer?.addListener(listener)
        onDispose { currentPlayer?.removeListener(listener) }
    }
    LaunchedEffect(currentPage.value) {
        if (currentPage.value == PageMain) {
            recentBooks.clear()
            recentBooks.addAll(loadHistoryList(favoriteStore, prefsStore))
            allSavedBooks.clear()
            allSavedBooks.addAll(loadSavedBooks(favoriteStore, prefsStore))
        }
    }
    // Every new play request clears the parked ad request and closes the dialog. pendingNeedsAd,
    // pendingOpenPlayer and pendingEpisodeIndex are not reset here.
    LaunchedEffect(playRequestId.value) {
        pendingBook.value = null
        pendingEpisode.value = null
        pendingEpisodes.value = emptyList()
        showAdDialog.value = false
    }

    Scaffold(
        bottomBar = {
            Column {
                // The floating player is hidden on the player page, and the tab bar appears only
                // on the main page.
                // The bottom banner (AppScaffoldContent's bottom area) shows on the main page, except
                // on the bookstore tab, and under the reader; full-screen pages have none.
                val page = currentPage.value
                // For example, the main page on the bookstore tab shows no banner, the main page
                // on any other tab shows one, and a Reader shows one whichever tab is selected.
                if ((page == PageMain && selectedTab.value != MainTab.Bookstore) || page is Reader) {
                    BottomBanner(adManager)
                }
                // The floating bar composes nothing while no book has been played, because
                // FloatingPlayer returns early.
                if (currentPage.value != PagePlayer && !hideBottomBar.value) {
                    FloatingPlayer(
                        playingBook.value,
                        playingEpisode.value,
                        appViewModel,
                        isPlaying.value,
                        onClick = {
                            if (currentPage.value != PageSettings) {
                                // Opening the player from the listen page keeps the earlier
                                // pageBeforePlayer, so back from the player does not return to the
                                // listen page.
                                pageBeforePlayer.value = currentPage.value
                            }
                            currentPage.value = PagePlayer
                        },
                        onPlayPause = {
                            val player = appViewModel.player
                            if (player != null) {
                                // The button toggles the player directly; isPlaying then follows
                                // through the listener registered above.
                                if (player.isPlaying) player.pause() else player.play()
                            }
                        }
                    )
                }
                if (currentPage.value == PageMain) {
                    BottomNavigationBar(selectedTab.value, visibleTabs) { selectedTab.value = it }
                }
            }
        },
        containerColor = Color.White
    ) { innerPadding ->
        Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
            // Any page state not listed, including PageMain, shows the main tabs. Their audio
            // action calls selectEpisode without an ad and without an episode, so the first loaded
            // episode plays.
            when (val page = currentPage.value) {
                // Continuing leaves the startup page for the main page without checking the gate
                // again.
                PageStartup -> StartupScreen(
                    state = startupState.value,
                    countdownSeconds = countdownSeconds.value,
                    onContinue = { currentPage.value = PageMain }
                )
                // On the player page, tapping a chapter plays it at once, with no ad and without
                // switching pages. Progress reports go through the throttled updateProgress.
                PagePlayer -> PlayerScreen(
                    book = playingBook.value,
                    episode = playingEpisode.value,
                    episodes = playingEpisodes.value,
                    viewModel = appViewModel,
                    isPlaying = isPlaying.value,
                    isBuffering = isBuffering.value,
                    error = playbackError.value,
                    speechRate = speechRate.value,
                    onSpeechRateChange = { speechRate.value = it },
                    onBack = { currentPage.value = pageBeforePlayer.value },
                    onEpisodeClick = { index ->
                        playingBook.value?.let { book ->
                            selectOrPlay(
                                pendingBook, pendingEpisodes, pendingEpisodeIndex, pendingEpisodeOpenPlayer,
                                pendingNeedsAd, pendingOpenPlayer, showAdDialog, appViewModel, coroutineScope,
                                currentPage, playRequestId, playingBook, playingEpisode, playingEpisodes, isPlaying,
                                isBuffering, playbackError, recentBooks, favoriteStore, allSavedBooks, playingIndex,
                                book, playingEpisodes.value, index, false, false
                            )
                        }
                    },
                    onProgress = { positionMs, durationMs ->
                        updateProgress(
                            recentBooks, favoriteStore, allSavedBooks, playingBook, playingEpisode,
                            lastProgressSaveAt, positionMs, durationMs, false
                        )
                    }
                )
                is Detail -> BookDetailScreen(
                    page = page,
                    onBack = { currentPage.value = PageMain },
                    // the listen lambda asks for the rewarded ad as the page says (Detail.requireReward)
                    onListen = DetailActionLambda(
                        page, pendingBook, pendingEpisode, pendingOpenPlayer, pendingNeedsAd, showAdDialog, adManager,
                        currentPage, appViewModel, coroutineScope, playRequestId, playingBook, playingEpisode,
                        playingEpisodes, isPlaying, isBuffering, playbackError, recentBooks, favoriteStore,
                        allSavedBooks, bookRepository, playingIndex, 0
                    )::invoke,
                    onRead = { book, episode ->
                        pendingBook.value = book
                        pendingEpisode.value = episode
                        playWithRewardAd(
                            adManager, pendingBook, pendingEpisode, pendingNeedsAd, recentBooks, favoriteStore,
                            allSavedBooks, pageBeforePlayer, currentPage
                        )
                    },
                    inShelf = allSavedBooks.any { it.id == page.id },
                    // Mode 0 keeps an audio book on the shelf, any other mode a reading entry.
                    onToggleShelf = remember(page) {
                        // remember(page) keeps one toggle action per detail page, so
                        // recompositions reuse it instead of building a new EventLogger each time.
                        FavoriteToggleAction(allSavedBooks, favoriteStore, EventLogger(), if (page.type == "audio") 0 else 1)
                    }
                )
                // Search and category results both open books through openBook, so welfare books
                // go to the welfare reader from either list.
                PageSearch -> SearchScreen(
                    repository = catalogRepository,
                    onBack = { currentPage.value = PageMain },
                    onOpenBook = { book -> openBook(currentPage, book) }
                )
                is CategoryList -> BookListScreen(
                    repository = catalogRepository,
                    title = page.title,
                    slug = page.slug,
                    onBack = { currentPage.value = PageMain },
                    onOpenBook = { book -> openBook(currentPage, book) }
                )
                is Reader -> ReaderScreen(
                    page = page,
                    speechRate = speechRate.value,
                    showSpeechSettings = showSpeechSettings.value,
                    onSpeechSettingsChange = { showSpeechSettings.value = it },
                    onBack = { currentPage.value = pageBeforePlayer.value }
                )
                // The listen page returns to the page before it. View original opens welfare books
                // through openBook and others in the reader at the chapter's id, and does nothing
                // when no book is given.
                PageSettings -> ListenScreen(
                    onBack = { currentPage.value = previousPage.value },
                    onViewOriginal = { book, chapter, _ ->
                        if (book != null) {
                            if (isWelfareBook(book)) openBook(currentPage, book) else currentPage.value = Reader(book, chapter?.id)
                        }
                    }
                )
                is WelfareReaderScreen -> AppState.WelfareReader(page.book.sourceUrl.orEmpty(), page.book.title, page.book.coverUrl) {
                    // Leaving the welfare reader always lands on the main page, whatever page
                    // opened it.
                    currentPage.value = PageMain
                }
                else -> MainTabScreen(
                    tab = selectedTab.value,
                    tabs = visibleTabs,
                    config = config,
                    repository = catalogRepository,
                    contentKey = mainContentKey.value,
                    scrollIndex = mainScrollIndex,
                    recentBooks = recentBooks,
                    savedBooks = allSavedBooks,
                    showSettings = showSettings,
                    showExitDialog = showExitDialog,
                    onOpenBook = { book -> openBook(currentPage, book) },
                    onPlayAudio = { book ->
                        selectEpisode(
                            pendingBook, pendingEpisode, pendingNeedsAd, pendingOpenPlayer, showAdDialog, adManager,
                            coroutineScope, appViewModel, bookRepository, playRequestId, playingBook, playingEpisode,
                            playingEpisodes, playbackError, book, null, false
                        )
                    },
                    onOpenList = { title, slug -> currentPage.value = CategoryList(title, slug) },
                    onOpenSearch = { currentPage.value = PageSearch },
                    onSelectTab = { selectedTab.value = it }
                )
            }
            // The main page shows the read-aloud bubble while read-aloud is active; it opens the listen page.
            if (currentPage.value == PageMain) {
                // The bubble taps through to the listen page, and closing it stops read-aloud
                // through PlayerHolder.
                BookstoreFloatingListenPlayer(true, onClick = { currentPage.value = PageSettings }, onClose = { PlayerHolder.stop(true) })
            }
            // Confirming takes one of two routes. A parked episode list, set by selectOrPlay,
            // plays its index after the ad. Otherwise startListenWithAd handles the single pending
            // book and shows the ad itself when the flag still asks for one.
            if (showAdDialog.value) {
                RewardAdDialog(
                    onConfirm = {
                        showAdDialog.value = false
                        val book = pendingBook.value
                        if (book != null && pendingEpisodes.value.isNotEmpty()) {
                            // The list, index and open-player flag are copied before the ad, so
                            // the callback still has them even if the pending states are cleared
                            // meanwhile.
                            val episodes = pendingEpisodes.value
                            val index = pendingEpisodeIndex.value
                            val openPlayer = pendingEpisodeOpenPlayer.value
                            adManager.showRewardedAd("REWARDED_LISTEN") {
                                // The flag is cleared before play starts; playEpisodeAt then bumps
                                // the request id, which clears the rest of the pending state.
                                pendingNeedsAd.value = false
                                playEpisodeAt(
                                    appViewModel, coroutineScope, currentPage, playRequestId, playingBook,
                                    playingEpisode, playingEpisodes, isPlaying, isBuffering, playbackError,
                                    recentBooks, favoriteStore, allSavedBooks, playingIndex, book, episodes, index,
                                    openPlayer
                                )
                            }
                        } else {
                            // This route also covers a pending book with an empty parked list.
                            // startListenWithAd returns without effect when no book is pending.
                            startListenWithAd(
                                adManager, pendingBook, pendingEpisode, pendingOpenPlayer, pendingNeedsAd,
                                currentPage, appViewModel, coroutineScope, playRequestId, playingBook,
                                playingEpisode, playingEpisodes, isPlaying, isBuffering, playbackError, recentBooks,
                                favoriteStore, allSavedBooks, bookRepository, playingIndex
                            )
                        }
                    },
                    onDismiss = { showAdDialog.value = false }
                )
            }
        }
    }
}

/**
 * Draws the placeholder cover: a gradient tile clipped to a circle or an 8 dp rounded rectangle,
 * with the label's first four characters. For example, "The Long Road" shows "The ".
 */
@Composable
fun CoverBlock(label: String, modifier: Modifier, circular: Boolean) {
    val cornerRadius = if (circular) CircleShape else RoundedCornerShape(8.dp)
    val gradientBrush = Brush.linearGradient(listOf(Color(0xFFB62323), Color(0xFFE0B044), Color(0xFF2D2F31)))
    Box(
        modifier = modifier.clip(cornerRadius).background(gradientBrush).padding(8.dp),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label.take(4),
            color = Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2
        )
    }
}

/**
 * A full-width pill button. The 22 dp corner radius is half the 44 dp height, so the ends are
 * fully round.
 */
@Composable
fun PrimaryAction(label: String, onClick: () -> Unit, modifier: Modifier) {
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = Color(0xFFE9B91F),
        contentColor = Color(0xFF222222)
    )
    Button(
        modifier = modifier.height(44.dp),
        shape = RoundedCornerShape(22.dp),
        colors = buttonColors,
        contentPadding = PaddingValues(horizontal = 18.dp),
        onClick = onClick
    ) {
        Text(label)
    }
}

/**
 * Shows a book's cover over the placeholder tile. Audio books, and any book with a sourceId, take
 * the cover from the audio API base; others take it from the novel API base.
 */
@Composable
fun BookCover(book: BookSummary, modifier: Modifier, circular: Boolean = false) {
    val cornerRadius = if (circular) CircleShape else RoundedCornerShape(8.dp)
    val baseUrl = if (book.type == "audio" || !book.sourceId.isNullOrBlank()) AppState.getAudioApiBase() else AppState.getNovelApiBase()
    // The book's own non-blank coverUrl wins. Otherwise a positive id gives base +
    // "/api/books/{id}/cover", and an id of 0 or less gives no image, only the placeholder.
    val coverUrl = book.coverUrl?.takeIf { it.isNotBlank() } ?: if (book.id > 0) "$baseUrl/api/books/${book.id}/cover" else null
    // For example, id 7, no source URL, cover "c" and title "T" give "7||c|T". A change in any
    // part replaces the AsyncImage instead of reusing it.
    val imageKey = listOf(book.id.toString(), book.sourceUrl ?: "", coverUrl ?: "", book.title).joinToString("|")
    
    Box(
        modifier = modifier.clip(cornerRadius),
        contentAlignment = Alignment.TopStart
    ) {
        // The placeholder is drawn first and stays visible wherever the image has not drawn over
        // it.
        CoverBlock(book.title, Modifier.fillMaxSize(), circular)
        if (coverUrl != null) {
            key(imageKey) {
                AsyncImage(
                    model = coverUrl,
                    contentDescription = book.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
        }
    }
}

/**
 * Starts an audio book from a list entry. It parks the book and episode and, when an ad is
 * required, only opens the dialog. Otherwise it loads the episodes in a coroutine and plays the
 * given episode, or else the first one, from position 0, with no history lookup.
 */
fun selectEpisode(
    pendingBook: MutableState<BookSummary?>,
    pendingEpisode: MutableState<Episode?>,
    pendingNeedsAd: MutableState<Boolean>,
    pendingOpenPlayer: MutableState<Boolean>,
    showAdDialog: MutableState<Boolean>,
    adManager: AdManager,
    coroutineScope: CoroutineScope,
    appViewModel: AppViewModel,
    bookRepository: BookRepository,
    playRequestId: MutableState<Int>,
    playingBook: MutableState<BookSummary?>,
    playingEpisode: MutableState<Episode?>,
    playingEpisodes: MutableState<List<Episode>>,
    playbackError: MutableState<String?>,
    book: BookSummary,
    episode: Episode?,
    requiresAd: Boolean
) {
    pendingBook.value = book
    pendingEpisode.value = episode
    pendingNeedsAd.value = requiresAd
    // The player-open flag is set for the dialog route, where startListenWithAd reads it.
    pendingOpenPlayer.value = true
    if (requiresAd) {
        showAdDialog.value = true
        return
    }
    if (pendingNeedsAd.value) {
        adManager.showRewardedAd("REWARDED_LISTEN") {
            pendingNeedsAd.value = false
            coroutineScope.launch {
                playRequestId.value = playRequestId.value + 1
                val requestId = playRequestId.value
                playingBook.value = book
                playingEpisode.value = episode
                playbackError.value = null
                val episodes = bookRepository.loadEpisodes(book)
                if (requestId != playRequestId.value) return@launch
                playingEpisodes.value = episodes
                val target = episode ?: episodes.firstOrNull() ?: return@launch
                appViewModel.play(book, target, 0L)
            }
        }
        return
    }
    // The request id is bumped inside the coroutine, so it counts from when the coroutine starts
    // running.
    coroutineScope.launch {
        playRequestId.value = playRequestId.value + 1
        val requestId = playRequestId.value
        playingBook.value = book
        playingEpisode.value = episode
        playbackError.value = null
        val episodes = bookRepository.loadEpisodes(book)
        // A newer request started while loading drops this result, leaving the newer request's
        // book and list in place.
        if (requestId != playRequestId.value) return@launch
        playingEpisodes.value = episodes
        // The given episode is used as passed, not matched against the loaded list. An empty list
        // with no episode returns without playing.
        val target = episode ?: episodes.firstOrNull() ?: return@launch
        appViewModel.play(book, target, 0L)
    }
}

/**
 * Starts listening from a book page. It parks the book and episode and asks to open the player. By
 * default an ad is required, which opens the dialog. Without one, startListenWithAd runs at once
 * and, since the flag is false, starts without an ad.
 */
fun openEpisode(
    pendingBook: MutableState<BookSummary?>,
    pendingEpisode: MutableState<Episode?>,
    pendingOpenPlayer: MutableState<Boolean>,
    pendingNeedsAd: MutableState<Boolean>,
    showAdDialog: MutableState<Boolean>,
    adManager: AdManager,
    currentPage: MutableState<PageState>,
    appViewModel: AppViewModel,
    coroutineScope: CoroutineScope,
    playRequestId: MutableState<Int>,
    playingBook: MutableState<BookSummary?>,
    playingEpisode: MutableState<Episode?>,
    playingEpisodes: MutableState<List<Episode>>,
    isPlaying: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    playbackError: MutableState<String?>,
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    bookRepository: BookRepository,
    playingIndex: MutableState<Int>,
    book: BookSummary,
    episode: Episode? = null,
    requiresAd: Boolean = true
) {
    pendingBook.value = book
    pendingEpisode.value = episode
    pendingOpenPlayer.value = true
    pendingNeedsAd.value = requiresAd
    if (requiresAd) {
        showAdDialog.value = true
        return
    }
    startListenWithAd(
        adManager, pendingBook, pendingEpisode, pendingOpenPlayer, pendingNeedsAd, currentPage, appViewModel,
        coroutineScope, playRequestId, playingBook, playingEpisode, playingEpisodes, isPlaying, isBuffering,
        playbackError, recentBooks, favoriteStore, allSavedBooks, bookRepository, playingIndex
    )
}

/**
 * Plays one index of a known episode list. When an ad is required, it parks the list, index and
 * open-player choice for the dialog's confirm, which plays them after the ad. Otherwise it plays
 * the entry right away.
 */
fun selectOrPlay(
    pendingBook: MutableState<BookSummary?>,
    pendingEpisodes: MutableState<List<Episode>>,
    pendingEpisodeIndex: MutableState<Int>,
    pendingEpisodeOpenPlayer: MutableState<Boolean>,
    pendingNeedsAd: MutableState<Boolean>,
    pendingOpenPlayer: MutableState<Boolean>,
    showAdDialog: MutableState<Boolean>,
    appViewModel: AppViewModel,
    coroutineScope: CoroutineScope,
    currentPage: MutableState<PageState>,
    playRequestId: MutableState<Int>,
    playingBook: MutableState<BookSummary?>,
    playingEpisode: MutableState<Episode?>,
    playingEpisodes: MutableState<List<Episode>>,
    isPlaying: MutableState<Boolean>,
    isBuffering: MutableState<Boolean>,
    playbackError: MutableState<String?>,
    recentBooks: SnapshotStateList<BookSummary>,
    favoriteStore: BookListStore,
    allSavedBooks: SnapshotStateList<BookSummary>,
    playingIndex: MutableState<Int>,
    book: BookSummary,
    episodes: List<Episode>,
    index: Int,
    openPlayer: Boolean,
    requiresAd: Boolean
) {
    if (requiresAd) {
        pendingBook.value = book
        pendingEpisodes.value = episodes
        pendingEpisodeIndex.value = index
        pendingEpisodeOpenPlayer.value = openPlayer
        pendingNeedsAd.value = true
        pendingOpenPlayer.value = true
        showAdDialog.value = true
        return
    }
    playEpisodeAt(
        appViewModel, coroutineScope, currentPage, playRequestId, playingBook, playingEpisode, playingEpisodes,
        isPlaying, isBuffering, playbackError, recentBooks, favoriteStore, allSavedBooks, playingIndex, book,
        episodes, index, openPlayer
    )
}

/**
 * Finds a chapter by title. An exact match is tried first; then a non-blank title that contains,
 * or is contained in, the wanted one. For example, "Chapter 1" against ["Prologue", "Chapter 1
 * Dawn"] gives the second. A null or blank title gives null.
 */
fun findEpisodeByTitle(episodes: List<Episode>, title: String?): Episode? {
    if (title == null || title.isBlank()) {
        return null
    }
    return episodes.firstOrNull { it.title == title }
        ?: episodes.firstOrNull { it.title.isNotBlank() && (it.title.contains(title) || title.contains(it.title)) }
}

/**
 * Gives the character index at which reading resumes. A positive scrollHint wins; otherwise
 * charOffset is used only above 50. For example, scrollHint 0 with charOffset 40 gives 0, and with
 * 120 gives 120. A null state gives 0.
 */
fun resumeCharIndex(state: ReaderProgressState?): Int {
    if (state != null && state.scrollHint > 0) {
        return state.scrollHint
    }
    if (state != null && state.charOffset > 50) {
        return state.charOffset
    }
    return 0
}

/**
 * For example, 480 characters at rate 1.0 is 480 / 4.8 = 100 s, so 100,000 ms; at rate 2.0 it is
 * 50,000 ms. A negative count counts as 0, and a rate under 0.1 as 0.1.
 */
fun estimateSpeechDurationMs(speechRate: Float, charCount: Int): Long {
    // about 4.8 characters are spoken per second at rate 1.0
    val durationMs = ((if (charCount < 0) 0 else charCount) / ((if (speechRate < 0.1f) 0.1f else speechRate) * 4.8f) * 1000.0f).toLong()
    if (durationMs < 0L) {
        return 0L
    }
    return durationMs
}

/** The detail page's head: cover, title, author and the button that opens the first chapter. */
@Composable
fun DetailHeader(detail: BookDetail, cardColor: Color, titleColor: Color, listener: (Any?, Any?) -> Unit) {
    // The summary is built once per composition and used both for the cover and as the first
    // argument given to the listener.
    val summary = BookDetailMapper.toSummary(detail)
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(12.dp)).background(cardColor).padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            BookCover(summary, Modifier.size(96.dp, 128.dp))
            Spacer(Modifier.width(16.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(detail.title, color = titleColor, fontSize = 20.sp, fontWeight = FontWeight.Bold, maxLines = 2, overflow = TextOverflow.Ellipsis)
                Spacer(Modifier.height(8.dp))
                Text(subtitleOf(summary), color = Color(0xFF777777), fontSize = 14.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        Spacer(Modifier.height(16.dp))
        // The button passes the first chapter, or null when the book has none.
        PrimaryAction("开始阅读", { listener(summary, detail.episodes.firstOrNull()) }, Modifier.fillMaxWidth())
    }
}

/** The detail page's figures: author, category and chapter count. */
@Composable
fun DetailSummary(detail: BookDetail, cardColor: Color, titleColor: Color) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(12.dp)).background(cardColor).padding(vertical = 14.dp),
        horizontalArrangement = Arrangement.SpaceEvenly
    ) {
        // The author falls back to the narrator, then to a fixed placeholder name, and the chapter
        // figure is the size of the episode list.
        detailMetric("作者", detail.author ?: detail.narrator ?: "佚名")
        detailMetric("分类", detail.categoryName ?: "小说")
        detailMetric("章节", "${detail.episodes.size}章")
    }
}

/** The detail page's description. */
@Composable
fun DetailIntro(detail: BookDetail, cardColor: Color) {
    // A null or blank description returns before composing, so the page gets no empty card.
    val description = detail.description?.takeIf { it.isNotBlank() } ?: return
    Column(
        modifier = Modifier.fillMaxWidth().padding(vertical = 8.dp).clip(RoundedCornerShape(12.dp)).background(cardColor).padding(16.dp)
    ) {
        Text("简介", fontSize = 16.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF222222))
        Spacer(Modifier.height(8.dp))
        Text(description, fontSize = 14.sp, lineHeight = 22.sp, color = Color(0xFF555555))
    }
}

/** One chapter of the detail page's list; a tap hands the book and the chapter to the listener. */
@Composable
fun EpisodeRow(index: Int, item: Episode, tintColor: Color, titleColor: Color, dividerColor: Color, cardColor: Color, detail: BookDetail, listener: (Any?, Any?) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().background(cardColor)) {
        // Each tap builds a fresh summary from detail and passes it with this chapter, the same
        // pair of arguments the header's button sends.
        Row(
            modifier = Modifier.fillMaxWidth().clickable { listener(BookDetailMapper.toSummary(detail), item) }.padding(horizontal = 16.dp, vertical = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text("${index + 1}", color = tintColor, fontSize = 13.sp, modifier = Modifier.width(32.dp))
            // Numbers start at 1, so index 0 shows "1". Only an empty title gets the numbered
            // chapter fallback; a title of spaces is shown as it is.
            Text(item.title.ifEmpty { "第${index + 1}章" }, color = titleColor, fontSize = 15.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
        }
        // Every row but the last gets a divider; with 3 episodes, rows 0 and 1 have one.
        if (index < detail.episodes.size - 1) {
            Box(Modifier.fillMaxWidth().padding(horizontal = 16.dp).height(1.dp).background(dividerColor))
        }
    }
}
