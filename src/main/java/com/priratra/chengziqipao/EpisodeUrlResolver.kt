package com.priratra.chengziqipao

/**
 * A chapter's text: the episode's own content, else the books API's chapter text, else its
 * content/text/source-page URLs, each answer cached by URL.
 */
object EpisodeUrlResolver {

    suspend fun fetchChapterContent(
        summary: BookSummary,
        episode: Episode?
    ): String {
        episode?.content?.takeIf(PlaybackProgressStore::isUsableText)?.let { cached ->
            return PlaybackProgressStore.normalizeContent(cached)
        }
        if (episode != null && episode.id > 0) {
            val url = "${BookDetailMapper.apiBaseUrl(summary)}/api/chapters/${episode.id}/content"
            val mem = PlaybackProgressStore.cachedContent(url)
            if (mem != null) {
                return mem
            }

            val text = PlaybackProgressStore.cleanPlainText(PlaybackProgressStore.fetchText(url))
            if (PlaybackProgressStore.isValidContent(text)) {
                PlaybackProgressStore.cacheContent(url, text)
                return text
            }
        }

        val candidateUrls = buildList {
            if (episode != null && episode.id > 0) {
                add("${BookDetailMapper.apiBaseUrl(summary)}/api/chapters/${episode.id}/content")
            }
            episode?.contentUrl?.takeUnless { it.isBlank() }?.let {
                add(PlaybackProgressStore.resolveUrl(it, BookDetailMapper.apiBaseUrl(summary)))
            }
            episode?.textUrl?.takeUnless { it.isBlank() }?.let {
                add(PlaybackProgressStore.resolveUrl(it, BookDetailMapper.apiBaseUrl(summary)))
            }
            episode?.sourcePageUrl?.takeUnless { it.isBlank() }?.let {
                add(PlaybackProgressStore.resolveUrl(it, BookDetailMapper.apiBaseUrl(summary)))
            }
        }.map { it.trim() }.distinct()

        // Any candidate already cached wins before hitting the network.
        for (url in candidateUrls) {
            PlaybackProgressStore.cachedContent(url)?.let { return it }
        }

        // Direct chapter URLs return plain text; other URLs are pages the text is extracted from.
        for (url in candidateUrls) {
            val raw = if (PlaybackProgressStore.isDirectUrl(url)) {
                PlaybackProgressStore.fetchText(url)
            } else {
                PlaybackProgressStore.fetchPage(url, summary.sourceUrl)
            }
            val text = if (PlaybackProgressStore.isDirectUrl(url)) {
                PlaybackProgressStore.cleanPlainText(raw)
            } else {
                PlaybackProgressStore.extractText(raw, url)
            }
            val accepted = if (PlaybackProgressStore.isDirectUrl(url)) {
                PlaybackProgressStore.isValidContent(text)
            } else {
                PlaybackProgressStore.isUsableText(text)
            }
            if (accepted) {
                for (candidate in candidateUrls) {
                    PlaybackProgressStore.cacheContent(candidate, text)
                }
                return text
            }
        }

        val fallback = PlaybackProgressStore.loadFallbackContent(summary, episode)
        if (fallback != null) {
            return fallback
        }

        val directUrl = episode?.id?.takeIf { it > 0 }?.let { chapterId ->
            "${BookDetailMapper.apiBaseUrl(summary)}/api/chapters/$chapterId/content"
        } ?: ""
        val debugText = listOf(
            "book.id=${summary.id}",
            "book.title=${summary.title}",
            "book.sourceUrl=" + (summary.sourceUrl ?: ""),
            "episode.id=${episode?.id}",
            "episode.sortOrder=${episode?.sortOrder}",
            "episode.title=" + (episode?.title ?: ""),
            "episode.content.length=${episode?.content?.length ?: 0}",
            "episode.contentUrl=" + (episode?.contentUrl ?: ""),
            "episode.textUrl=" + (episode?.textUrl ?: ""),
            "episode.sourcePageUrl=" + (episode?.sourcePageUrl ?: ""),
            "directD1Url=$directUrl",
            "candidateUrls=" + candidateUrls.joinToString(" | "),
            "cacheDir=chapter_contents_v12",
            "directRule=v35_plain_no_cache_lenient"
        ).joinToString("\n")
        val debugSuffix = if (!debugText.isBlank()) {
            "\n\n\u3010\u8c03\u8bd5\u4fe1\u606f\u3011\n$debugText"
        } else {
            ""
        }
        val chapterTitle = episode?.title ?: "\u7b2c\u4e00\u7ae0"
        return "\u3000\u3000\u6b63\u6587\u6b63\u5728\u51c6\u5907\u4e2d\uff0c\u5f53\u524d\u4e66\u7c4d\u300a" +
            summary.title +
            "\u300b\u7684\u7ae0\u8282\u5185\u5bb9\u6682\u672a\u52a0\u8f7d\u6210\u529f\u3002\n\n\u3000\u3000\u8fd9\u91cc\u4fdd\u7559\u9605\u8bfb\u754c\u9762\u3001\u5b57\u53f7\u3001\u80cc\u666f\u548c\u8fdb\u5ea6\u8bb0\u5f55\u7684\u5b8c\u6574\u4ea4\u4e92\uff0c\u7b49\u63a5\u5165\u4e66\u6e90\u540e\u4f1a\u81ea\u52a8\u663e\u793a\u5bf9\u5e94\u7ae0\u8282\u3002\n\n\u3000\u3000\u5f53\u524d\u7ae0\u8282\uff1a" +
            chapterTitle +
            "\u3002" +
            debugSuffix
    }

    /**
     * The episode a book's detail marks as current when it opens: the one last read or listened
     * to in that book, as the history list keeps it (its id, else its page URL, and its title);
     * null for a book the history does not hold.
     */
    fun initialState(bookId: Int): Episode? {
        val book = BookListStore().readBookList("library_history_v1").firstOrNull { it.id == bookId } ?: return null
        val title = book.lastEpisodeTitle ?: return null
        val pageUrl = book.lastEpisodeSourcePageUrl
        // copyWithProgress stores an episode without an id as its page URL's hashCode.
        val id = book.lastEpisodeId?.takeIf { it > 0 && it != pageUrl?.hashCode() } ?: 0
        return Episode(id = id, title = title, sourcePageUrl = pageUrl)
    }
}
