/*
 * Downloads a page as text through the shared ChapterCrawler HTTP client. It sends browser-style
 * Accept and Chinese-first Accept-Language headers and uses the page's own URL as Referer.
 */
package com.priratra.chengziqipao

import io.ktor.client.plugins.timeout
import io.ktor.client.request.prepareGet
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText

class PageTextFetcher(
    private val url: String,
    private val userAgent: String
) {
    suspend fun fetch(): String {
        val response = ChapterCrawler.httpClient.prepareGet {
            url(this@PageTextFetcher.url)
            headers.append("User-Agent", userAgent)
            headers.append("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,image/avif,image/webp,*/*;q=0.8")
            headers.append("Accept-Language", "zh-CN,zh;q=0.9,en;q=0.8")
            headers.append("Referer", this@PageTextFetcher.url)
            headers.append("Cache-Control", "no-cache")
            headers.append("Pragma", "no-cache")
            timeout { }
        }.execute()
        return response.bodyAsText()
    }
}
