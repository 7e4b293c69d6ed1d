/*
 * Immutable listen-playback state: book, episodes and index, chapter text with character offset
 * and count, voice, speed and any error; defaults describe an inactive player.
 */
package com.priratra.chengziqipao

data class ListenPlaybackSnapshot(
    val active: Boolean = false,
    val loading: Boolean = false,
    val playing: Boolean = false,
    val book: BookSummary? = null,
    val episodes: List<Episode> = emptyList(),
    val episodeIndex: Int = 0,
    val chapterTitle: String = "",
    val chapterText: String = "",
    val charOffset: Int = 0,
    val durationChars: Int = 0,
    val voiceId: String = "zh-CN-YunxiNeural",
    val voiceName: String = "精品男声",
    val speed: Float = 1.0f,
    val error: String? = null
)
