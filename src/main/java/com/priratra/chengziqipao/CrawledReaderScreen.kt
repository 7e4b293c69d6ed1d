/*
 * Shows a crawled book's reader. On each new book id it pins the id to a base URL picked by source
 * site and registers the site. It then reads chapter info into a page label, loads the first
 * content and keeps collecting content updates for that book. Preferences load once per book into
 * state holders, and the view is a full-size FrameLayout painted with the stored background color.
 */
package com.priratra.chengziqipao

import android.widget.FrameLayout
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter

// The crawled-book reader screen (moved here from AppState.kt): it reads chapters through
// BookRepository members and HttpUtils that no file holds yet.
@Composable
fun AppState.ReaderScreen(
    repository: BookRepository,
    summary: BookSummary,
    sourceSiteId: Int?,
    onBack: () -> Unit,
    onUpdate: (BookSummary) -> Unit,
    visible: Boolean,
    onThemeChanged: (Int) -> Unit,
) {
    val context = LocalContext.current
    val virtualBookId = summary.id

    // Despite its name this holds the page label text, such as 第3页 / 10 页, or the loading text.
    val currentChapterIndex = remember { mutableStateOf("加载中...") }
    val currentChapterUrl = remember { mutableStateOf<String?>(null) }
    val isPagingReady = remember { mutableStateOf(true) }
    val pageBackgroundOverride = remember { mutableStateOf<String?>(null) }
    val imageRequestHeaders = remember { mutableMapOf<String, String>() }
    val fetchedImageUrls = remember { mutableListOf<String>() }
    val persistedChapterUrl = remember { mutableStateOf<String?>(null) }

    // Keyed on the book id, so preferences are reread only when another book opens, not on
    // recomposition.
    val (fontSize, bgColor, pageEffect) = remember(virtualBookId) {
        val (loadedSize, loadedBgColor, loadedEffect) = loadReaderPrefs(context)
        Triple(loadedSize, loadedBgColor, loadedEffect)
    }

    val currentFontSize = remember(virtualBookId) { mutableStateOf(fontSize) }
    val currentBgColor = remember(virtualBookId) { mutableStateOf(bgColor) }
    val currentPageEffect = remember(virtualBookId) { mutableStateOf(pageEffect) }
    val currentLineSpacing = remember { mutableStateOf(8) }
    val toolbarVisibility = remember { mutableStateOf(-1) }
    val currentContent = remember { mutableStateOf<String?>(null) }

    val settingsBackgroundColor = remember { mutableStateOf<String?>(null) }
    val settingsTextColor = remember { mutableStateOf<String?>(null) }
    val settingsSelectedBorderColor = remember { mutableStateOf<String?>(null) }
    val settingsUnselectedBorderColor = remember { mutableStateOf<String?>(null) }
    val settingsCardBackgroundColor = remember { mutableStateOf<String?>(null) }
    val settingsCardBorderColor = remember { mutableStateOf<String?>(null) }
    val settingsDividerColor = remember { mutableStateOf<String?>(null) }
    val settingsTitleTextColor = remember { mutableStateOf<String?>(null) }
    val settingsOptionTextColor = remember { mutableStateOf<String?>(null) }
    val settingsSelectedIndicatorColor = remember { mutableStateOf<String?>(null) }
    val settingsShowPageEffectText = remember { mutableStateOf(true) }
    val settingsSelectedTextColor = remember { mutableStateOf<String?>(null) }

    LaunchedEffect(virtualBookId) {
        currentChapterIndex.value = "加载中..."
        // All repository calls below use this pinned id, not summary.id, so info, content and the
        // update filter share one key.
        val protocolPinnedBookId = when {
            HttpUtils.isL4HTG(sourceSiteId) -> HttpUtils.pinProtocolForBook(virtualBookId, HttpUtils.BASE_URL_L4HTG)
            else -> HttpUtils.pinProtocolForBook(virtualBookId, HttpUtils.BASE_URL)
        }
        repository.setSiteIdForBook(protocolPinnedBookId, sourceSiteId)
        val resolvedSiteId = repository.getSourceSiteId(protocolPinnedBookId)
        // Any exception gives 0 to 0, leaving the label at the loading text.
        val (maxPage, startPageIndex) = try {
            val info = repository.getSourceChapterInfo(protocolPinnedBookId)
            val startPage = info?.startPageIndex ?: 0
            val max = info?.items?.size ?: 0
            // With no items, one random-chapter request is made and the info reread once; if still
            // empty, maxPage stays 0.
            if (max > 0) max to startPage else {
                repository.getRandomChapter(protocolPinnedBookId)
                val info = repository.getSourceChapterInfo(protocolPinnedBookId)
                (info?.items?.size ?: 0) to (info?.startPageIndex ?: 0)
            }
        } catch (_: Exception) {
            0 to 0
        }
        // The index is zero-based: startPageIndex 2 with 10 items shows 第3页 / 10 页.
        currentChapterIndex.value = if (maxPage > 0) "第${startPageIndex + 1}页 / $maxPage 页" else "加载中..."
        persistedChapterUrl.value = repository.getSourceLastPageUrl(protocolPinnedBookId)

        // Content is fetched with a null URL only when no last page URL is stored; a failure shows
        // the retry text and null shows the empty text.
        if (persistedChapterUrl.value.isNullOrBlank()) {
            val content = try {
                repository.getChapterContent(protocolPinnedBookId, null)
            } catch (_: Exception) {
                "加载失败，请重试"
            }
            currentContent.value = content ?: "暂无内容"
            currentChapterIndex.value = if (maxPage > 0) "第${startPageIndex + 1}页 / $maxPage 页" else "加载中..."
        }

        // The stored URL is captured once for matching updates; if present, content is cleared
        // until the first match arrives.
        val checkUrl = persistedChapterUrl.value
        if (!checkUrl.isNullOrBlank()) {
            currentContent.value = ""
        }
        // Passes updates for this book whose URL equals the stored one, or any when either is
        // null; collect suspends until a new book id cancels the effect.
        repository.chapterContentUpdate
            .filter { (bookId, url) ->
                bookId == protocolPinnedBookId && (checkUrl == null || url == null || url == checkUrl)
            }
            .distinctUntilChanged()
            .collect {
                val content = repository.getChapterContent(protocolPinnedBookId, checkUrl)
                val chapterInfo = repository.getSourceChapterInfo(protocolPinnedBookId)
                val startIndex = chapterInfo?.startPageIndex ?: 0
                val total = chapterInfo?.items?.size ?: 0
                currentChapterIndex.value = if (total > 0) {
                    "第${startIndex + 1}页 / $total 页"
                } else {
                    "第${startIndex + 1}页"
                }
                // A null fetch keeps the content already shown.
                currentContent.value = content ?: currentContent.value
            }
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // The color is applied only in factory; update is empty, so later changes to
        // currentBgColor do not repaint.
        AndroidView(
            factory = { ctx ->
                FrameLayout(ctx).apply { setBackgroundColor(currentBgColor.value) }
            },
            modifier = Modifier.fillMaxSize(),
            update = {}
        )
    }

    DisposableEffect(Unit) {
        onDispose {
            // Runs once when the screen leaves composition, as the effect is keyed on Unit.
            fetchedImageUrls.clear()
        }
    }
}
