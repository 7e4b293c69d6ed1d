/*
 * Resolves a playable audio URL by fetching pageUrl with browser-like headers and a Referer, then
 * scanning the HTML for an m4a, mp3, aac or m3u8 link. An optional first GET of refererUrl has its
 * body and any failure discarded. The match becomes ResolvedMedia, with a MIME type taken from the
 * extension and headers for the player.
 */
package com.priratra.chengziqipao

import io.ktor.client.plugins.timeout
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText

/**
 * 先请求 refererUrl（失败忽略），再带 Referer 请求 pageUrl，从页面中提取音频地址。
 */
class MediaSourceResolver(
    private val refererUrl: String,
    private val pageUrl: String
) : suspend () -> ResolvedMedia {
    override suspend fun invoke(): ResolvedMedia {
        // This first request is skipped when refererUrl is blank or identical to pageUrl, so the
        // same page is never fetched twice.
        if (!refererUrl.isBlank() && refererUrl != pageUrl) {
            runCatching {
                ChapterCrawler.httpClient.get(refererUrl) {
                    header("User-Agent", "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 Chrome/125.0.0.0 Mobile Safari/537.36")
                    header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
                    header("Accept-Language", "zh-CN,zh;q=0.9")
                    timeout { requestTimeoutMillis = 5000 }
                }.bodyAsText()
            }
        }

        val html = ChapterCrawler.httpClient.get(pageUrl) {
            header("User-Agent", "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 Chrome/125.0.0.0 Mobile Safari/537.36")
            header("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            header("Accept-Language", "zh-CN,zh;q=0.9")
            header("Referer", refererUrl)
            timeout { requestTimeoutMillis = 6000 }
        }.bodyAsText()

        val regexes = listOf(
            Regex("url\\s*:\\s*['\"]([^'\"]+\\.(?:m4a|mp3|aac|m3u8)[^'\"]*)['\"]"),
            Regex("[\"']url[\"']\\s*:\\s*['\"]([^'\"]+\\.(?:m4a|mp3|aac|m3u8)[^'\"]*)['\"]"),
            Regex("(https?://[^'\"\\s<>]+?\\.(?:m4a|mp3|aac|m3u8)[^'\"\\s<>]*)")
        )

        val matchedUrl = regexes.firstNotNullOfOrNull { pattern ->
            pattern.find(html)?.groupValues?.getOrNull(1)
        }?.replace("\\/", "/").orEmpty()

        // If no pattern matches, this throws IllegalStateException, and failures of the pageUrl
        // request also propagate unchanged.
        if (matchedUrl.isBlank()) {
            error("audio url not found")
        }

        return ResolvedMedia(
            mediaUrl = matchedUrl,
            mediaType = when {
                // This only checks how the URL ends, so a link with a query string such as
                // a.m4a?t=1 falls through to the audio/mpeg default.
                matchedUrl.endsWith(".m3u8", ignoreCase = true) -> "application/vnd.apple.mpegurl"
                matchedUrl.endsWith(".m4a", ignoreCase = true) -> "audio/mp4"
                matchedUrl.endsWith(".aac", ignoreCase = true) -> "audio/aac"
                else -> "audio/mpeg"
            },
            headers = mapOf(
                "User-Agent" to "Mozilla/5.0 (Linux; Android 14; Mobile) AppleWebKit/537.36 Chrome/125.0.0.0 Mobile Safari/537.36",
                "Referer" to pageUrl
            )
        )
    }
}
