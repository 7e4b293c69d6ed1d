package com.priratra.chengziqipao

/** Fetches the chapters after the one the reader opened, so that turning to them finds their text cached. */
object ChapterPrefetcher {
    /** chapIndex is the opened chapter, from 1; the two chapters after it are fetched. */
    suspend fun prefetch(chapIndex: Int, episodes: List<Episode>, summary: BookSummary) {
        episodes.drop(chapIndex).take(2).forEach { episode ->
            runCatching { EpisodeUrlResolver.fetchChapterContent(summary, episode) }
        }
    }
}
