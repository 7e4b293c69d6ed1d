package com.priratra.chengziqipao

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * The welfare page's getNovelDetailAsync and fetchCoverAsync jobs: HomeCoroutineLambda kind 2 with
 * BookstoreDataLoader case 7, and CoroutineTask variant 9, which stay out of the build with their
 * merged files.
 */
object WelfareBridgeCallbacks {
    /** Intro and chapter links of a book page: those cached for it, else crawled and cached, then passed to the page's callback. */
    suspend fun novelDetail(host: JsBridge, downloadId: String, sequence: String) {
        val node = withContext(Dispatchers.IO) { detail(host.webView.context, sequence) }
        val profile = node.first
        val chapterJson = JSONArray().apply {
            node.second.forEach { chapter ->
                put(JSONObject().put("title", chapter.title).put("url", chapter.url).put("href", chapter.url))
            }
        }
        val payload = JSONObject().put("intro", profile).put("description", profile)
            .put("chapters", chapterJson).toString()
        // Quoting makes the id a JSON string literal usable as a property key inside the script.
        val callbackName = JSONObject.quote(downloadId)
        // The payload is quoted twice, so the page callback receives it as a string to parse, not
        // as an object.
        val script = "javascript:if(window[$callbackName]) { window[$callbackName](${JSONObject.quote(payload)}); }"
        host.webView.evaluateJavascript(script, null)
    }

    /** Intro and chapter links of a book page (BookstoreDataLoader case 7 runs this too): those cached for it, else crawled and cached. */
    fun detail(context: Context, sequence: String): Pair<String, List<ChapterLink>> {
        val list4 = ChapterSource.readCachedChapters(context, sequence)
        val cachedIntro = AppState.getCachedDescription(sequence)
        // cached chapters and intro are used as is; otherwise both are fetched and stored again
        if (list4.isNotEmpty() && cachedIntro.isNotBlank()) return Pair(cachedIntro, list4)
        val pair2 = if (sequence.isBlank()) {
            Pair("", emptyList<ChapterLink>())
        } else {
            try {
                val document = ChapterCrawler.fetchDocument(sequence)
                var summary: String? = null
                if (document != null) {
                    var description = document.select("meta[name=description]").attr("content")
                    if (description.isBlank()) {
                        description = document.select("meta[property=og:description]").attr("content")
                    }
                    if (description.isBlank()) {
                        description = document.select("#intro, .intro, .book-intro, .bookintro, .description, .desc, .summary, .book-desc, .bookinfo .intro, .info .intro, .small")
                            .firstOrNull()?.text() ?: ""
                    }
                    summary = description.replace(Regex("\\s+"), " ").trim()
                }
                Pair(summary ?: "", ChapterCrawler.getChapterList(sequence) as List<ChapterLink>)
            } catch (e: Exception) {
                Log.e("Crawler", "fetchNovelDetailMeta error", e)
                Pair("", emptyList<ChapterLink>())
            }
        }
        if (pair2.second.isNotEmpty()) {
            ChapterSource.saveCachedChapters(context, pair2.second, sequence)
        }
        if (pair2.first.isNotBlank()) {
            AppState.saveBookMeta(sequence, "", "", pair2.first)
        }
        return pair2
    }

    /** The cover NovelInfoFetcher finds on the book page, passed to the page's callback with the URL the page gave. */
    suspend fun cover(host: JsBridge, callbackName: String, rawUrl: String, url: String) {
        // The name is spliced into the script, so only dotted identifiers pass, as in JsBridgeTask.
        if (!JsBridgeTask.isCallbackName(callbackName)) return
        val info = withContext(Dispatchers.IO, NovelInfoFetcher(url, null, 3) as suspend CoroutineScope.() -> String)
        host.webView.evaluateJavascript(
            "javascript:if(window.$callbackName) { window.$callbackName(${JSONObject.quote(rawUrl)}, ${JSONObject.quote(info)}); }",
            null
        )
    }
}
