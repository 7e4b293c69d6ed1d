package com.priratra.chengziqipao

import android.util.Log
import java.io.ByteArrayOutputStream
import java.io.File
import java.security.MessageDigest
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Read-aloud synthesis: a chapter's text split into chunks, each chunk's MP3 fetched over the
 * read-aloud WebSocket (TtsWebSocketListener) and kept as a file in the cache, keyed by voice and
 * text.
 */
object ReaderTtsEngine {
    /** The read-aloud WebSocket address. */
    @Volatile
    var webSocketUrl = "wss://tts.example/v1/speech"

    /** Longest chunk sent in one request; a longer sentence is cut at this length. */
    const val MAX_CHUNK_CHARS = 120

    private const val SYNTHESIS_TIMEOUT_MS = 30_000L
    private const val CACHE_LIMIT_BYTES = 64L * 1024 * 1024

    /** Sentence ends: a chunk boundary falls after one of these (the listen screen's sentence rule). */
    private val sentenceEnd = Regex("(?<=[。！？!?\\n])")

    val client: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(10, TimeUnit.SECONDS)
        .build()

    /** The playback session whose chunks are being synthesized; other sessions' work stops. */
    @Volatile
    var activeRequestId = 0L

    /** The synthesis under way for each cache file path, so a second request waits for it. */
    val pendingSyntheses = ConcurrentHashMap<String, Job>()

    /** Cache keys of chunks being synthesized ahead of reading. */
    val prewarmingKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /**
     * The text from startOffset on, split after sentence ends into chunks of at most
     * MAX_CHUNK_CHARS: sentences are joined while they fit, a longer sentence is cut, and blank
     * stretches are dropped. Each chunk is trimmed and keeps its offset in the whole text.
     */
    fun splitIntoChunks(text: String, startOffset: Int = 0): List<SpeechChunk> {
        val chunks = ArrayList<SpeechChunk>()
        val start = startOffset.coerceIn(0, text.length)
        var chunkStart = start
        var chunkEnd = start
        fun flush() {
            val part = text.substring(chunkStart, chunkEnd)
            val lead = part.length - part.trimStart().length
            if (part.isNotBlank()) chunks.add(SpeechChunk(part.trim(), chunkStart + lead))
            chunkStart = chunkEnd
        }
        for (sentence in text.substring(start).split(sentenceEnd)) {
            if (chunkEnd - chunkStart + sentence.length > MAX_CHUNK_CHARS) flush()
            var rest = sentence
            while (rest.length > MAX_CHUNK_CHARS) {
                chunkEnd += MAX_CHUNK_CHARS
                flush()
                rest = rest.substring(MAX_CHUNK_CHARS)
            }
            chunkEnd += rest.length
        }
        flush()
        return chunks
    }

    /** The cache file of a chunk's audio for a voice. */
    fun cacheFileFor(text: String, voiceName: String): File {
        val digest = MessageDigest.getInstance("MD5").digest("$voiceName\n$text".toByteArray())
        return File(cacheDir(), digest.joinToString("") { "%02x".format(it) } + ".mp3")
    }

    private fun cacheDir(): File = File(AppState.getAppContext().cacheDir, "reader_tts")

    /**
     * Fetches the audio of text in voiceName over the WebSocket into file. False when the socket
     * failed or sent no audio, or when requestId is no longer the active request (null: not tied
     * to a request).
     */
    suspend fun synthesizeInto(text: String, voiceName: String, file: File, requestId: Long?): Boolean =
        withContext(Dispatchers.IO) {
            val job = coroutineContext.job
            pendingSyntheses[file.absolutePath] = job
            try {
                val audio = ByteArrayOutputStream()
                val done = CountDownLatch(1)
                val socket = client.newWebSocket(
                    Request.Builder().url(webSocketUrl).build(),
                    TtsWebSocketListener(ssml(text, voiceName), audio, done),
                )
                val started = System.currentTimeMillis()
                while (!done.await(100, TimeUnit.MILLISECONDS)) {
                    val abandoned = requestId != null && activeRequestId != requestId
                    if (abandoned || !isActive || System.currentTimeMillis() - started > SYNTHESIS_TIMEOUT_MS) {
                        socket.cancel()
                        return@withContext false
                    }
                }
                if (audio.size() == 0) return@withContext false
                file.parentFile?.mkdirs()
                val part = File(file.path + ".part")
                part.writeBytes(audio.toByteArray())
                part.renameTo(file)
            } catch (e: Exception) {
                Log.w("ReaderTts", "synthesis failed chars=${text.length}", e)
                false
            } finally {
                pendingSyntheses.remove(file.absolutePath, job)
            }
        }

    /** Marks a cache file as just used and trims the cache, oldest files first. */
    fun touchFile(file: File) {
        file.setLastModified(System.currentTimeMillis())
        val files = cacheDir().listFiles { f -> f.name.endsWith(".mp3") } ?: return
        var total = files.sumOf { it.length() }
        for (old in files.sortedBy { it.lastModified() }) {
            if (total <= CACHE_LIMIT_BYTES) break
            if (old == file) continue
            total -= old.length()
            old.delete()
        }
    }

    private fun ssml(text: String, voiceName: String): String {
        val escaped = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
        return "<speak version='1.0' xmlns='http://www.w3.org/2001/10/synthesis' xml:lang='zh-CN'>" +
            "<voice name='$voiceName'><prosody pitch='+0Hz' rate='+0%' volume='+0%'>$escaped</prosody></voice></speak>"
    }
}
