package com.priratra.chengziqipao

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.priratra.chengziqipao.databinding.FragmentSettingsBinding

/**
 * The content of the selected bottom tab. A new contentKey (each return to the main page) composes
 * the tab afresh, so it reloads its lists.
 */
@Composable
fun MainTabScreen(
    tab: MainTab,
    tabs: List<MainTab>,
    config: WelfareGateConfig,
    repository: BookRepository,
    contentKey: Int,
    scrollIndex: MutableState<Int>,
    recentBooks: SnapshotStateList<BookSummary>,
    savedBooks: SnapshotStateList<BookSummary>,
    showSettings: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    onOpenBook: (BookSummary) -> Unit,
    onPlayAudio: (BookSummary) -> Unit,
    onOpenList: (String, String?) -> Unit,
    onOpenSearch: () -> Unit,
    onSelectTab: (MainTab) -> Unit = {},
) {
    val eventLogger = remember { EventLogger() }
    val adManager: AdManager = remember { AdManagerImpl() }
    // One order per day for the shuffled home lists.
    val dailySeed = remember { System.currentTimeMillis() / 86_400_000L }
    key(contentKey) {
        when (tab) {
            MainTab.Home -> showHomeScreen(
                repository = repository,
                onOpenBook = onOpenBook,
                onBannerClick = onPlayAudio,
                // A home section's "更多" lists its tab of the audio api, an author link the author's books.
                showBookList = { title, _ ->
                    sectionTabs.firstOrNull { it.title == title }?.let { tab ->
                        onOpenList(title, "${AppState.getAudioApiBase()}/api/books?tab=${tab.tab}&page=1&pageSize=30")
                    }
                },
                showAuthorBooks = { book ->
                    book.author?.takeIf { it.isNotBlank() }?.let { author ->
                        onOpenList(author, "${AppState.getAudioApiBase()}/api/books?q=${Uri.encode(author)}&page=1&pageSize=30")
                    }
                },
                eventLogger = eventLogger,
                dailySeed = dailySeed
            )
            MainTab.Bookstore -> BookstoreScreen(repository, onOpenBook, onOpenList, onOpenSearch)
            MainTab.Bookshelf -> LibraryScreen(savedBooks, recentBooks, eventLogger, onOpenBook)
            // Category is filtered out of the visible tabs, so it is never selected.
            MainTab.Category -> Unit
            // Leaving the gate or closing the page returns to the first tab.
            MainTab.Welfare -> WelfareScreen(adManager, onBack = { onSelectTab(tabs.first()) })
            MainTab.Settings -> SettingsScreen()
        }
    }
}

/** The bookshelf: saved books (书架) and recently read or heard books (最近阅读). */
@Composable
fun LibraryScreen(
    savedBooks: SnapshotStateList<BookSummary>,
    recentBooks: SnapshotStateList<BookSummary>,
    eventLogger: EventLogger,
    onOpenBook: (BookSummary) -> Unit,
) {
    val tabIndex = remember { mutableStateOf(0) }
    val showMenu = remember { mutableStateOf(false) }
    val showSaved = remember(eventLogger) { BookshelfTabAction(eventLogger, tabIndex, showMenu, 0) }
    val showRecent = remember(eventLogger) { BookshelfTabAction(eventLogger, tabIndex, showMenu, 1) }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start
        ) {
            listOf("书架" to showSaved, "最近阅读" to showRecent).forEachIndexed { index, (label, action) ->
                Text(
                    text = label,
                    modifier = Modifier
                        .clickable { action.invoke() }
                        .padding(horizontal = 10.dp, vertical = 10.dp),
                    color = Color(if (index == tabIndex.value) 0xFF222222 else 0xFF666666),
                    fontSize = (if (index == tabIndex.value) 25 else 20).sp,
                    fontWeight = if (index == tabIndex.value) FontWeight.Black else FontWeight.Medium
                )
            }
        }
        val books = if (tabIndex.value == 0) savedBooks else recentBooks
        if (books.isEmpty()) {
            showEmptyState("没有找到相关内容")
        } else {
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(horizontal = 18.dp, vertical = 14.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                items(books) { book ->
                    showBookGridItem(book, Modifier, onOpenBook, onOpenBook)
                }
            }
        }
    }
}

/**
 * The profile tab: the settings layout with the user id, the legal texts (SettingsRowAction) and
 * about-us, each opened in TextDetailActivity, and the version name.
 */
@Composable
fun SettingsScreen() {
    val context = LocalContext.current
    val openText: (String, String) -> Unit = { title, content -> openTextDetail(context, title, content) }
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        factory = { viewContext ->
            val root = FragmentSettingsBinding.inflate(LayoutInflater.from(viewContext)).root
            val uid = viewContext.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_uid", null)
            root.findViewById<TextView>(R.id.tv_user_uid)!!.text = "用户ID：" + (uid ?: "")
            val versionName = runCatching {
                viewContext.packageManager.getPackageInfo(viewContext.packageName, 0).versionName
            }.getOrNull()
            root.findViewById<TextView>(R.id.tv_version_name)!!.text = "版本号：" + (versionName ?: "")
            val agreement = SettingsRowAction(0, openText)
            val privacy = SettingsRowAction(1, openText)
            root.findViewById<View>(R.id.item_user_agreement)!!.setOnClickListener { agreement.invoke() }
            root.findViewById<View>(R.id.item_privacy_policy)!!.setOnClickListener { privacy.invoke() }
            root.findViewById<View>(R.id.item_about_us)!!.setOnClickListener { openText("关于我们", AssetTextLoader.readAssetText("us.txt")) }
            root
        }
    )
}

fun openTextDetail(context: Context, title: String, content: String) {
    context.startActivity(
        Intent(context, TextDetailActivity::class.java)
            .putExtra("title", title)
            .putExtra("content", content)
    )
}
