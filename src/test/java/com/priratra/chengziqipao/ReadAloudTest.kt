/*
 * Exercises the read-aloud player end to end under Robolectric. PlayerHolder.start drives chapter
 * loading, ReaderTtsEngine splits the text into chunks and caches each chunk's audio, and the
 * shadowed MediaPlayer plays each chunk on the main looper's fake clock. Progress is read from
 * ReaderSettingsStore.settings, which the tests poll with waitUntil while advancing that clock.
 * Other tests press the notification's buttons, make the WebSocket fail so Android TextToSpeech
 * takes over, and check the chunking rules directly. PlayerHolder and the engine's URL are shared
 * objects, so every test ends by stopping the player and restoring the URL.
 */
package com.priratra.chengziqipao

import android.content.Context
import android.app.NotificationManager
import android.media.MediaPlayer
import android.media.PlaybackParams
import android.os.Looper
import android.speech.tts.TextToSpeech
import java.time.Duration
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class, shadows = [ReadAloudTest.SpeedShadow::class])
class ReadAloudTest {
    /** Robolectric's MediaPlayer has no playback params (a native call there); this one keeps them. */
    @Implements(MediaPlayer::class)
    class SpeedShadow : ShadowMediaPlayer() {
        /**
         * Starts with default params, so getPlaybackParams has a value to return before anything
         * sets a speed.
         */
        private var params = PlaybackParams()

        @Implementation
        protected fun getPlaybackParams(): PlaybackParams = params

        /**
         * Keeps the last params set, so a speed the player applies reads back unchanged.
         */
        @Implementation
        protected fun setPlaybackParams(value: PlaybackParams) {
            params = value
        }
    }

    private lateinit var context: Context
    /**
     * The book and its three chapters handed to PlayerHolder; a chapter's text is fetched from the
     * server unless a test passes it in.
     */
    private val book = BookSummary(id = 101, title = "青灯照雪")
    private val episodes = listOf(
        Episode(id = 10101, title = "第一章 雪夜来客"),
        Episode(id = 10102, title = "第二章 油布包里的信"),
        Episode(id = 10103, title = "第三章 灯下对谈"),
    )

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        ActivityHolder.appContext = context
        // The shadowed MediaPlayer plays each chunk file for 300 ms of the main looper's clock
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(300, 0) }
    }

    @After
    fun tearDown() {
        // Stops the shared player after each test, so no playback carries over into the next one.
        PlayerHolder.stop(true)
        // The TextToSpeech fallback test points the engine at another host; this puts the usual
        // URL back.
        ReaderTtsEngine.webSocketUrl = "wss://tts.example/v1/speech"
    }

    private fun state() = ReaderSettingsStore.settings

    /**
     * Polls for up to 20 s of wall time. Each round advances the main looper's clock by 100 ms,
     * which moves on the 300 ms chunk playback and any posted callbacks, then sleeps 20 ms so
     * background fetches can finish; the timeout message includes the current state.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; state ${state()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
    }

    @Test
    fun listeningSkipsAnEmptyChapterThenReadsTheNextChunkByChunkFromTheCacheAndMovesOn() {
        // The first chapter is started with empty text, and the player moves past it to the second
        // chapter, which it loads itself.
        PlayerHolder.start(book, episodes, 0, "", 0)
        waitUntil("chapter 2 loaded") { state().episodeIndex == 1 && state().chapterText.isNotBlank() }
        assertEquals("第二章 油布包里的信", state().chapterTitle)
        val chunks = ReaderTtsEngine.splitIntoChunks(state().chapterText)
        assertTrue(chunks.size >= 2)
        // Reaching the last chunk's offset while playing means every chunk before it has been
        // fetched and reached.
        waitUntil("last chunk playing") { state().charOffset == chunks.last().charOffset && state().playing }
        for (chunk in chunks) {
            // Each chunk's audio came over the WebSocket from the stand-in (its MP3 frames) into the cache
            val file = ReaderTtsEngine.cacheFileFor(chunk.text, state().voiceId)
            assertTrue(file.isFile)
            // A first byte of 0xFF matches the start of an MP3 frame sync, so the cached file
            // holds audio rather than text.
            assertEquals(0xFF, file.readBytes()[0].toInt() and 0xff)
        }
        // When the last chunk finishes, the player moves on to the third chapter by itself.
        waitUntil("chapter 3 loaded") { state().episodeIndex == 2 && state().chapterText.isNotBlank() }
    }

    @Test
    fun notificationButtonsPauseResumeSkipAndStopThroughTheReceiver() {
        // Text passed in is read directly instead of fetched, so playback can start straight away.
        PlayerHolder.start(book, episodes, 0, "腊月的雪下了整整三天。山脚下的药庐只剩一盏青灯还亮着。", 0)
        waitUntil("playing") { PlayerHolder.currentPlayer?.isPlaying == true }
        val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
        // Each button broadcasts TTS_PLAYBACK_ACTION with its command to PlaybackControlReceiver
        fun tap(button: String) {
            // Idling first lets the latest notification update land; single() fails if there is
            // more than one notification, or more than one button with that title.
            shadowOf(Looper.getMainLooper()).idle()
            val actions = notifications.allNotifications.single().actions
            // Sending the action's PendingIntent takes the same broadcast path as a real tap.
            actions.single { it.title == button }.actionIntent.send()
            shadowOf(Looper.getMainLooper()).idle()
        }
        tap("暂停")
        // Pausing must change both the stored state and the MediaPlayer itself.
        assertFalse(state().playing)
        assertFalse(PlayerHolder.currentPlayer!!.isPlaying)
        tap("播放")
        assertTrue(state().playing)
        assertTrue(PlayerHolder.currentPlayer!!.isPlaying)
        tap("下一章")
        waitUntil("chapter 2") { state().episodeIndex == 1 && state().chapterText.isNotBlank() && state().playing }
        tap("上一章")
        waitUntil("chapter 1") { state().episodeIndex == 0 && state().chapterText.isNotBlank() && state().playing }
        assertEquals("第一章 雪夜来客", state().chapterTitle)
        // Closing ends the session and removes the notification.
        tap("关闭")
        assertFalse(state().active)
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun whenTheWebSocketFailsAndroidTextToSpeechReadsTheChapter() {
        // The WebSocket fails against this host, so the engine falls back to Android TextToSpeech.
        ReaderTtsEngine.webSocketUrl = "wss://tts-offline.example/v1/speech"
        // Marks Simplified Chinese as available in the shadow engine, so the fallback can speak
        // it.
        ShadowTextToSpeech.addLanguageAvailability(Locale.SIMPLIFIED_CHINESE)
        // A 4-character sentence and a 119-character sentence add up to 123, which is over the 120
        // limit, so the text splits into two chunks.
        val text = "第一句。" + "长".repeat(118) + "。"
        PlayerHolder.start(book, episodes.take(1), 0, text, 0)
        waitUntil("engine created") { PlayerHolder.tts != null }
        val shadow = shadowOf(PlayerHolder.tts)
        // The test calls the init listener with SUCCESS itself, which lets the engine start
        // speaking.
        shadow.onInitListener.onInit(TextToSpeech.SUCCESS)
        waitUntil("chapter spoken") { shadow.spokenTextList.size == 2 && !state().playing }
        // The spoken texts must equal the chunker's output, so the fallback reads the same chunks
        // in the same order.
        assertEquals(ReaderTtsEngine.splitIntoChunks(text).map { it.text }, shadow.spokenTextList)
    }

    @Test
    fun chunksEndAfterSentencesAndStayWithinTheLimit() {
        val a = "甲".repeat(50) + "。"
        val b = "乙".repeat(60) + "！"
        val c = "丙".repeat(30) + "\n"
        val long = "丁".repeat(250)
        val text = "\u3000\u3000" + a + b + c + "\n\n" + long
        val chunks = ReaderTtsEngine.splitIntoChunks(text)
        // a and b fit one chunk (113 characters with the indent); c would pass 120, so it starts the
        // next; the sentence of 250 is cut at 120
        assertEquals(listOf(a + b, "丙".repeat(30), "丁".repeat(120), "丁".repeat(120), "丁".repeat(10)), chunks.map { it.text })
        // The first chunk's offset is 2 because the two leading ideographic spaces are skipped;
        // the long run is cut at its start, then at +120 and +240, and 250 − 240 leaves 10
        // characters.
        assertEquals(listOf(2, text.indexOf('丙'), text.indexOf('丁'), text.indexOf('丁') + 120, text.indexOf('丁') + 240), chunks.map { it.charOffset })
        // Reading from an offset starts the first chunk there
        val fromB = ReaderTtsEngine.splitIntoChunks(text, text.indexOf('乙'))
        assertEquals(b + c.trim(), fromB[0].text)
        assertEquals(text.indexOf('乙'), fromB[0].charOffset)
        // Text made only of spaces, newlines and ideographic spaces gives no chunks.
        assertTrue(ReaderTtsEngine.splitIntoChunks(" \n\u3000 ").isEmpty())
    }
}
