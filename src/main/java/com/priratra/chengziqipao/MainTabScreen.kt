/*
 * Composes the main page's tab content and two of its tabs, the bookshelf and the profile page.
 * MainTabScreen switches on the selected tab inside key(contentKey) and hands each screen the
 * repository and navigation callbacks. The bookshelf edits the caller's saved and recent lists
 * through BookListUpdater. The profile page shows the stored user id in an inflated settings
 * layout, refreshed by a broadcast. openTextDetail opens TextDetailActivity for the legal and
 * about texts.
 */
package com.priratra.chengziqipao

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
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
    // Remembered outside key(contentKey), so a reload of the tab content keeps the same logger and
    // ad manager.
    val eventLogger = remember { EventLogger() }
    val adManager: AdManager = remember { AdManagerImpl() }
    // One order per day for the shuffled home lists.
    val dailySeed = remember { System.currentTimeMillis() / 86_400_000L }
    // Everything inside is dropped and rebuilt when contentKey changes, while the values
    // remembered above survive. dailySeed divides epoch milliseconds by 86,400,000, one day, so it
    // counts whole UTC days and changes at UTC midnight rather than local midnight.
    key(contentKey) {
        when (tab) {
            // A section title with no matching entry in sectionTabs opens nothing, and neither
            // does a blank or missing author. Both lists open at page 1 with 30 books per page.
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
            // The bookstore gets the list and search callbacks, so its "more" links and search go
            // through the same navigation as home.
            MainTab.Bookstore -> BookstoreScreen(repository, onOpenBook, onOpenList, onOpenSearch)
            // The bookshelf receives the caller's state lists themselves, so removals made there
            // also change the lists the main page holds.
            MainTab.Bookshelf -> LibraryScreen(savedBooks, recentBooks, eventLogger, onOpenBook)
            // Category is filtered out of the visible tabs, so it is never selected.
            MainTab.Category -> Unit
            // Leaving the gate or closing the page returns to the first tab.
            MainTab.Welfare -> WelfareScreen(adManager, onBack = { onSelectTab(tabs.first()) })
            MainTab.Settings -> SettingsScreen()
        }
    }
}

/**
 * The bookshelf: saved books (书架) and recently read or heard books (最近阅读). "编辑" turns on
 * selection; the selected books of the shown tab are removed after a confirmation.
 */
@Composable
fun LibraryScreen(
    savedBooks: SnapshotStateList<BookSummary>,
    recentBooks: SnapshotStateList<BookSummary>,
    eventLogger: EventLogger,
    onOpenBook: (BookSummary) -> Unit,
) {
    // 0 shows the saved list (书架) and 1 the recent list (最近阅读); the header, the empty text, the
    // list and the delete target all switch on it.
    val tabIndex = remember { mutableStateOf(0) }
    val showMenu = remember { mutableStateOf(false) }
    val selectionMode = remember { mutableStateOf(false) }
    // Selection is held as book ids, not positions. It is emptied on each tab change, each 编辑/完成
    // toggle and after a deletion.
    val selectedIds = remember { mutableStateOf(emptySet<Int>()) }
    val showConfirm = remember { mutableStateOf(false) }
    val store = remember { BookListStore() }
    // Rebuilt only when a different list instance is passed in, not when the contents of the same
    // list change.
    val removeSaved = remember(savedBooks) { BookListUpdater(savedBooks, store, 0) }
    val removeRecent = remember(recentBooks) { BookListUpdater(recentBooks, store, 1) }
    val showSaved = remember(eventLogger) { BookshelfTabAction(eventLogger, tabIndex, showMenu, 0) }
    val showRecent = remember(eventLogger) { BookshelfTabAction(eventLogger, tabIndex, showMenu, 1) }
    Column(Modifier.fillMaxSize().background(Color.White)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            listOf("书架" to showSaved, "最近阅读" to showRecent).forEachIndexed { index, (label, action) ->
                bookshelfTab(label, index == tabIndex.value) {
                    // A tab change leaves selection mode.
                    selectionMode.value = false
                    selectedIds.value = emptySet()
                    action.invoke()
                }
            }
            Spacer(Modifier.weight(1f))
            // The delete action shows only while selecting with at least one book chosen, and its
            // count is the size of the id set.
            if (selectionMode.value && selectedIds.value.isNotEmpty()) {
                Text(
                    text = "删除(${selectedIds.value.size})",
                    modifier = Modifier.clickable { showConfirm.value = true }.padding(10.dp),
                    color = Color(0xFFE53935),
                    fontSize = 15.sp
                )
            }
            Text(
                text = if (selectionMode.value) "完成" else "编辑",
                modifier = Modifier
                    .clickable {
                        // Both entering and leaving selection clear the chosen ids, so 完成 drops an
                        // unfinished selection without deleting anything.
                        selectionMode.value = !selectionMode.value
                        selectedIds.value = emptySet()
                    }
                    .padding(10.dp),
                color = Color(0xFF666666),
                fontSize = 15.sp
            )
        }
        // Chosen again at each recomposition, so switching tabIndex swaps the list shown without
        // any other state.
        val books = if (tabIndex.value == 0) savedBooks else recentBooks
        if (books.isEmpty()) {
            BookListRow.showShelfEmptyState(if (tabIndex.value == 0) "书架还没有书，去书城看看吧" else "还没有阅读记录")
        } else {
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(vertical = 8.dp)
            ) {
                // Rows are keyed by book id, so each row keeps its remembered handlers when books
                // move; ids must be unique within a list, because LazyColumn rejects duplicate
                // keys.
                items(books, key = { it.id }) { book ->
                    // In selection mode a tap selects the book instead of opening it.
                    val onClick = remember(book, onOpenBook) { BookSelectionClickHandler(book, onOpenBook, selectionMode, selectedIds) }
                    val onToggle = remember(book) { BookFavoriteHandler(book, selectedIds, 1) }
                    @Suppress("UNCHECKED_CAST")
                    BookListItem(
                        book,
                        onClick as (BookSummary) -> Unit,
                        selectionMode.value,
                        book.id in selectedIds.value,
                        { onToggle.invoke() }
                    )
                }
            }
        }
    }
    // Dismissing or cancelling only hides the dialog and keeps the selection, so the user can
    // confirm again.
    if (showConfirm.value) {
        AlertDialog(
            onDismissRequest = { showConfirm.value = false },
            title = { Text("删除书籍") },
            text = { Text("确定删除选中的${selectedIds.value.size}本书吗？") },
            confirmButton = {
                TextButton(onClick = {
                    // As BookActionLambda's delete case: each selected book of the shown tab leaves its
                    // list (BookListUpdater saves the list again), then the selection clears.
                    val remove = if (tabIndex.value == 0) removeSaved else removeRecent
                    val books = if (tabIndex.value == 0) savedBooks else recentBooks
                    books.filter { it.id in selectedIds.value }.forEach { remove.invoke(it) }
                    selectedIds.value = emptySet()
                    showConfirm.value = false
                }) { Text("删除") }
            },
            dismissButton = { TextButton(onClick = { showConfirm.value = false }) { Text("取消") } }
        )
    }
}

/**
 * The profile tab: the settings layout with the user id, the legal texts (SettingsRowAction) and
 * about-us, each opened in TextDetailActivity, and the version name.
 */
@Composable
fun SettingsScreen() {
    val context = LocalContext.current
    // One opener is shared by the agreement, privacy and about-us rows.
    val openText: (String, String) -> Unit = { title, content -> openTextDetail(context, title, content) }
    // Starts from the user_info preferences; a missing id shows as an empty value after the label.
    var uid by remember {
        mutableStateOf(context.getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("user_uid", null))
    }
    // A login that ends while the tab shows announces the new id (LoginCallbackHandler,
    // TokenValidationCallback).
    DisposableEffect(context) {
        // Registered as not exported, so broadcasts from other apps are not delivered. A broadcast
        // without the user_uid extra clears the shown id.
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(receiverContext: Context, intent: Intent) {
                uid = intent.getStringExtra("user_uid")
            }
        }
        ContextCompat.registerReceiver(
            context, receiver, IntentFilter("com.priratra.chengziqipao.USER_INFO_UPDATED"), ContextCompat.RECEIVER_NOT_EXPORTED
        )
        // Unregistered when the tab leaves composition or the context changes, so each
        // registration has one matching removal.
        onDispose { context.unregisterReceiver(receiver) }
    }
    // factory inflates and wires the layout once; update runs after it and again whenever uid
    // changes, so the id text follows logins without inflating the layout again.
    AndroidView(
        modifier = Modifier.fillMaxSize(),
        update = { root -> root.findViewById<TextView>(R.id.tv_user_uid)!!.text = "用户ID：" + (uid ?: "") },
        factory = { viewContext ->
            val root = FragmentSettingsBinding.inflate(LayoutInflater.from(viewContext)).root
            val versionName = runCatching {
                // runCatching turns a failed package lookup into null, so the version shows empty
                // instead of crashing the tab.
                viewContext.packageManager.getPackageInfo(viewContext.packageName, 0).versionName
            }.getOrNull()
            root.findViewById<TextView>(R.id.tv_version_name)!!.text = "版本号：" + (versionName ?: "")
            val agreement = SettingsRowAction(0, openText)
            val privacy = SettingsRowAction(1, openText)
            root.findViewById<View>(R.id.item_user_agreement)!!.setOnClickListener { agreement.invoke() }
            root.findViewById<View>(R.id.item_privacy_policy)!!.setOnClickListener { privacy.invoke() }
            root.findViewById<View>(R.id.item_about_us)!!.setOnClickListener { openText("关于我们", ActivityHolder.readAssetText("us.txt")) }
            root
        }
    )
}

/**
 * The title and the full text both travel as intent extras, "title" and "content", for
 * TextDetailActivity to read.
 */
fun openTextDetail(context: Context, title: String, content: String) {
    context.startActivity(
        Intent(context, TextDetailActivity::class.java)
            .putExtra("title", title)
            .putExtra("content", content)
    )
}
