/*
 * Central singleton for the welfare reading feature. It reads and writes several SharedPreferences
 * files: API roots, reader settings, a per-book metadata cache, the welfare gate state and the
 * cached welfare URLs. Most lookups go through ActivityHolder.appContext and fall back to defaults
 * or return early when it is null. recordBookHistory merges cached metadata into the favorites and
 * history lists. WelfareReader ties that to chapter loading (ChapterListLoader) and view building
 * (ReaderDrawerBuilder) through shared MutableState holders. WelfareWebView reuses a preloaded
 * WebView and, on main-frame HTTP errors, steps through the cached welfare URLs until one loads or
 * none is left.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.graphics.toColorInt
import androidx.drawerlayout.widget.DrawerLayout
import app.reader.PageReaderView
import app.reader.ReadView
import com.google.gson.Gson
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.utils.UserBehaviorTracker
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import util.pageEffectOf

object AppState {

    /**
     * Launched work runs on the main thread. The SupervisorJob keeps one failing child from
     * cancelling its siblings or the scope, and nothing in this object cancels the scope.
     */
    val ioScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    /** Takes a listen request (ReaderListenRequest) when a screen has installed one; null: listening starts at once. */
    @JvmField
    var listenResultHandler: Function1<Any?, Any?>? = null

    /**
     * Preference file holding AudioApi, NovelApi, wel_time and maintab.
     */
    private const val PREFS_CONFIG_CACHE = "welfare_config_cache"
    /**
     * Preference file holding the welfare gate counters, texts, unlock time, tab visibility and
     * the cached welfare URLs.
     */
    private const val PREFS_WELFARE_WEBVIEW_CONFIG = "welfare_webview_config"
    /**
     * Preference file holding per-book title, cover and description, under names built by metaKey.
     */
    private const val PREFS_BOOK_META_CACHE = "welfare_book_meta_cache"

    /**
     * These three keys live in the "reader_prefs" file, which both loadReaderPrefs and
     * saveReaderPrefs use.
     */
    private const val KEY_FONT_SIZE = "font_size"
    private const val KEY_BG_COLOR = "bg_color"
    private const val KEY_PAGE_EFFECT = "page_effect"

    private const val DEFAULT_FONT_SIZE = 18f
    /**
     * Page effect code used when none is stored; it is the code of the first entry in
     * pageEffectOptions.
     */
    private const val DEFAULT_PAGE_EFFECT = 3

    @JvmStatic
    fun getAppContext(): android.content.Context {
        // Throws IllegalStateException when ActivityHolder has no context yet; trackUserBehavior
        // catches this and logs it.
        return ActivityHolder.appContext ?: error("Context not initialized")
    }

    /** rawUrl with "_appFresh=<refreshToken>" added to its query, ahead of any "#" anchor. */
    @JvmStatic
    fun appendFreshParam(refreshToken: String, rawUrl: String): String {
        // Surrounding whitespace is removed first, so a blank URL comes back as an empty string
        // with no parameter.
        val normalized = rawUrl.trim()
        if (normalized.isBlank()) return normalized
        // Only the first '#' splits the anchor. For example, "page?x=1#top" with token "42" gives
        // "page?x=1&_appFresh=42#top", and "page#a#b" keeps "#a#b" as the anchor.
        val anchorIndex = normalized.indexOf('#')
        val beforeAnchor = if (anchorIndex >= 0) normalized.substring(0, anchorIndex) else normalized
        val anchor = if (anchorIndex >= 0) normalized.substring(anchorIndex) else ""
        // Any '?' before the anchor switches to '&'. No check is made for an existing _appFresh,
        // so a second call adds a second one.
        val separator = if (beforeAnchor.contains("?")) "&" else "?"
        return beforeAnchor + separator + "_appFresh=" + refreshToken + anchor
    }

    @JvmStatic
    fun dpToPx(context: android.content.Context, dp: Int): Int {
        val density = context.resources.displayMetrics.density
        // Truncates toward zero: 3 dp at density 2.75 is 8.25, which gives 8 px. scaleRounded
        // rounds instead.
        return (dp * density).toInt()
    }

    @JvmStatic
    fun getAudioApiBase(): String {
        // Without a context, and also when the stored value is missing or blank after trimming,
        // the fixed default root is returned.
        val context = ActivityHolder.appContext ?: return "https://sound.example"
        // Trailing slashes are stripped, so a stored " root/ " is read back as "root".
        return context.getSharedPreferences(PREFS_CONFIG_CACHE, Context.MODE_PRIVATE)
            .getString("AudioApi", null)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?.trimEnd('/')
            ?: "https://sound.example"
    }

    /** Stores a new audio API root, as the welfare config stores its AudioApi. */
    @JvmStatic
    fun setAudioApiBase(base: String) {
        // Input that is blank, or only slashes, is ignored and the stored value stays.
        val value = base.trim().trimEnd('/').takeIf { it.isNotBlank() } ?: return
        val context = ActivityHolder.appContext ?: return
        // apply() writes to disk in the background, but SharedPreferences updates its in-memory
        // copy at once, so getAudioApiBase sees the new value on its next call.
        context.getSharedPreferences(PREFS_CONFIG_CACHE, Context.MODE_PRIVATE).edit()
            .putString("AudioApi", value)
            .apply()
    }

    @JvmStatic
    @JvmName("getNovelApiBase")
    fun getNovelApiBase(): String {
        // Without a context the default host is returned and BookDetailMapper is not consulted.
        val context = ActivityHolder.appContext ?: return "https://stories.example"
        val raw = context.getSharedPreferences(PREFS_CONFIG_CACHE, Context.MODE_PRIVATE)
            .getString("NovelApi", null)
        // Normalizing the value is left to BookDetailMapper.normalizeApiBase, and a null result
        // selects the default host.
        return BookDetailMapper.normalizeApiBase(raw?.trim()) ?: "https://stories.example"
    }

    /**
     * Pairs of display label and opaque ARGB int. The value of the fourth entry is the one
     * applyReaderConfig and getDividerColor treat as dark.
     */
    val colorOptions = listOf(
        "米色" to "#F7F0E2".toColorInt(),
        "白色" to "#FFFFFF".toColorInt(),
        "绿色" to "#E8F5E9".toColorInt(),
        "黑色" to "#1A1A1A".toColorInt(),
        "灰色" to "#E0E0E0".toColorInt(),
    )

    /**
     * Pairs of display label and the code that is stored under page_effect and passed to
     * pageEffectOf. The list order is the display order, not the order of the codes.
     */
    val pageEffectOptions = listOf(
        "覆盖" to 3,
        "滑动" to 4,
        "仿真" to 2,
        "无动画" to 0,
        "滚动" to 5,
    )

    /**
     * Returns font size, background color and page effect code. Missing keys give 18f,
     * ThemeColors.backgroundColor and 3.
     */
    @JvmStatic
    fun loadReaderPrefs(context: android.content.Context): Triple<Float, Int, Int> {
        // The default background is read from ThemeColors on every call, so it follows the theme
        // until a color has been saved.
        val prefs = context.getSharedPreferences("reader_prefs", android.content.Context.MODE_PRIVATE)
        val fontSize = prefs.getFloat(KEY_FONT_SIZE, DEFAULT_FONT_SIZE)
        val bgColor = prefs.getInt(KEY_BG_COLOR, ThemeColors.backgroundColor)
        val pageEffect = prefs.getInt(KEY_PAGE_EFFECT, DEFAULT_PAGE_EFFECT)
        return Triple(fontSize, bgColor, pageEffect)
    }

    @JvmStatic
    fun saveReaderPrefs(context: android.content.Context, fontSize: Float, bgColor: Int, pageEffect: Int) {
        // All three values go through one editor, so they are committed together.
        context.getSharedPreferences("reader_prefs", android.content.Context.MODE_PRIVATE).edit()
            .putFloat(KEY_FONT_SIZE, fontSize)
            .putInt(KEY_BG_COLOR, bgColor)
            .putInt(KEY_PAGE_EFFECT, pageEffect)
            .apply()
    }

    @JvmStatic
    fun cleanText(text: String): String {
        val value = text.trim()
        // The literal text "null", in any letter case, counts as empty. For example, " NULL "
        // returns "".
        if (value.isBlank() || value.equals("null", true)) return ""
        return value
    }

    @JvmStatic
    fun cleanDescription(text: String?): String {
        // Accepts null and trims like cleanText, then also drops placeholder descriptions.
        val value = text?.trim().orEmpty()
        if (value.isBlank() || value.equals("null", true)) return ""
        val invalid = listOf("暂无简介", "暂无", "无", "null")
        // Only whole-value matches are dropped, ignoring case. A longer text that contains one of
        // these words is kept.
        if (invalid.any { value.equals(it, true) }) return ""
        return value
    }

    fun metaKey(key: String, field: String): String {
        // The key enters only as its hashCode, so each preference name stays short however long
        // the book key is. Each field gets its own entry.
        return "welfare_meta_${key.hashCode()}_$field"
    }

    @JvmStatic
    fun saveBookMeta(key: String, title: String?, cover: String, description: String?) {
        val normalized = key.trim()
        // A blank key saves nothing.
        if (normalized.isBlank()) return
        val context = ActivityHolder.appContext ?: return
        val prefs = context.getSharedPreferences(PREFS_BOOK_META_CACHE, Context.MODE_PRIVATE)
        val editor = prefs.edit()
        // The title goes through cleanDescription, so a title equal to one of its placeholder
        // words is not stored either.
        cleanDescription(title).takeIf { it.isNotBlank() }?.let {
            editor.putString(metaKey(normalized, "title"), it)
        }
        // Each field is written only when non-blank, so an empty argument never erases a value
        // already cached.
        cleanText(cover).takeIf { it.isNotBlank() }?.let {
            editor.putString(metaKey(normalized, "cover"), it)
        }
        cleanDescription(description).takeIf { it.isNotBlank() }?.let {
            editor.putString(metaKey(normalized, "description"), it)
        }
        editor.apply()
    }

    @JvmStatic
    fun getCachedCover(key: String): String {
        // With no context, or no entry, this yields "" after cleaning.
        val value = ActivityHolder.appContext?.getSharedPreferences(PREFS_BOOK_META_CACHE, Context.MODE_PRIVATE)
            ?.getString(metaKey(key.trim(), "cover"), "")
        return cleanText(value.orEmpty())
    }

    @JvmStatic
    fun getCachedDescription(key: String): String {
        // Applies the same cleaning as the save path, so any placeholder text stored under this
        // key reads back as "".
        return cleanDescription(
            ActivityHolder.appContext?.getSharedPreferences(PREFS_BOOK_META_CACHE, Context.MODE_PRIVATE)
                ?.getString(metaKey(key.trim(), "description"), "")
        )
    }

    @JvmStatic
    fun recordBookHistory(
        key: String,
        title: String?,
        cover: String,
        id: Int,
        description: String?,
        lastEpisodeTitle: String?,
        lastEpisodeUrl: String?,
    ) {
        val normalized = key.trim()
        if (normalized.isBlank()) return
        val context = ActivityHolder.appContext
        // The stored title goes through the same cleaning as on save. A missing context or entry
        // gives "".
        val cachedTitle = context?.getSharedPreferences(PREFS_BOOK_META_CACHE, Context.MODE_PRIVATE)
            ?.getString(metaKey(normalized.trim(), "title"), "")?.let { cleanDescription(it) }.orEmpty()
        // Title precedence is the argument, then the cached title, then a fixed placeholder. With
        // no title and no cache, the placeholder is returned, and the next line also writes it
        // into the meta cache.
        val displayTitle = cleanDescription(title).takeIf { it.isNotBlank() } ?: cachedTitle.ifBlank { "未知" }
        // Cover and description fall back to the cache the same way, so a call with empty values
        // still carries the last known metadata.
        val displayCover = cleanText(cover).ifBlank { getCachedCover(normalized) }
        val displayDescription = cleanDescription(description).ifBlank { getCachedDescription(normalized) }
        saveBookMeta(normalized, displayTitle, displayCover, displayDescription)

        // A blank episode title becomes null, so the copies below keep the entry's previous
        // lastEpisodeTitle.
        val episodeTitle = lastEpisodeTitle?.trim().orEmpty().ifBlank { null }
        // id is used as a page number. Negatives become 0, and only values above 0 add a page
        // suffix. For example, "Ch 3" with id 12 gives "Ch 3 · 第12页", while id 0 gives "Ch 3".
        val readProgress = id.coerceAtLeast(0)
        val displayLastEpisodeTitle = if (episodeTitle != null && readProgress > 0) {
            "$episodeTitle · 第${readProgress}页"
        } else {
            episodeTitle
        }
        val normalizedLastEpisodeUrl = lastEpisodeUrl?.trim().orEmpty().ifBlank { null }

        // Entries match either by sourceUrl or by this hash id with source "welfare". This finds
        // books stored with only the hash id.
        val legacyId = normalized.hashCode()
        val now = System.currentTimeMillis()
        val store = BookListStore()
        // Favorites are updated only when the book is already in the list; this method never adds
        // a favorite.
        val favorites = store.readBookList("library_favorites_v1").toMutableList()
        val favoriteIndex = favorites.indexOfFirst {
            it.sourceUrl == normalized || (it.id == legacyId && it.source == "welfare")
        }
        val favorite = favorites.getOrNull(favoriteIndex)
        if (favoriteIndex >= 0) {
            val current = favorites[favoriteIndex]
            // Identity and metadata fields are filled only where they are blank or zero. Progress
            // fields (last episode, timestamp) take the new values whenever these are non-null.
            favorites[favoriteIndex] = current.copy(
                id = current.id.takeIf { it != 0 } ?: legacyId,
                title = current.title.ifBlank { displayTitle },
                description = current.description?.takeIf { it.isNotBlank() } ?: displayDescription.takeIf { it.isNotBlank() },
                coverUrl = current.coverUrl?.takeIf { it.isNotBlank() } ?: displayCover.takeIf { it.isNotBlank() },
                sourceUrl = current.sourceUrl ?: normalized,
                lastEpisodeTitle = displayLastEpisodeTitle ?: current.lastEpisodeTitle,
                lastListenedAtMillis = now,
                lastEpisodeId = normalizedLastEpisodeUrl?.hashCode() ?: current.lastEpisodeId,
                lastEpisodeSourcePageUrl = normalizedLastEpisodeUrl ?: current.lastEpisodeSourcePageUrl,
                type = current.type?.takeIf { it.isNotBlank() } ?: "reading",
                source = current.source ?: "welfare",
            )
            // Favorites are saved only when a matching entry was found.
            store.saveFavorites(favorites)
        }

        val history = store.readBookList("library_history_v1").toMutableList()
        val historyIndex = history.indexOfFirst {
            it.sourceUrl == normalized || (it.id == legacyId && it.source == "welfare")
        }
        val existing = history.getOrNull(historyIndex)
        // Every matching entry is removed before the merged one is inserted, so the book appears
        // once and at the front.
        history.removeAll { it.sourceUrl == normalized || (it.id == legacyId && it.source == "welfare") }
        // The base is the existing history entry, else the favorite, else a new summary built from
        // the display values.
        val base = existing ?: favorite ?: BookSummary(
            id = legacyId,
            title = displayTitle,
            description = displayDescription.takeIf { it.isNotBlank() },
            coverUrl = displayCover.takeIf { it.isNotBlank() },
            sourceUrl = normalized,
            type = "reading",
            source = "welfare",
        )
        // Inserted at index 0, so history is ordered most recent first.
        history.add(
            0,
            base.copy(
                id = base.id.takeIf { it != 0 } ?: legacyId,
                title = base.title.ifBlank { displayTitle },
                description = base.description?.takeIf { it.isNotBlank() } ?: displayDescription.takeIf { it.isNotBlank() },
                coverUrl = base.coverUrl?.takeIf { it.isNotBlank() } ?: displayCover.takeIf { it.isNotBlank() },
                sourceUrl = base.sourceUrl ?: normalized,
                lastEpisodeTitle = displayLastEpisodeTitle ?: base.lastEpisodeTitle,
                lastListenedAtMillis = now,
                favoritedAtMillis = favorite?.favoritedAtMillis ?: base.favoritedAtMillis,
                lastEpisodeId = normalizedLastEpisodeUrl?.hashCode() ?: base.lastEpisodeId,
                lastEpisodeSourcePageUrl = normalizedLastEpisodeUrl ?: base.lastEpisodeSourcePageUrl,
                type = base.type?.takeIf { it.isNotBlank() } ?: "reading",
                source = base.source ?: "welfare",
            )
        )
        // Both lists are saved before pending callbacks run.
        store.saveHistory(history)
        ActivityHolder.runPendingCallbacks()
    }

    fun applyReaderConfig(
        pageEffect: MutableState<Int>,
        bgColor: MutableState<Int>,
        fontSize: MutableState<Float>,
        lineSpacing: MutableState<Int>,
        readView: ReadView,
    ) {
        // pageEffectOf maps the stored code (see pageEffectOptions) to the reader's effect.
        readView.setPageEffect(pageEffectOf(pageEffect.value))
        readView.setPageBackgroundColor(colorValue(bgColor))
        // Dark background gets light text; every other background uses the theme text color
        val textColor = if (bgColor.value == Color.parseColor("#1A1A1A")) {
            Color.parseColor("#CCCCCC")
        } else {
            ThemeColors.textColor
        }
        readView.setContentTextColor(textColor)
        readView.setTitleTextColor(textColor)
        // On the dark background the header and footer use the same light grey as the text, at
        // partial alpha.
        readView.setHeaderAndFooterTextColor(
            if (bgColor.value == Color.parseColor("#1A1A1A")) Color.parseColor("#66CCCCCC") else textColor
        )
        readView.setContentTextSize(fontSize.value)
        // Only the effect, the colors, the font size and the line margin come from state. Title
        // size, paragraph margin and horizontal padding are fixed.
        readView.setTitleTextSize(20f)
        readView.setContentLineMargin(lineSpacing.value)
        readView.setContentParaMargin(12f)
        readView.setPageHorizontalPadding(12)
    }

    fun colorValue(state: MutableState<Int>): Int {
        // Only reads the current value. The helpers take the state so they always see the latest
        // color.
        return state.value
    }

    /**
     * Perceived brightness uses the 0.299/0.587/0.114 luma weights. Light colors are scaled to
     * 85%; dark ones are scaled by 1.35 and capped at 255. Alpha is always reset to opaque.
     */
    fun shiftColorBrightness(color: Int): Int {
        val red = android.graphics.Color.red(color)
        val green = android.graphics.Color.green(color)
        val blue = android.graphics.Color.blue(color)
        val brightness = (red * 0.299 + green * 0.587 + blue * 0.114)
        // For example, white (255 each) has brightness 255, which gives 216 per channel. A grey of
        // 26 per channel has brightness 26, which gives 35 per channel.
        return if (brightness > 140) {
            android.graphics.Color.rgb(
                (red * 0.85f).toInt(),
                (green * 0.85f).toInt(),
                (blue * 0.85f).toInt(),
            )
        } else {
            android.graphics.Color.rgb(
                (red * 1.35f).toInt().coerceAtMost(255),
                (green * 1.35f).toInt().coerceAtMost(255),
                (blue * 1.35f).toInt().coerceAtMost(255),
            )
        }
    }

    /**
     * Above brightness 140 the channels are scaled by 0.95, 0.94 and 0.91. Otherwise all three are
     * scaled by 0.85.
     */
    fun darkenColor(color: Int): Int {
        val red = android.graphics.Color.red(color)
        val green = android.graphics.Color.green(color)
        val blue = android.graphics.Color.blue(color)
        val brightness = (red * 0.299 + green * 0.587 + blue * 0.114)
        // For example, the beige option (247, 240, 226) has brightness about 240.5, which gives
        // (234, 225, 205).
        return if (brightness > 140) {
            android.graphics.Color.rgb(
                (red * 0.95f).toInt(),
                (green * 0.94f).toInt(),
                (blue * 0.91f).toInt(),
            )
        } else {
            android.graphics.Color.rgb(
                (red * 0.85f).toInt(),
                (green * 0.85f).toInt(),
                (blue * 0.85f).toInt(),
            )
        }
    }

    fun getDividerColor(bgColor: Int): Int {
        val red = android.graphics.Color.red(bgColor)
        val green = android.graphics.Color.green(bgColor)
        val blue = android.graphics.Color.blue(bgColor)
        val brightness = (red * 0.299 + green * 0.587 + blue * 0.114)
        // Same brightness threshold of 140 as the helpers above. The white option (255) gets the
        // darker grey, and the dark option (26 per channel) gets the lighter grey.
        return if (brightness > 140) 0xFF666666.toInt() else 0xFFCCCCCC.toInt()
    }

    fun createToolbarButton(
        context: Context,
        bgColor: MutableState<Int>,
        density: Float,
        text: String,
        onClick: () -> Unit,
    ): TextView {
        // Full height in its row and 16 dp horizontal padding, rounded by scaleRounded.
        val button = TextView(context)
        button.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.MATCH_PARENT,
        )
        button.text = text
        button.textSize = 15f
        // The text color is fixed from the background at creation time; a later change to bgColor
        // does not recolor an existing button.
        button.setTextColor(getDividerColor(colorValue(bgColor)))
        button.gravity = Gravity.CENTER
        button.setPadding(scaleRounded(density, 16), 0, scaleRounded(density, 16), 0)
        button.setOnClickListener { onClick() }
        return button
    }

    /**
     * Each child must be a FrameLayout tagged with its color Int, with a swatch (GradientDrawable
     * background) at index 0 and a TextView check mark at index 1. Any child that breaks this is
     * skipped.
     */
    fun updateColorSelection(colorRow: MutableState<LinearLayout?>, context: Context, selectedColor: Int) {
        val row = colorRow.value ?: return
        for (index in 0 until row.childCount) {
            val item = row.getChildAt(index) as? FrameLayout ?: continue
            val color = item.tag as? Int ?: continue
            val swatch = item.getChildAt(0) ?: continue
            val checkMark = item.getChildAt(1) as? TextView ?: continue
            val drawable = swatch.background as? GradientDrawable
            if (color == selectedColor) {
                // The stroke width is 2 dp, rounded half up.
                drawable?.setStroke((2 * context.resources.displayMetrics.density + 0.5f).toInt(), -4684277)
                checkMark.visibility = View.VISIBLE
            } else {
                drawable?.setStroke(0, 0)
                // INVISIBLE rather than GONE, so an unselected item keeps its size.
                checkMark.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Each child must be a TextView tagged with its effect code. Others are skipped.
     */
    fun updatePageEffectSelection(
        context: Context,
        effectRow: MutableState<LinearLayout?>,
        bgColor: MutableState<Int>,
        selectedEffect: Int,
    ) {
        val row = effectRow.value ?: return
        val normalColor = shiftColorBrightness(colorValue(bgColor))
        // The corner radius is 17 dp in pixels, used for both states.
        val radius = context.resources.displayMetrics.density * 17f
        for (index in 0 until row.childCount) {
            val option = row.getChildAt(index) as? TextView ?: continue
            val effect = option.tag as? Int ?: continue
            if (effect == selectedEffect) {
                // A new drawable is built for every option on every call, so the previous
                // selection styling is fully replaced.
                val drawable = GradientDrawable()
                drawable.setColor(-2937041)
                drawable.cornerRadius = radius
                option.background = drawable
                option.setTextColor(-1)
            } else {
                val drawable = GradientDrawable()
                // Unselected pills use shiftColorBrightness of the reader background, so they
                // stand out on both light and dark backgrounds.
                drawable.setColor(normalColor)
                drawable.cornerRadius = radius
                option.background = drawable
                option.setTextColor(-9542054)
            }
        }
    }

    fun toggleToolbar(topBar: MutableState<LinearLayout?>, bottomBar: MutableState<ViewGroup?>) {
        // The top bar's state decides both bars, so they change together. If the top bar is null,
        // visible is false and the bottom bar is shown.
        val visible = topBar.value?.visibility == View.VISIBLE
        topBar.value?.visibility = if (visible) View.GONE else View.VISIBLE
        bottomBar.value?.visibility = if (visible) View.GONE else View.VISIBLE
    }

    @JvmStatic
    fun splitParagraphs(content: String): List<String> {
        // Line endings are normalised first, so "\r\n\r\n" also counts as a paragraph break.
        val normalized = content.replace("\r\n", "\n").replace("\r", "\n")
        val paragraphs = normalized
            .split(Regex("\\n{2,}"))
            .map { it.trim() }
            .filter { it.isNotBlank() }
        // When nothing is left, the result is a single element: the trimmed content, or a
        // placeholder if it is blank.
        return if (paragraphs.isEmpty()) listOf(content.trim().ifBlank { "暂无内容" }) else paragraphs
    }

    @JvmStatic
    fun loadWelfareGateConfig(): WelfareGateConfig {
        // Without a context the gate is returned locked, with zero counts, empty texts and no
        // URLs.
        val context = ActivityHolder.appContext ?: return WelfareGateConfig(0, 0, "", "", "", false, false, emptyList())
        val prefs = context.getSharedPreferences(PREFS_WELFARE_WEBVIEW_CONFIG, Context.MODE_PRIVATE)
        // Number of watches required and the number done so far. The progress is reset below when
        // the unlock window has expired.
        val required = prefs.getInt("cached_tab4Adtimes", 0)
        var progress = prefs.getInt("cached_welfare_gate_watch_count", 0)
        // Stored texts that are blank fall back to the built-in defaults.
        val title = prefs.getString("cached_tab4Adtitle", null)?.takeIf { it.isNotBlank() } ?: "解锁福利页"
        val description = prefs.getString("cached_tab4Adtxt", null)?.takeIf { it.isNotBlank() } ?: "观看激励视频后即可进入福利页"
        val buttonText = prefs.getString("cached_tab4AdBtn", null)?.takeIf { it.isNotBlank() } ?: "立即领取"
        val hasInAppReward = prefs.getBoolean("cached_tab4Adopen", false)
        val savedTime = prefs.getLong("cached_welfare_gate_unlock_time", 0L)
        val configPrefs = context.getSharedPreferences(PREFS_CONFIG_CACHE, Context.MODE_PRIVATE)
        val welfareWindowSeconds = configPrefs.getInt("wel_time", 0)
        // Unlocked only when an unlock time is stored and wel_time is positive. If either is 0,
        // the gate reports locked.
        val unlocked = if (savedTime > 0 && welfareWindowSeconds > 0) {
            // wel_time is in seconds. For example, wel_time 3600 with an unlock 30 minutes ago
            // stays unlocked; after an hour it has expired.
            if (System.currentTimeMillis() - savedTime < welfareWindowSeconds.toLong() * 1000L) {
                true
            } else {
                // On expiry both the watch count and the unlock time are cleared in prefs, so the
                // next call starts from zero as well.
                progress = 0
                prefs.edit()
                    .putInt("cached_welfare_gate_watch_count", 0)
                    .putLong("cached_welfare_gate_unlock_time", 0L)
                    .apply()
                false
            }
        } else {
            false
        }
        // Numbered URLs come first, then the single-URL key. Entries are trimmed, blanks dropped
        // and duplicates removed, keeping the first. WelfareWebView builds the same list.
        val urls = listOf(
            prefs.getString("cached_welfare_url_1", null),
            prefs.getString("cached_welfare_url_2", null),
            prefs.getString("cached_welfare_url_3", null),
            prefs.getString("cached_welfare_url", null),
        ).mapNotNull { it?.trim()?.takeIf(String::isNotBlank) }.distinct()
        // A missing value gives "111111".
        val visibility = prefs.getString("cached_tab_visibility", "111111") ?: "111111"
        val mainTab = configPrefs.getInt("maintab", 0)
        return WelfareGateConfig(
            required,
            progress,
            title,
            description,
            buttonText,
            hasInAppReward,
            unlocked,
            urls,
            visibility,
            mainTab
        )
    }

    /**
     * Does nothing when no auth token is stored. The record goes out through UserBehaviorTracker,
     * which keeps it for a later batch when the send fails. The session id is created once and then reused
     * across calls. startTime uses the default locale and time zone and falls back to epoch
     * millis. Exceptions are logged, never thrown.
     */
    fun trackUserBehavior(
        triggerPoint: String,
        behaviorModule: String,
        behaviorType: String,
        behaviorTarget: String,
        behaviorTargetType: String?,
        contentName: String?,
        contentDetail: String?,
    ) {
        try {
            // Throws when no context is set; the outer catch logs this.
            val context = getAppContext()
            // The token the login stored (TokenManager, token_info).
            val authToken = try {
                TokenManager.getInstance(context).token
            } catch (_: Exception) {
                null
            } ?: return

            val now = System.currentTimeMillis()
            val startTimeStr = try {
                java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.getDefault())
                    .format(java.util.Date(now))
            } catch (_: Exception) {
                now.toString()
            }

            // The id is persisted, so it stays the same across app launches until these prefs are
            // cleared.
            val sessionPrefs = context.getSharedPreferences("user_behavior_prefs", Context.MODE_PRIVATE)
            var sessionId = sessionPrefs.getString("session_id", null)
            if (sessionId == null) {
                sessionId = java.util.UUID.randomUUID().toString()
                sessionPrefs.edit().putString("session_id", sessionId).apply()
            }

            // Duration and status are always 0. Null optional fields stay in the map, and Gson's
            // default toJson drops them.
            val payload = mutableMapOf<String, Any?>(
                "triggerPoint" to triggerPoint,
                "behaviorModule" to behaviorModule,
                "behaviorType" to behaviorType,
                "behaviorTarget" to behaviorTarget,
                "behaviorTargetType" to behaviorTargetType,
                "contentName" to contentName,
                "contentDetail" to contentDetail,
                "startTime" to startTimeStr,
                "sessionId" to sessionId,
                "duration" to 0,
                "status" to 0,
            )
            // The map goes to JSON and back into BehaviorData, matching by field name, so keys the
            // type lacks are ignored.
            val json = Gson().toJson(payload)

            // The send runs on a new thread for each call. Failures there are logged on that
            // thread; the outer catch does not see them.
            Thread {
                try {
                    Log.i("Platform", json)
                    UserBehaviorTracker.getInstance().sendBehaviorData(Gson().fromJson(json, UserBehaviorTracker.BehaviorData::class.java))
                } catch (e: Exception) {
                    Log.e("Platform", "report failed", e)
                }
            }.start()
        } catch (e: Exception) {
            Log.e("Platform", "reportUserBehavior failed", e)
        }
    }

    @Composable
    fun WelfareReader(key: String, title: String, cover: String?, onBack: () -> Unit) {
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        // Read once per key, then passed to every save so that an empty argument never clears the
        // cached description.
        val cachedDescription = remember(key) { getCachedDescription(key) }

        LaunchedEffect(key, title, cover, cachedDescription) {
            // Re-runs when the key, title, cover or cached description changes.
            saveBookMeta(key, title, cover.orEmpty(), cachedDescription)
        }

        // A blank title shows a fixed placeholder until a chapter title replaces it.
        val chapterTitle = remember { mutableStateOf(if (title.isBlank()) "福利阅读" else title) }
        val currentPageUrl = remember { mutableStateOf<String?>(null) }
        val isLoading = remember { mutableStateOf(true) }
        val errorMessage = remember { mutableStateOf<String?>(null) }
        val imageRequestHeaders = remember { mutableMapOf<String, String>() }
        val pageUrls = remember { mutableListOf<String>() }

        // Loaded once per key. The three states below start from these values and are recreated
        // when the key changes.
        val (fontSize, bgColor, pageEffect) = remember(key) { loadReaderPrefs(context) }
        val currentFontSize = remember(key) { mutableStateOf(fontSize) }
        val currentBgColor = remember(key) { mutableStateOf(bgColor) }
        val currentPageEffect = remember(key) { mutableStateOf(pageEffect) }

        // Read once from the stored favorites JSON. Unknown fields are ignored and a decode
        // failure counts as not favorited. It matches by sourceUrl only, unlike recordBookHistory,
        // which also matches the hash id.
        val isFavorite = remember {
            val store = SettingsStore()
            val json = Json { ignoreUnknownKeys = true }
            val raw = store.readValue("library_favorites_v1")
            val favorites = if (raw != null) {
                runCatching { json.decodeFromString(ListSerializer(BookSummary.serializer()), raw) }
                    .getOrDefault(emptyList())
            } else {
                emptyList()
            }
            mutableStateOf(favorites.any { it.sourceUrl == key })
        }
        // Line spacing always starts at 8; it is not loaded from reader_prefs.
        val currentLineSpacing = remember { mutableStateOf(8) }
        val selectedPanel = remember { mutableStateOf(-1) }
        val currentPageIndex = remember { mutableStateOf(0) }
        // View holders are passed to ReaderDrawerBuilder and ChapterListLoader, so both work on
        // the same view instances.
        val topBar = remember { mutableStateOf<View?>(null) }
        val bottomBar = remember { mutableStateOf<View?>(null) }
        val settingsPanel = remember { mutableStateOf<View?>(null) }
        val colorOptionsRow = remember { mutableStateOf<View?>(null) }
        val pageEffectRow = remember { mutableStateOf<View?>(null) }
        val fontSizeLabel = remember { mutableStateOf<View?>(null) }
        val lineSpacingLabel = remember { mutableStateOf<View?>(null) }
        val readView = remember { mutableStateOf<PageReaderView?>(null) }
        val favoriteButton = remember { mutableStateOf<View?>(null) }
        val titleView = remember { mutableStateOf<View?>(null) }
        val pageIndicator = remember { mutableStateOf<View?>(null) }
        val loadingView = remember { mutableStateOf<View?>(null) }

        LaunchedEffect(key, cover, cachedDescription) {
            // Page 0 with no episode data: the book moves to the front of history without a page
            // suffix, and earlier episode fields are kept.
            recordBookHistory(key, title, cover.orEmpty(), 0, cachedDescription, null, null)
        }

        // Chapter list and chapter cache are remembered per key, so a new key starts empty.
        val chapters = remember(key) { mutableListOf<ChapterLink>() }
        val chapterCache = remember(key) { mutableMapOf<String, String>() }
        val drawerLayout = remember { mutableStateOf<DrawerLayout?>(null) }
        val chapterAdapter = remember { mutableStateOf<TextItemAdapter?>(null) }
        val brightness = remember { mutableStateOf(127) }

        LaunchedEffect(key) {
            // The error is cleared before loading, so a message from a previous key does not stay
            // on screen.
            errorMessage.value = null
            currentPageUrl.value = key
            // load receives this LaunchedEffect's scope, so its work is cancelled when the key
            // changes or the screen leaves composition.
            ChapterListLoader(
                chapters, chapterCache, context, key, errorMessage, isLoading, readView, chapterAdapter, drawerLayout,
                currentPageIndex, chapterTitle, titleView, currentPageEffect, currentBgColor, currentFontSize,
                currentLineSpacing, title, cover.orEmpty(), cachedDescription
            ).load(this)
        }

        BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
            // The factory runs once to build the DrawerLayout. Later changes reach the views
            // through the shared state holders and the update block.
            AndroidView(
                factory = ReaderDrawerBuilder(
                    this, drawerLayout, currentBgColor, currentPageEffect, currentFontSize, currentLineSpacing, onBack,
                    chapters, key, title, cover.orEmpty(), cachedDescription, currentPageIndex, chapterTitle, titleView,
                    chapterAdapter, topBar, bottomBar, readView, loadingView, isFavorite, favoriteButton,
                    context.applicationContext, chapterCache, settingsPanel, brightness, fontSizeLabel,
                    lineSpacingLabel, colorOptionsRow, pageEffectRow
                ) as (Context) -> DrawerLayout,
                modifier = Modifier.fillMaxSize(),
                update = {
                    // The loading text stands until the chapters are loaded, and then shows a load error if any
                    (loadingView.value as? TextView)?.let { text ->
                        val error = errorMessage.value
                        // Compose re-runs update when errorMessage or isLoading changes, because
                        // both are read here.
                        text.text = error ?: "加载中..."
                        // Shown while loading or on error, and hidden otherwise. For example,
                        // isLoading false with no error gives GONE.
                        text.visibility = if (isLoading.value || error != null) View.VISIBLE else View.GONE
                    }
                }
            )
        }

        // Keeps the chapter and page reached as the book's progress and history on leaving.
        DisposableEffect(Unit) {
            // Keyed on Unit, so it is set up once and uses the key and title from the first
            // composition.
            WelfareReaderDisposeEffect(chapters, this, key, title, cover.orEmpty(), cachedDescription, readView, currentPageIndex)
        }
    }

    /**
     * The same preference names loadWelfareGateConfig reads as literal strings.
     */
    private const val WELFARE_URL_1_CACHE_KEY = "cached_welfare_url_1"
    private const val WELFARE_URL_2_CACHE_KEY = "cached_welfare_url_2"
    private const val WELFARE_URL_3_CACHE_KEY = "cached_welfare_url_3"
    private const val WELFARE_URL_LEGACY_CACHE_KEY = "cached_welfare_url"

    @Composable
    fun WelfareWebView(url: String, onNavigateBack: () -> Unit, onSession: (WebView?, String, () -> Unit) -> Unit) {
        val context = LocalContext.current
        // Reuse a cached or preloaded WebView if one is waiting
        val preloadedWebView = remember {
            // A cached WebView takes priority. The spare preloaded one is destroyed, and all
            // preloader fields are cleared so no other screen reuses the same instance.
            val cached = WelfarePreloader.cachedWebView
            if (cached != null) {
                WelfarePreloader.cachedWebView = null
                WelfarePreloader.preloadedWebView?.destroy()
                WelfarePreloader.preloadedWebView = null
                WelfarePreloader.preloadedUrl = null
                Log.i("WelfarePreloader", "复用缓存的 WebView")
                cached
            } else {
                // Otherwise the preloaded WebView is taken, or null, in which case the factory
                // creates a new one.
                val preloaded = WelfarePreloader.preloadedWebView
                WelfarePreloader.preloadedWebView = null
                WelfarePreloader.preloadedUrl = null
                if (preloaded != null) {
                    Log.i("WelfarePreloader", "复用预加载的 WebView")
                }
                preloaded
            }
        }
        val webViewRef = remember { mutableStateOf<WebView?>(null) }
        val loadedUrl = remember { mutableStateOf<String?>(null) }
        val currentUrl = remember { mutableStateOf(url) }
        // Read once for the screen, in the same order loadWelfareGateConfig uses.
        val welfareUrls = remember {
            val prefs = context.getSharedPreferences(PREFS_WELFARE_WEBVIEW_CONFIG, Context.MODE_PRIVATE)
            mutableStateOf(
                listOf(
                    prefs.getString(WELFARE_URL_1_CACHE_KEY, null),
                    prefs.getString(WELFARE_URL_2_CACHE_KEY, null),
                    prefs.getString(WELFARE_URL_3_CACHE_KEY, null),
                    prefs.getString(WELFARE_URL_LEGACY_CACHE_KEY, null),
                ).mapNotNull { it?.trim()?.takeIf(String::isNotBlank) }.distinct()
            )
        }
        val isLoading = remember { mutableStateOf(false) }
        // URLs that have already failed; the fallback never returns to them.
        val visitedWelfareUrls = remember { linkedSetOf<String>() }
        // One token per screen instance, so every load here has the same _appFresh value.
        // onReceivedHttpError depends on this to map a request back to its configured URL.
        val refreshToken = remember { System.currentTimeMillis().toString() }
        // Sent with every loadUrl, together with LOAD_NO_CACHE, to ask for fresh pages.
        val requestHeaders = remember {
            mapOf(
                "Cache-Control" to "no-cache, no-store, must-revalidate",
                "Pragma" to "no-cache",
                "Expires" to "0",
            )
        }

        fun appendFreshParam(rawUrl: String): String = AppState.appendFreshParam(refreshToken, rawUrl)

        fun navigateToNextWelfareUrl(failedUrl: String?) {
            // Ignores null or blank URLs, URLs not in the list, and URLs already marked failed
            // (add returns false). An error on a start URL that is not in the list therefore
            // triggers no fallback.
            if (failedUrl == null || failedUrl.isBlank() || failedUrl !in welfareUrls.value || !visitedWelfareUrls.add(failedUrl)) return
            // The first URL that has not failed is chosen. For list [A, B, C]: A fails and B
            // loads, B fails and C loads, C fails and the user sees a toast and goes back.
            val nextUrl = welfareUrls.value.firstOrNull { it != failedUrl && it !in visitedWelfareUrls }
            if (nextUrl == null) {
                Toast.makeText(context, "福利页面暂时不可用", Toast.LENGTH_SHORT).show()
                onNavigateBack()
                return
            }
            currentUrl.value = nextUrl
            // Before the WebView exists only currentUrl moves. A URL that is already loaded is not
            // reloaded.
            val webView = webViewRef.value ?: return
            if (loadedUrl.value == nextUrl) return
            loadedUrl.value = nextUrl
            isLoading.value = false
            webView.loadUrl(appendFreshParam(nextUrl), requestHeaders)
        }

        Box(modifier = Modifier.fillMaxSize()) {
            AndroidView(
                factory = { ctx ->
                    (preloadedWebView ?: WebView(ctx)).apply {
                        webViewRef.value = this
                        settings.javaScriptEnabled = true
                        settings.domStorageEnabled = true
                        settings.databaseEnabled = true
                        settings.cacheMode = WebSettings.LOAD_NO_CACHE
                        settings.useWideViewPort = true
                        settings.loadWithOverviewMode = true
                        settings.setSupportZoom(true)
                        settings.builtInZoomControls = true
                        settings.displayZoomControls = false
                        settings.setSupportMultipleWindows(false)
                        settings.javaScriptCanOpenWindowsAutomatically = false
                        // The app's user agent is appended to the WebView's current string.
                        settings.userAgentString = settings.userAgentString + " " + HttpUtils.buildUserAgent(ctx)
                        isLongClickable = false

                        // Consumes long clicks, so the WebView's long-press handling does not run.
                        setOnLongClickListener { true }
                        setBackgroundColor(android.graphics.Color.WHITE)
                        CookieManager.getInstance().setAcceptCookie(true)
                        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)

                        // Each navigation callback reports the current URL and the back callback
                        // to onSession.
                        webViewClient = object : WebViewClient() {
                            override fun onPageStarted(view: WebView?, url: String?, favicon: android.graphics.Bitmap?) {
                                super.onPageStarted(view, url, favicon)
                                // isLoading drives the overlay button below; it stays true from
                                // page start to page finish.
                                isLoading.value = true
                                onSession(view, url ?: "", onNavigateBack)
                            }

                            override fun onPageFinished(view: WebView?, url: String?) {
                                super.onPageFinished(view, url)
                                isLoading.value = false
                                onSession(view, url ?: "", onNavigateBack)
                            }

                            override fun onReceivedHttpError(view: WebView?, request: WebResourceRequest?, errorResponse: WebResourceResponse?) {
                                val requestedUrl = request?.url?.toString().orEmpty()
                                // Loads carry the _appFresh parameter, so map back to the configured URL.
                                val targetUrl = welfareUrls.value.firstOrNull { appendFreshParam(it) == requestedUrl } ?: requestedUrl
                                // Only main-frame errors that have a response trigger the
                                // fallback. Failing images or scripts are ignored.
                                if (request?.isForMainFrame == true && errorResponse != null && targetUrl.isNotBlank()) {
                                    // Posted to the view's queue, so the fallback runs after this
                                    // callback returns.
                                    view?.post { navigateToNextWelfareUrl(targetUrl) }
                                }
                                super.onReceivedHttpError(view, request, errorResponse)
                            }

                            override fun doUpdateVisitedHistory(view: WebView?, url: String?, isReload: Boolean) {
                                super.doUpdateVisitedHistory(view, url, isReload)
                                onSession(view, url ?: "", onNavigateBack)
                            }

                            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                                onSession(view, request?.url?.toString() ?: currentUrl.value, onNavigateBack)
                                // Returns the default result, so the WebView loads the URL itself
                                // after onSession is told.
                                return super.shouldOverrideUrlLoading(view, request)
                            }
                        }

                        // With a blank url nothing loads and onSession is not called here.
                        if (url.isNotBlank()) {
                            currentUrl.value = url
                            loadUrl(appendFreshParam(url), requestHeaders)
                            onSession(this, url, onNavigateBack)
                        }
                    }
                },
                modifier = Modifier.fillMaxSize(),
                update = {}
            )

            // Shown only while a page is loading. A tap calls goBack on the WebView.
            if (isLoading.value) {
                Box(
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(end = 14.dp)
                        .size(58.dp)
                        .clip(CircleShape)
                        .background(ComposeColor(0xCC302A25))
                        .clickable { webViewRef.value?.goBack() },
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        Text(
                            text = "听",
                            color = androidx.compose.ui.graphics.Color.White,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.Bold)
                    }
                }
            }
        }

        DisposableEffect(Unit) {
            onDispose {
                // Destroys whichever WebView was used, including a reused preloaded one, and
                // clears the refs so that a late navigateToNextWelfareUrl call does nothing.
                webViewRef.value?.destroy()
                webViewRef.value = null
                loadedUrl.value = null
            }
        }
    }

    fun scaleRounded(value: Float, factor: Int): Int {
        // Adding 0.5 before truncating rounds half up for positive values. For example, density
        // 1.5 times 3 is 4.5, which gives 5.
        return (value * factor + 0.5f).toInt()
    }
}
