package com.priratra.chengziqipao

/** 抓取指定剧集的正文内容。 */
suspend fun EpisodeContentLoader(provider: ChapterSource, episode: Episode): String =
    EpisodeUrlResolver.fetchChapterContent(provider.book as BookSummary, episode)
