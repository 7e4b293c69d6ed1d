/*
 * Compose screens for the start-up pre-ad, bookshelf rows, a book's detail, the audio player, the
 * reader with its read-aloud panel and the rewarded-ad prompt, plus the small rows and states they
 * share. Each screen keeps its state in remember slots, most keyed on the page or the book id so
 * that a new page starts fresh. It hands that state to loaders and view factories, which fill it
 * in, and composition reads it back to choose what to draw. User actions leave through callback
 * parameters, so navigation, shelf changes and playback stay with the caller. The reader page
 * combines Android views, built once by a factory, with Compose state that holds those views and
 * an update block that keeps the loading text current.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.toMutableStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.drawerlayout.widget.DrawerLayout
import app.reader.PageReaderView
import org.json.JSONArray
import startup.StartupGate

/**
 * The start-up page in ad mode 3: the pre-ad screen with the pre-ad configuration that start-up
 * stored. Once its ads are watched the time is kept (the gate then passes for the skip window)
 * and the main page opens.
 */
@Composable
fun StartupScreen(state: StartupGate.State, countdownSeconds: Int, onContinue: () -> Unit) {
    val context = LocalContext.current
    // Remembered without a key, so one manager lasts for as long as this screen stays composed.
    val adManager: AdManager = remember { AdManagerImpl() }
    // Keyed on the gate state: the preferences are read again only when the state changes, not on
    // every recomposition.
    val info = remember(state) { loadPreAdInfo(context) }
    PreAdScreen(info, adManager) {
        // The timestamp is queued before onContinue runs. apply() updates the in-memory
        // preferences at once and writes to disk later, so a read right after navigation already
        // sees the new time.
        context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE).edit()
            .putLong("last_watched_pre_ad_time", System.currentTimeMillis())
            .apply()
        onContinue()
    }
}

/** The pre-ad configuration as WelfareConfigHandler and SplashConfigLoader store it in pre_ad_config. */
fun loadPreAdInfo(context: Context): AdInfo {
    val prefs = context.getSharedPreferences("pre_ad_config", Context.MODE_PRIVATE)
    // Bad JSON in popup_words gives an empty list instead of an exception. For example, ["a","b"]
    // gives [a, b], and text that is not a JSON array gives [].
    val popupWords = runCatching {
        // A missing key falls back to "[]", which parses to an empty array.
        val array = JSONArray(prefs.getString("popup_words", "[]") ?: "[]")
        List(array.length()) { array.getString(it) }
    }.getOrDefault(emptyList())
    // Positional arguments in AdInfo's order. When nothing is stored, the ad count is 1, the other
    // numbers are 0 and the strings are empty.
    return AdInfo(
        prefs.getInt("status_type", 0),
        prefs.getInt("number_of_ads", 1),
        prefs.getString("image_of_ads", "") ?: "",
        prefs.getString("open_screen_image", "") ?: "",
        prefs.getString("title_of_ads", "") ?: "",
        prefs.getInt("button_cooldown", 0),
        prefs.getInt("combine_interstitial", 0),
        prefs.getString("button_text", "") ?: "",
        popupWords
    )
}

/** The line under a book's title: its narrator, else its author. */
fun subtitleOf(book: BookSummary): String = book.narrator ?: book.author ?: ""

/**
 * A bookshelf row: cover, title, author and the last episode reached. In selection mode a check
 * box shows whether the book is selected; its tap toggles the selection.
 */
@Composable
fun BookListItem(
    book: BookSummary,
    onClick: (BookSummary) -> Unit,
    isSelectionMode: Boolean,
    isSelected: Boolean,
    onToggleSelection: () -> Unit = {},
) {
    // A tap on the row always calls onClick, even in selection mode. Only the check box goes
    // through onToggleSelection, so the caller decides what a row tap means while selecting.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onClick(book) }
            .padding(horizontal = 18.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        BookCover(book, Modifier.width(64.dp).height(86.dp))
        Spacer(Modifier.width(14.dp))
        // weight(1f) gives the text column the width left after the cover, so long titles are cut
        // with an ellipsis and the check box stays on the row.
        Column(Modifier.weight(1f)) {
            Text(book.title, color = Color(0xFF222222), fontSize = 16.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
            Spacer(Modifier.height(6.dp))
            Text(subtitleOf(book), color = Color(0xFF888888), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The episode line and its spacer are drawn only when the book has a last episode
            // title.
            book.lastEpisodeTitle?.let {
                Spacer(Modifier.height(4.dp))
                Text(it, color = Color(0xFFE9B91F), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            }
        }
        if (isSelectionMode) {
            // The new checked value is ignored. The box shows isSelected, so it changes only after
            // the caller flips the selection and recomposes.
            Checkbox(checked = isSelected, onCheckedChange = { onToggleSelection() })
        }
    }
}

/**
 * A back arrow followed by a one-line title that ellipsizes; only the arrow runs onBack.
 */
@Composable
fun BackRow(title: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The content description ("返回") is what accessibility services read for the icon.
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回") }
        Text(
            text = title,
            fontSize = 17.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
    }
}

/** A settings row: its label on a 48 dp row, as the settings layout's rows; a tap runs onClick. */
@Composable
fun SettingsItem(text: String, onClick: () -> Unit) {
    // The padding comes after clickable, so the whole 48 dp row, padding included, takes the tap.
    Row(
        modifier = Modifier.fillMaxWidth().height(48.dp).clickable(onClick = onClick).padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text, color = Color.Black)
    }
}

/** The detail page's top bar: back. */
@Composable
fun detailTopBar(onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 4.dp, vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Rounded.ArrowBack, "返回") }
        // The title is fixed ("书籍详情"), unlike BackRow, which takes it as a parameter.
        Text("书籍详情", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF222222))
    }
}

/** One figure of a book (its value over its label). */
@Composable
fun detailMetric(label: String, value: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(value, color = Color(0xFF222222), fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
        Spacer(Modifier.height(4.dp))
        Text(label, color = Color(0xFF999999), fontSize = 12.sp)
    }
}

/** A detail that failed to load: the loader's message and a retry button. */
@Composable
fun detailLoadErrorState(text: String, onRetry: () -> Unit) {
    Box(Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Text(text, color = Color(0xFF777777), fontSize = 14.sp, textAlign = TextAlign.Center)
            Spacer(Modifier.height(16.dp))
            // A fixed 160 dp width keeps the retry button from stretching across the screen.
            PrimaryAction("重试", onRetry, Modifier.width(160.dp))
        }
    }
}

/**
 * A book's detail page. An audio book's detail comes from the audio API (detailRetryAction) and
 * shows its header with the listen button and its episodes; any other book's comes through
 * loadBookDetailSuspend and shows BookDetailListBuilder2's header, figures, description and
 * chapters, a chapter opening the reader. A detail that cannot be had shows the loader's message
 * with a retry. A loaded detail shows the add-to-shelf toggle above its list.
 */
@Composable
fun BookDetailScreen(
    page: Detail,
    onBack: () -> Unit,
    onListen: (BookSummary, Episode?) -> Unit,
    onRead: (BookSummary, Episode?) -> Unit,
    inShelf: Boolean = false,
    onToggleShelf: (BookSummary) -> Unit = {},
) {
    // One repository per composition of the page, kept across recompositions.
    val repository = remember { BookRepository() }
    // When the page carries no summary, one is built from its id and type, so every callback below
    // gets a non-null book.
    val book = page.book ?: BookSummary(id = page.id, type = page.type)
    // Only the exact type "audio" takes the audio path; any other value, including null, loads as
    // a text book.
    val isAudio = page.type == "audio"
    // The detail, error and loading slots are keyed on page, so opening another book resets them
    // to empty and loading.
    val detail = remember(page) { mutableStateOf<BookDetail?>(null) }
    val errorMessage = remember(page) { mutableStateOf<String?>(null) }
    val isLoading = remember(page) { mutableStateOf(true) }
    val episodeStatus = remember(page) { mutableStateOf<Any?>(null) }
    // Retry increments attempt. For example, 0 becomes 1, the LaunchedEffect key changes, and the
    // load runs again.
    var attempt by remember(page) { mutableStateOf(0) }
    // A change of page or attempt cancels the running load before the new one starts, so an old
    // load cannot finish into the new page's state.
    LaunchedEffect(page, attempt) {
        if (isAudio) {
            detailRetryAction(page.id, repository, detail, errorMessage, isLoading)
        } else {
            loadBookDetailSuspend(page.id, errorMessage, isLoading, episodeStatus, repository, book, detail)
        }
    }
    val titleColor = Color(0xFF222222)
    val subtitleColor = Color(0xFF777777)
    Column(Modifier.fillMaxSize().background(Color(0xFFF7F7F7))) {
        detailTopBar(onBack)
        val loaded = detail.value
        val message = errorMessage.value
        // The shelf button appears only once a detail is loaded. Its label comes from inShelf, so
        // it changes only when the caller passes a new value.
        if (loaded != null) {
            PrimaryAction(if (inShelf) "已在书架" else "加入书架", { onToggleShelf(book) }, Modifier.fillMaxWidth().padding(horizontal = 18.dp, vertical = 6.dp))
        }
        when {
            // Branch order matters: a loaded detail wins over an error message, and a message wins
            // over the loading state.
            loaded != null && isAudio -> {
                // The item renderer is built once per composition and then called for each episode
                // index.
                val episodeItem = EpisodeListItem(Color.White, subtitleColor, Color(0xFFE9B91F), titleColor, loaded) { _, episode ->
                    onListen(book, episode)
                }
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(horizontal = 18.dp, vertical = 8.dp)
                ) {
                    item {
                        // getOrNull means a header index outside the episode list reaches onListen
                        // as a null episode instead of throwing.
                        AudioDetailHeaderItem(loaded, titleColor, subtitleColor) { _, index ->
                            onListen(book, loaded.episodes.getOrNull(index))
                        }
                        Spacer(Modifier.height(16.dp))
                    }
                    items(loaded.episodes.size) { index -> episodeItem(this, index) }
                }
            }
            // For a book that is not audio, BookDetailListBuilder2 supplies the whole list
            // content; a chapter tap goes to onRead.
            loaded != null -> LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 14.dp, vertical = 4.dp),
                content = BookDetailListBuilder2(Color.White, titleColor, Color(0xFFE9B91F), Color(0xFFEFEFEF), loaded) { _, episode ->
                    onRead(book, episode as Episode?)
                }
            )
            // Only the error branch offers a retry; bumping attempt restarts the keyed
            // LaunchedEffect above.
            message != null -> detailLoadErrorState(message) { attempt += 1 }
            else -> showLoadingState("加载中...")
        }
    }
}

/** The audio player page over the scaffold's player state. */
@Composable
fun PlayerScreen(
    book: BookSummary?,
    episode: Episode?,
    episodes: List<Episode>,
    viewModel: AppViewModel,
    isPlaying: Boolean,
    isBuffering: Boolean,
    error: String?,
    speechRate: Float,
    onSpeechRateChange: (Float) -> Unit,
    onBack: () -> Unit,
    onEpisodeClick: (Int) -> Unit,
    onProgress: (Long, Long) -> Unit,
) {
    // With nothing playing, the page shows a back row and an empty message, and the return skips
    // PlaybackScreen.
    if (book == null) {
        Column(Modifier.fillMaxSize().background(Color.White)) {
            BackRow("", onBack)
            showEmptyState("还没有正在播放的内容")
        }
        return
    }
    // Both onBack and onOpenDetail go back. onSelectEpisode passes the position of the selected
    // episode in episodes, which is -1 if it is not in the list.
    PlaybackScreen(
        book = book,
        episode = episode,
        episodes = episodes,
        isPlaying = isPlaying,
        errorMessage = error,
        isPreparing = isBuffering,
        playbackSpeed = speechRate,
        playerController = viewModel,
        onBack = onBack,
        onOpenDetail = onBack,
        onPlayPause = {
            val player = viewModel.player
            if (player != null) {
                // Reads the player's own isPlaying rather than the parameter, so the toggle
                // follows the live player. When there is no player yet, the tap does nothing.
                if (player.isPlaying) player.pause() else player.play()
            }
        },
        onSeekTo = { viewModel.seekTo(it) },
        onSelectEpisode = { selected -> onEpisodeClick(episodes.indexOf(selected)) },
        onCycleSpeed = {
            // 1.0 -> 1.25 -> 1.5 -> 2.0 -> 1.0
            val next = when (speechRate) {
                // Exact float matches. A rate outside the cycle, such as 0.75 or 1.1, falls to the
                // else branch and resets to 1.0.
                1.0f -> 1.25f
                1.25f -> 1.5f
                1.5f -> 2.0f
                else -> 1.0f
            }
            onSpeechRateChange(next)
            viewModel.setSpeed(next)
        },
        onProgress = onProgress
    )
}

/**
 * The reader page: the book's chapters in the page reader (ReaderDrawerFactory's views, loaded by
 * ReaderBookLoader) at the chapter the page names, else the one last read. 听书 reads the chapter
 * aloud and opens the speech settings.
 */
@Composable
fun ReaderScreen(
    page: Reader,
    speechRate: Float,
    showSpeechSettings: Boolean,
    onSpeechSettingsChange: (Boolean) -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val repository = remember { BookRepository() }
    val book = page.book
    // Font size, background and page effect are read from preferences once per book id.
    val (fontSize, bgColor, pageEffect) = remember(book.id) { AppState.loadReaderPrefs(context) }
    // Keyed on book.id: opening another chapter of the same book keeps this session's changes,
    // while another book reads the preferences again.
    val fontSizeState = remember(book.id) { mutableStateOf(fontSize) }
    val bgColorState = remember(book.id) { mutableStateOf(bgColor) }
    val pageEffectState = remember(book.id) { mutableStateOf(pageEffect) }
    // Not keyed and not read from preferences, so every reader starts at 8.
    val lineSpacingState = remember { mutableStateOf(8) }
    // The episode list and the content cache are plain collections, not snapshot state. Changes to
    // them alone do not trigger recomposition; they are shared by reference with the loader and
    // the view factory.
    val episodes = remember(page) { mutableListOf<Episode>() }
    val contentCache = remember(page) { mutableMapOf<Int, String>() }
    val bookState = remember(page) { mutableStateOf<BookDetail?>(null) }
    val errorState = remember(page) { mutableStateOf<String?>(null) }
    val loadingState = remember(page) { mutableStateOf(true) }
    // These slots are keyed on page, so a new page starts with empty data and loading set to true.
    val adState = remember(page) { mutableStateOf(true) }
    // The view holders below are not keyed. The factory and the loader fill them in, and they stay
    // across recompositions.
    val pagerState = remember { mutableStateOf<PageReaderView?>(null) }
    val adapterState = remember { mutableStateOf<EpisodeListAdapter?>(null) }
    val drawerState = remember { mutableStateOf<DrawerLayout?>(null) }
    val titleState = remember { mutableStateOf<String?>(null) }
    val titleViewState = remember { mutableStateOf<TextView?>(null) }
    val pageIndexState = remember { mutableStateOf(1) }
    val progressState = remember { mutableStateOf(0) }
    val pageCountState = remember { mutableStateOf(1) }
    val chapterIndexState = remember { mutableStateOf(1) }
    val topBarState = remember { mutableStateOf<LinearLayout?>(null) }
    val panelState = remember { mutableStateOf<ViewGroup?>(null) }
    val loadingTextState = remember { mutableStateOf<TextView?>(null) }
    val shelfButtonState = remember { mutableStateOf<TextView?>(null) }
    val brightnessPanelState = remember { mutableStateOf<FrameLayout?>(null) }
    val brightnessState = remember { mutableStateOf(127) }
    val fontSizeBoxState = remember { mutableStateOf<LinearLayout?>(null) }
    val lineSpacingBoxState = remember { mutableStateOf<LinearLayout?>(null) }
    val colorRowState = remember { mutableStateOf<LinearLayout?>(null) }
    val effectRowState = remember { mutableStateOf<LinearLayout?>(null) }
    val favoriteStore = remember { BookListStore() }
    // The favorites list is read once, when first composed, and kept as a snapshot list that the
    // shelf toggle updates.
    val favorites = remember { favoriteStore.readBookList("library_favorites_v1").toMutableStateList() }
    val onShelfToggle = remember { FavoriteToggleAction(favorites, favoriteStore, EventLogger(), 1) }
    // The unchecked cast assumes the request's episodes are Episode items. Playback starts first,
    // then the speech settings panel opens.
    val onListen: (ReaderListenRequest) -> Unit = { request ->
        @Suppress("UNCHECKED_CAST")
        PlayerHolder.start(request.summary, request.episodes as List<Episode>, request.episodeIndex, request.initialText, request.startOffset)
        onSpeechSettingsChange(true)
    }

    // The load runs in the effect's scope, so it is cancelled when the page changes or the screen
    // leaves composition.
    LaunchedEffect(page) {
        ReaderBookLoader(
            episodes, book.id, page.episodeId, contentCache, repository, book, bookState, errorState, loadingState,
            pagerState, adapterState, drawerState, titleState, titleViewState,
            pageEffectState, bgColorState, fontSizeState, lineSpacingState, adState
        ).load(this)
    }

    BoxWithConstraints(Modifier.fillMaxSize()) {
        // The factory runs when the view is created, so the shelf state it receives is the one at
        // that moment. Later changes reach the view only through the shelf callback.
        AndroidView(
            factory = ReaderDrawerFactory(
                this, favorites.any { it.id == book.id }, drawerState, bgColorState, pageEffectState, fontSizeState,
                lineSpacingState, onBack, episodes, page.episodeId ?: 0, pageIndexState, progressState,
                pageCountState, chapterIndexState, topBarState, panelState, pagerState, loadingTextState,
                onListen, contentCache, bookState, { summary: BookSummary ->
                    onShelfToggle(summary)
                    // The button text is set directly because the factory does not run again. It
                    // reads favorites after the toggle: "已收藏" if the book is now saved, "加书架" if
                    // not.
                    shelfButtonState.value?.text = if (favorites.any { it.id == summary.id }) "已收藏" else "加书架"
                }, shelfButtonState, brightnessPanelState, brightnessState, fontSizeBoxState, lineSpacingBoxState,
                colorRowState, context.applicationContext, effectRowState
            ) as (Context) -> DrawerLayout,
            modifier = Modifier.fillMaxSize(),
            update = {
                // The loading text stands until the book is loaded, and then shows a load error if any
                loadingTextState.value?.let { text ->
                    val error = errorState.value
                    // An error message replaces the loading text.
                    text.text = error ?: "加载中..."
                    // Visible while loading or after an error. For example, loading false with no
                    // error hides it, and loading false with an error shows the message.
                    text.visibility = if (loadingState.value || error != null) View.VISIBLE else View.GONE
                }
            }
        )
        // Panel and floating player never show together; which one appears depends on
        // showSpeechSettings.
        if (showSpeechSettings) {
            SpeechSettingsPanel(Modifier.align(Alignment.BottomCenter), onSpeechSettingsChange)
        } else {
            // While it reads aloud, the player floats over the page (reader_listen_float_x/y) and opens the controls
            DraggableFloatingListenPlayer({ onSpeechSettingsChange(true) })
        }
    }

    DisposableEffect(page) {
        // Keyed on page, so this disposal runs when the page changes as well as when the screen
        // leaves.
        ReaderScreenDisposeEffect(episodes, this, book.id, pagerState)
    }
}

/** The reader's read-aloud controls: the chapter being read, previous/pause/next and the speed. */
@Composable
fun SpeechSettingsPanel(modifier: Modifier, onSpeechSettingsChange: (Boolean) -> Unit) {
    val state = ReaderSettingsStore.settings
    // A non-null value means the speed menu is open; opening the menu stores the speed at that
    // moment.
    val speedMenu = remember { mutableStateOf<Any?>(null) }
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .padding(horizontal = 20.dp, vertical = 14.dp)
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text("听书", fontSize = 17.sp, fontWeight = FontWeight.SemiBold, color = Color(0xFF222222))
            Spacer(Modifier.weight(1f))
            Text("关闭", Modifier.clickable { onSpeechSettingsChange(false) }.padding(6.dp), color = Color(0xFF666666))
        }
        // Precedence: error, then loading, then playing. An error shows even while playing is
        // true.
        val status = when {
            state.error != null -> state.error
            state.loading -> "加载中..."
            state.playing -> "正在朗读"
            else -> "已暂停"
        }
        Text(
            "${state.chapterTitle}  $status",
            Modifier.padding(vertical = 8.dp),
            color = Color(0xFF666666),
            fontSize = 13.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis
        )
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Each tap builds a new PlaybackControlAction with its own code (0, 1 or 2) and runs
            // it at once.
            Text("上一章", Modifier.clickable { PlaybackControlAction(state, 0).invoke() }.padding(8.dp), color = Color(0xFF222222))
            Text(if (state.playing) "暂停" else "播放", Modifier.clickable { PlaybackControlAction(state, 1).invoke() }.padding(8.dp), color = Color(0xFF222222))
            Text("下一章", Modifier.clickable { PlaybackControlAction(state, 2).invoke() }.padding(8.dp), color = Color(0xFF222222))
            Text("语速 ${state.speed}x", Modifier.clickable { speedMenu.value = state.speed }.padding(8.dp), color = Color(0xFF222222))
        }
        if (speedMenu.value != null) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                // Four fixed speeds. The current one is highlighted by exact float equality, so a
                // speed outside this list shows no highlight.
                listOf(1.0f, 1.25f, 1.5f, 2.0f).forEach { speed ->
                    Text(
                        "${speed}x",
                        Modifier.clickable { SpeedOptionAction(speed, speedMenu).invoke() }.padding(8.dp),
                        color = Color(if (speed == state.speed) 0xFFE9B91F else 0xFF222222)
                    )
                }
            }
        }
    }
}

/** Asks before a rewarded video that unlocks listening. */
@Composable
fun RewardAdDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // A back press or a tap outside calls onDismiss. Neither button closes the dialog itself; it
    // stays until the caller stops composing it.
    Dialog(onDismissRequest = onDismiss) {
        Box(
            modifier = Modifier
                .width(280.dp)
                .background(Color.White, RoundedCornerShape(12.dp))
                .padding(20.dp)
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text("听书提示", Modifier.padding(bottom = 12.dp), color = Color(0xFF222222), fontSize = 18.sp, fontWeight = FontWeight.Bold)
                Text(
                    "仅需观看一次激励视频，即可解锁所有章节",
                    Modifier.padding(bottom = 20.dp),
                    color = Color(0xFF666666),
                    fontSize = 14.sp,
                    textAlign = TextAlign.Center
                )
                // weight(1f) on each button splits the row evenly between cancel and confirm.
                Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                    PrimaryAction("取消", onDismiss, Modifier.weight(1f))
                    PrimaryAction("观看视频", onConfirm, Modifier.weight(1f))
                }
            }
        }
    }
}
