package com.priratra.chengziqipao

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.ConcurrentHashMap

object EpisodeService {
    /** The TextToSpeech utterances being waited for, by utterance id (TtsProgressListener releases them). */
    @JvmField
    val latches = ConcurrentHashMap<String, InitLatch>()

    /** The read-aloud frames' X-Timestamp: the UTC time to the millisecond, without a zone suffix. */
    fun timestamp(): String =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US)
            .apply { timeZone = TimeZone.getTimeZone("UTC") }
            .format(Date())

    /** An episode's media URL, as the audio API resolves it (BookRepository.resolveEpisode); fails when it has none. */
    @JvmStatic
    suspend fun resolveEpisode(episode: Episode): String =
        checkNotNull(BookRepository().resolveEpisode(episode.id, false)) { "episode ${episode.id} not resolved" }.mediaUrl
}
