package com.priratra.chengziqipao

import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.util.Log
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch

/**
 * The read-aloud player. start() reads a chapter: its text is split into chunks, TtsCacheWarmer
 * fetches each chunk's audio into the cache and AudioPlaybackJob plays the files in order; at the
 * chapter's end the next episode's text is loaded and read. When the WebSocket gives no audio for
 * a chapter, the Android TextToSpeech engine reads it. The state is ReaderSettingsStore.settings.
 */
object PlayerHolder {
    /** The current playback session; work of an older session stops. */
    @Volatile
    var sessionId = 0L

    @Volatile
    var currentPlayer: MediaPlayer? = null

    /** The chunk being played, by its index in the chapter's chunk list. */
    @Volatile
    var currentIndex = 0

    @Volatile
    var playWhenReady = false

    @JvmField
    var tts: TextToSpeech? = null

    @JvmField
    @Volatile
    var ttsLanguageAvailable = false

    @JvmField
    val ttsInitLatch = CountDownLatch(1)

    private val sessions = AtomicLong()
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var sessionJob: Job? = null

    /**
     * Starts reading a book's chapter aloud: the episodes, the chapter's index among them, its text
     * and the character to start at. A chapter without text is skipped.
     */
    fun start(book: BookSummary, episodes: List<Episode>, episodeIndex: Int, text: String, startOffset: Int) {
        playWhenReady = true
        open(book, episodes, episodeIndex, text, startOffset)
    }

    fun play() {
        playWhenReady = true
        val state = ReaderSettingsStore.settings
        if (sessionJob?.isActive != true) {
            // Nothing under way (finished, failed or stopped): read again from the current character
            if (state.active) read(state.charOffset)
            return
        }
        currentPlayer?.let { runCatching { it.start() } }
        ReaderSettingsStore.update(StateReducer(18))
        publishState()
    }

    fun pause() {
        playWhenReady = false
        currentPlayer?.let { runCatching { if (it.isPlaying) it.pause() } }
        tts?.stop()
        ReaderSettingsStore.update(StateReducer(13))
        publishState()
    }

    /** Stops reading; release also ends the listening (the floating player, session and notification go). */
    fun stop(release: Boolean) {
        newSession()
        playWhenReady = false
        currentPlayer?.let { runCatching { if (it.isPlaying) it.pause() } }
        ReaderSettingsStore.update {
            if (release) ListenPlaybackSnapshot(voiceId = voiceId, voiceName = voiceName, speed = speed) else StateReducer(13)(this)
        }
        publishState()
    }

    /** Reads the current chapter from a character on. */
    fun seekTo(charIndex: Int) {
        ReaderSettingsStore.update { copy(charOffset = charIndex) }
        if (ReaderSettingsStore.settings.active) read(charIndex)
    }

    /** Loads the text of the episode at index and reads it; an index outside the episodes does nothing. */
    fun selectEpisode(index: Int) {
        val state = ReaderSettingsStore.settings
        val book = state.book ?: return
        val episode = state.episodes.getOrNull(index) ?: return
        val id = newSession()
        ReaderSettingsStore.update {
            ChapterStateBuilder("", book, episodes, index, 0, voiceId, voiceName, speed).invoke(this) as ListenPlaybackSnapshot
        }
        publishState()
        val job = AppCoroutineScopes.appScope.launch(Dispatchers.IO, CoroutineStart.LAZY) {
            val text = try {
                EpisodeUrlResolver.fetchChapterContent(book, episode)
            } catch (e: Exception) {
                if (sessionId == id) {
                    ReaderSettingsStore.update(StateReducer(22))
                    publishState()
                }
                return@launch
            }
            if (sessionId == id) open(book, state.episodes, index, text, 0)
        }
        sessionJob = job
        job.start()
    }

    /** Reads aloud at another speed from now on. */
    fun setSpeed(speed: Float) {
        ReaderSettingsStore.update { copy(speed = speed) }
        refreshPlayback()
    }

    /** Reads the current chapter again from the current character, with the current voice and speed. */
    fun refreshPlayback() {
        val state = ReaderSettingsStore.settings
        if (state.active && sessionJob?.isActive == true) read(state.charOffset)
    }

    /** Shows the current state on the media session and the notification. */
    fun publishState() {
        mainHandler.post { MicrosoftReaderTts.publish(ReaderSettingsStore.settings) }
    }

    /** The chapter has been read: the next episode follows; after the last one reading stops. */
    fun onPlaybackFinished() {
        val state = ReaderSettingsStore.settings
        if (state.episodeIndex < state.episodes.lastIndex) {
            selectEpisode(state.episodeIndex + 1)
        } else {
            playWhenReady = false
            ReaderSettingsStore.update(StateReducer(13))
            publishState()
        }
    }

    private fun open(book: BookSummary, episodes: List<Episode>, episodeIndex: Int, text: String, startOffset: Int) {
        ReaderSettingsStore.update {
            ChapterStateBuilder(text, book, episodes, episodeIndex, startOffset, voiceId, voiceName, speed).invoke(this) as ListenPlaybackSnapshot
        }
        read(ReaderSettingsStore.settings.charOffset)
    }

    private fun newSession(): Long {
        val id = sessions.incrementAndGet()
        sessionId = id
        ReaderTtsEngine.activeRequestId = id
        sessionJob?.cancel()
        sessionJob = null
        tts?.stop()
        return id
    }

    private fun read(offset: Int) {
        val id = newSession()
        val chunks = ReaderTtsEngine.splitIntoChunks(ReaderSettingsStore.settings.chapterText, offset)
        if (chunks.isNotEmpty()) ReaderSettingsStore.update(StateReducer(19))
        publishState()
        sessionJob = AppCoroutineScopes.appScope.launch(Dispatchers.IO) {
            try {
                coroutineScope {
                    val downloads = Channel<DownloadedSpeech>(2)
                    val requests = Channel<TtsChunkRequest>()
                    launch { TtsCacheWarmer(chunks, id, downloads).warm() }
                    launch { relay(chunks, downloads, requests, id) }
                    AudioPlaybackJob(requests, id).run(this)
                }
            } catch (e: Exception) {
                Log.w("ReaderTts", "session $id ended: $e")
                if (sessionId == id) {
                    ReaderSettingsStore.update { copy(loading = false, playing = false) }
                    publishState()
                }
            }
        }
    }

    /** Hands the downloaded chunks to playback in order; with none from the WebSocket, TextToSpeech reads. */
    private suspend fun relay(
        chunks: List<SpeechChunk>,
        downloads: Channel<DownloadedSpeech>,
        requests: Channel<TtsChunkRequest>,
        id: Long,
    ) {
        try {
            var received = 0
            for (speech in downloads) {
                received++
                requests.send(TtsChunkRequest(chunks.indexOf(speech.chunk), speech.chunk, speech.file))
            }
            if (received == 0 && chunks.isNotEmpty() && sessionId == id) speakWithTextToSpeech(chunks, id)
        } finally {
            requests.close()
        }
    }

    private suspend fun speakWithTextToSpeech(chunks: List<SpeechChunk>, id: Long) {
        val engine = textToSpeech()
        while (!ttsInitLatch.await(100, TimeUnit.MILLISECONDS)) {
            currentCoroutineContext().ensureActive()
        }
        check(ttsLanguageAvailable) { "TextToSpeech has no Chinese voice" }
        for ((index, chunk) in chunks.withIndex()) {
            val utteranceId = "reader_tts_${id}_$index"
            do {
                while (!playWhenReady) {
                    if (sessionId != id) return
                    delay(100)
                }
                currentIndex = index
                ReaderSettingsStore.update { copy(charOffset = chunk.charOffset, loading = false, playing = true, error = null) }
                publishState()
                val latch = InitLatch()
                EpisodeService.latches[utteranceId] = latch
                try {
                    engine.setSpeechRate(ReaderSettingsStore.settings.speed)
                    engine.speak(chunk.text, TextToSpeech.QUEUE_FLUSH, null, utteranceId)
                    while (!latch.latch.await(100, TimeUnit.MILLISECONDS)) {
                        currentCoroutineContext().ensureActive()
                        if (sessionId != id) return
                        // Paused: the utterance is spoken again from its start on resume
                        if (!playWhenReady) break
                    }
                } finally {
                    EpisodeService.latches.remove(utteranceId)
                }
                val interrupted = latch.latch.count > 0
                check(interrupted || latch.ready) { "TextToSpeech failed on chunk $index" }
            } while (interrupted)
        }
    }

    private fun textToSpeech(): TextToSpeech =
        tts ?: synchronized(this) {
            tts ?: TextToSpeech(AppState.getAppContext()) { status -> mainHandler.post(TtsInitTask(status)) }.also { tts = it }
        }
}
