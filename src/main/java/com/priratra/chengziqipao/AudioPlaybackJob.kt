/*
 * Plays queued text-to-speech audio chunks one after another for a single playback session. For
 * each chunk, run builds a MediaPlayer, records it and the chunk index in PlayerHolder, and pushes
 * loading, playing and character-offset state to ReaderSettingsStore. It then suspends until that
 * chunk ends and releases the player. The session id captured at construction is checked against
 * PlayerHolder.sessionId, so a superseded job skips playback and leaves shared state alone.
 */
package com.priratra.chengziqipao

import android.media.MediaPlayer
import java.util.concurrent.CountDownLatch
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

class AudioPlaybackJob(
    private val channel: Channel<TtsChunkRequest>,
    private val sessionId: Long
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            // The loop ends only once the channel is closed and drained; each chunk is waited on
            // before the next is received, so chunks never overlap.
            for (ttsChunkRequest in channel) {
                // Chunks of a playback session that has since been replaced are drained without playing
                if (PlayerHolder.sessionId != sessionId) continue
                val mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer.setDataSource(ttsChunkRequest.file.absolutePath)
                    mediaPlayer.prepare()
                    val playbackParams = mediaPlayer.playbackParams
                    mediaPlayer.playbackParams = playbackParams.setSpeed(ReaderSettingsStore.settings.speed)
                    PlayerHolder.currentPlayer = mediaPlayer
                    PlayerHolder.currentIndex = ttsChunkRequest.index
                    ReaderSettingsStore.update {
                        copy(loading = false, playing = PlayerHolder.playWhenReady, charOffset = ttsChunkRequest.chunk.charOffset, error = null)
                    }
                    PlayerHolder.publishState()
                    if (PlayerHolder.playWhenReady) {
                        mediaPlayer.start()
                    }

                    // A fresh single-count latch for every chunk; both listeners share it, and the
                    // IO-dispatcher wait is handed it together with the session id and a new flag.
                    val countDownLatch = CountDownLatch(1)
                    mediaPlayer.setOnCompletionListener(CompletionLatchListener(countDownLatch))
                    mediaPlayer.setOnErrorListener(ErrorLatchListener(countDownLatch))
                    withContext(Dispatchers.IO, LatchPollingCoroutine(countDownLatch, sessionId, Ref.BooleanRef()))
                } finally {
                    try {
                        if (mediaPlayer.isPlaying) mediaPlayer.stop()
                    } catch (_: Throwable) {
                    }
                    try {
                        mediaPlayer.release()
                    } catch (_: Throwable) {
                    }
                    // Identity check: the shared player is cleared only if nothing newer has
                    // already been installed in its place.
                    if (PlayerHolder.currentPlayer === mediaPlayer) {
                        PlayerHolder.currentPlayer = null
                    }
                }
            }
            if (PlayerHolder.sessionId == sessionId) {
                PlayerHolder.onPlaybackFinished()
            }
        } catch (_: Exception) {
            if (PlayerHolder.sessionId == sessionId) {
                ReaderSettingsStore.update(StateReducer(23))
                PlayerHolder.publishState()
            }
        }
    }
}
