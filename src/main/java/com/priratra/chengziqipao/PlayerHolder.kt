package com.priratra.chengziqipao

import android.media.MediaPlayer
import android.speech.tts.TextToSpeech

/** The read-aloud (text-to-speech) player of the reader and the listen screen. */
object PlayerHolder {
    /** The current read-aloud session; chunks queued for an older session are not played. */
    @Volatile
    @JvmField
    var sessionId: Long = 0L

    /** The player of the chunk being spoken. */
    @JvmField
    var currentPlayer: MediaPlayer? = null

    /** The platform engine used when the online voice is unavailable. */
    @JvmField
    var tts: TextToSpeech? = null

    /** Stops reading aloud: ends the session, so queued chunks drain unplayed, and silences both engines. */
    fun stop() {
        sessionId++
        currentPlayer?.let { player ->
            runCatching { if (player.isPlaying) player.stop() }
        }
        tts?.stop()
    }
}
