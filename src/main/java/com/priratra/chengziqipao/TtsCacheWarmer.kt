/*
 * Walks the chunks in order and sends each one to the sink with its audio file, either a non-empty
 * cached file for the current voice or a newly synthesized one. It returns once ReaderTtsEngine's
 * active request id no longer matches its own. The finally block closes the sink however warm
 * ends, so the channel's reader sees the end.
 */
package com.priratra.chengziqipao

import android.os.SystemClock
import android.util.Log
import kotlinx.coroutines.channels.Channel

class TtsCacheWarmer(
    private val chunks: List<SpeechChunk>,
    private val requestId: Long,
    private val sink: Channel<DownloadedSpeech>
) {
    suspend fun warm() {
        try {
            chunks.forEach { chunk ->
                if (ReaderTtsEngine.activeRequestId != requestId) return
                val voiceName = ReaderSettingsStore.settings.voiceId
                val file = ReaderTtsEngine.cacheFileFor(chunk.text, voiceName)
                // Waits for any synthesis already under way for this path, so the file check below
                // sees its finished result.
                ReaderTtsEngine.pendingSyntheses[file.absolutePath]?.join()
                if (file.isFile && file.length() > 0L) {
                    file.setLastModified(System.currentTimeMillis())
                    Log.d("ReaderTts", "cache hit chars=${chunk.text.length} offset=${chunk.charOffset}")
                } else {
                    val started = SystemClock.elapsedRealtime()
                    val synthesized = ReaderTtsEngine.synthesizeInto(chunk.text, voiceName, file, requestId)
                    if (synthesized && ReaderTtsEngine.activeRequestId == requestId) {
                        val elapsedMs = SystemClock.elapsedRealtime() - started
                        Log.d("ReaderTts", "synthesized chars=${chunk.text.length} offset=${chunk.charOffset} in=${elapsedMs}ms bytes=${file.length()}")
                        ReaderTtsEngine.touchFile(file)
                    } else {
                        // A failed or superseded synthesis sends nothing for this chunk and goes
                        // on to the next one, whose id check then stops the loop if superseded.
                        return@forEach
                    }
                }
                sink.send(DownloadedSpeech(chunk, file))
            }
        } finally {
            sink.close(null)
        }
    }
}
