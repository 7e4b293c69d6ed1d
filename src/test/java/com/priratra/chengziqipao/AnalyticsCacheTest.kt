/*
 * Runs under Robolectric with a plain Application that setUp stores in ActivityHolder.appContext
 * before each test. The tests cover four things: the behaviour tracker's pending list kept in
 * SharedPreferences, the one-time move of large legacy values out of library_prefs, trimming the
 * chapter cache by total size, and loading a cover's pixel size. The pending and waitUntil helpers
 * let the tracker test poll work that finishes on other threads. setHttpClient swaps HttpUtil's
 * static client by reflection, so one test can first block every request and then let requests
 * through.
 */
package com.priratra.chengziqipao

import android.app.Application
import android.content.Context
import com.priratra.chengziqipao.api.manager.TokenManager
import com.priratra.chengziqipao.api.model.LoginResponse
import com.priratra.chengziqipao.api.util.HttpUtil
import com.priratra.chengziqipao.utils.UserBehaviorTracker
import java.io.File
import java.io.RandomAccessFile
import java.net.InetSocketAddress
import java.net.Proxy
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/** Behaviour records sent to tracking.example (the local server), the book data files and the app's caches. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AnalyticsCacheTest {
    /**
     * Set fresh in setUp for each test; the helpers read preferences through it.
     */
    private lateinit var app: Application

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        // Code under test that reads ActivityHolder.appContext finds this test application.
        ActivityHolder.appContext = app
    }

    /**
     * Counts the entries of the JSON array stored under pending_behaviors; a missing key falls
     * back to "[]", which counts as 0.
     */
    private fun pending(): Int = JSONArray(
        app.getSharedPreferences("user_behavior_prefs", Context.MODE_PRIVATE).getString("pending_behaviors", "[]")
    ).length()

    /**
     * Polls every 50 ms for up to 20 seconds, then asserts the condition once more, so a timeout
     * fails the test instead of returning quietly.
     */
    private fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(condition())
    }

    private fun setHttpClient(client: OkHttpClient?) {
        // Passing null as the receiver only works for a static field, so this replaces the one
        // client shared by every HttpUtil caller.
        HttpUtil::class.java.getDeclaredField("client").apply { isAccessible = true }.set(null, client)
    }

    @Test
    fun recordsMadeOfflineWaitInThePendingListAndGoOutInBatchesOnceTheServerAnswers() {
        // Stores a token and uid parsed into a LoginResponse before the tracker is initialised.
        TokenManager.getInstance(app).saveToken(HttpUtil.fromJson("""{"token":"stub-t","uid":"1"}""", LoginResponse::class.java))
        val tracker = UserBehaviorTracker.getInstance()
        tracker.init(app)
        // offline: every connection goes to a closed port
        setHttpClient(OkHttpClient.Builder().proxy(Proxy(Proxy.Type.HTTP, InetSocketAddress("127.0.0.1", 1))).build())
        // Four clicks with distinct labels, from 书0 to 书3, each of which the assertions below
        // expect to land in the pending list.
        repeat(4) { EventLogger.trackUserClick(EventName.NOVEL_FAVORITE, TrackingContext.BOOKSHELF, "收藏", "书$it") }
        // (records that earlier tests' screens still had in flight may join them)
        waitUntil { pending() >= 4 }

        // the next start finds them again; once the server answers, each flush sends one batch of three
        setHttpClient(null)
        // A second init plays the part of the next app start, which must pick up the stored list.
        tracker.init(app)
        // Snapshot instead of the constant 4, because leftovers from earlier tests may make the
        // list longer.
        val waiting = pending()
        tracker.flushPendingBehaviors()
        // The first flush must remove exactly one batch of three; for example, 5 waiting leaves 2.
        waitUntil { pending() == waiting - 3 }
        // Drains the rest one flush at a time until nothing is pending.
        while (pending() > 0) {
            val before = pending()
            tracker.flushPendingBehaviors()
            // maxOf keeps a short last batch valid: with 2 left, the expected count is 0, not -1.
            waitUntil { pending() == maxOf(0, before - 3) }
        }
    }

    @Test
    fun legacyLargeValuesMoveOutOfLibraryPrefsOnce() {
        val prefs = app.getSharedPreferences("library_prefs", Context.MODE_PRIVATE)
        // commit writes synchronously, so the migration below already sees both keys.
        prefs.edit().putString("home_config_cache_v2", "{\"tabs\":[]}").putString("library_favorites_v1", "[]").commit()
        ActivityHolder.migrateLegacyCache()
        // The moved value must reach its cache file unchanged, and the key must leave the prefs.
        assertEquals("{\"tabs\":[]}", ActivityHolder.cacheFileFor("home_config_cache_v2")!!.readText())
        assertFalse(prefs.contains("home_config_cache_v2"))
        // small values stay in the prefs
        assertTrue(prefs.contains("library_favorites_v1"))

        // the move runs once: a later legacy value stays where it is
        prefs.edit().putString("listen_config_cache_v2", "{}").commit()
        // The second call must leave the newly added legacy key alone, since the move runs only
        // once.
        ActivityHolder.migrateLegacyCache()
        assertTrue(prefs.contains("listen_config_cache_v2"))
        // cacheFileFor still returns a path for the key, but no file may exist there.
        assertFalse(ActivityHolder.cacheFileFor("listen_config_cache_v2")!!.exists())
    }

    @Test
    fun chapterCachePastTwoHundredMegabytesLosesItsOldestFiles() {
        // The chapter cache directory that clearChapterCache is expected to trim.
        val dir = File(app.filesDir, "chapter_contents_v12").apply { mkdirs() }
        // sparse files: 3 x 90 MB = 270 MB
        val files = (1..3).map { i ->
            File(dir, "c$i.txt").also {
                // setLength gives each file a length of 90 MiB without writing data, so all three
                // report 270 MiB together.
                RandomAccessFile(it, "rw").use { raf -> raf.setLength(90L * 1024 * 1024) }
                // Modification times of 100,000, 200,000 and 300,000 ms make c1 the oldest.
                it.setLastModified(i * 100_000L)
            }
        }
        // Dropping only c1 leaves 180 MiB, which is below the 200 MiB limit, so trimming should
        // stop there.
        CoverCacheUtils.clearChapterCache()
        assertFalse(files[0].exists())
        assertTrue(files[1].exists() && files[2].exists())
    }

    /**
     * Native graphics mode lets the loader decode real pixels into a bitmap.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCoverLoadsFromTheCdnThroughTheAppsImageLoader() = runBlocking {
        val info = CoverCacheUtils.loadCoverInfo(BookSummary(id = 101, title = "青灯照雪", coverUrl = "https://cdn.example/covers/101.png"))
        assertNotNull(info)
        // Both dimensions must be positive, which shows the image was actually decoded.
        assertTrue(info!!.widthPx > 0 && info.heightPx > 0)
    }
}
