/*
 * Checks the data layer without any UI. It covers how BookListStore and SettingsStore split data
 * between library_prefs and hashed cache files, how BookRepository matches search keywords and
 * ranks covers, and how it picks a detail and a refresh result. The network tests give
 * BookRepository Ktor clients backed by MockEngine, which answers according to host and path.
 * setUp puts the test application into ActivityHolder.appContext before each test.
 */
package com.priratra.chengziqipao

import android.content.Context
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DataLayerTest {
    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        // Makes the stores' files and prefs resolve against this test application.
        ActivityHolder.appContext = context
    }

    @Test
    fun shelfListsStayInPrefsAndLargeValuesGoToTheBookDataCacheFiles() {
        val store = BookListStore()
        // Saves 201 books, but reading back must yield 200, with 书1 still first.
        store.saveFavorites((1..201).map { BookSummary(id = it, title = "书$it") })
        val favorites = store.readBookList("library_favorites_v1")
        assertEquals(200, favorites.size)
        assertEquals("书1", favorites.first().title)
        // A shelf list stays in the prefs; mode 0 is MODE_PRIVATE.
        assertTrue(context.getSharedPreferences("library_prefs", 0).contains("library_favorites_v1"))

        val settings = SettingsStore()
        settings.writeValue("novel_book_index_v3", "{\"version\":4}")
        val digest = MessageDigest.getInstance("SHA-256").digest("novel_book_index_v3".toByteArray())
        // The file name is the key's SHA-256 as 64 lowercase hex digits, two per byte, plus .json
        // inside book_data_cache.
        val file = File(context.filesDir, "book_data_cache/" + digest.joinToString("") { "%02x".format(it) } + ".json")
        assertEquals("{\"version\":4}", file.readText())
        // The value is written to the file only, not to the prefs.
        assertFalse(context.getSharedPreferences("library_prefs", 0).contains("novel_book_index_v3"))

        // A large value still held in the old prefs is read from there once and moved to its file.
        context.getSharedPreferences("library_prefs", 0).edit().putString("home_config_cache_v2", "{}").commit()
        // Reading a key still held in the old prefs returns its value and also writes the file
        // checked next.
        assertEquals("{}", settings.readValue("home_config_cache_v2"))
        assertEquals("{}", ActivityHolder.cacheFileFor("home_config_cache_v2")!!.readText())
    }

    @Test
    fun searchMatchesNormalizedTitlesAndNeedsTwoCharacters() {
        val book = BookSummary(id = 1, title = "三体（全集）", author = "刘慈欣")
        // Surrounding spaces and the title brackets must not stop a match against the title with
        // its suffix.
        assertTrue(BookRepository.matchesSearch(book, " 《三体》 "))
        // The assertions require the two characters to match even in reverse order.
        assertTrue(BookRepository.matchesSearch(book, "体三"))
        assertTrue(BookRepository.matchesSearch(book, "刘慈欣"))
        // A single-character keyword must match nothing.
        assertFalse(BookRepository.matchesSearch(book, "三"))
        assertFalse(BookRepository.matchesSearch(book, "球状闪电"))
    }

    @Test
    fun coverScoreRanksCachedCoversFirstAndPlaceholdersBelowPlainUrls() {
        // The MockEngine answers every request with an empty body, so no real network is reached.
        val repository = BookRepository(httpClient = HttpClient(MockEngine { respond("") }))
        val cached = BookSummary(id = 1, coverUrl = "https://x/a.jpg", localCoverCached = true, localCoverWidth = 800, localCoverHeight = 700)
        val large = BookSummary(id = 1, coverUrl = "https://cdn.example/raw/master/cover_1200.jpg")
        val plain = BookSummary(id = 1, coverUrl = "http://x/cover")
        val placeholder = BookSummary(id = 1, coverUrl = "https://x/default.jpg")
        val none = BookSummary(id = 1)
        val scores = listOf(cached, large, plain, placeholder, none).map(repository::coverScore)
        // A descending order means cached, large-URL, plain, placeholder and missing covers score
        // in that order.
        assertEquals(scores.sortedDescending(), scores)
        assertEquals(3_000_000, scores.first())
    }

    @Test
    fun bookDetailComesFromTheBaseThatHoldsTheSameBookWithEpisodesInOrder() = runBlocking {
        // The trailing slash is stored on purpose; the detail assertion below expects the base
        // without it.
        context.getSharedPreferences("welfare_config_cache", 0).edit().putString("NovelApi", "https://b.example/").commit()
        val engine = MockEngine { request ->
            val body = when {
                // Any refresh call gets a different title, so the refresh is expected to detect a
                // mismatch.
                request.url.encodedPath.endsWith("/refresh") -> "{\"title\":\"球状闪电\"}"
                // Only b.example returns the same book, with episodes listed out of order; every
                // other host returns a book with another title.
                request.url.host == "b.example" ->
                    "{\"id\":7,\"title\":\"三体\",\"episodes\":[{\"id\":12,\"title\":\"第十二章\",\"sort_order\":2}," +
                        "{\"id\":11,\"title\":\"第十一章\",\"sort_order\":1}]}"
                else -> "{\"id\":7,\"title\":\"球状闪电\",\"episodes\":[{\"id\":1,\"title\":\"第一章\"}]}"
            }
            respond(body, headers = headersOf(HttpHeaders.ContentType, "application/json"))
        }
        // Ktor decodes JSON bodies with the app's own CategoryConstants.lazyCache configuration.
        val repository = BookRepository(httpClient = HttpClient(engine) { install(ContentNegotiation) { json(CategoryConstants.lazyCache) } })
        val book = BookSummary(id = 7, title = "三体", localDetailApiBase = "https://a.example")

        val detail = repository.fetchBookDetail(book)
        assertEquals("三体", detail.title)
        // The episodes are sorted by sort_order (11 has 1, 12 has 2), not kept in response order.
        assertEquals(listOf(11, 12), detail.episodes.map { it.id })
        // The base that held the matching book is recorded, because a.example returned another
        // title.
        assertEquals("https://b.example", detail.localDetailApiBase)

        val hint = repository.refreshBook(book)
        assertFalse(hint.ok)
        // A refresh that returns another title must fail with an error mentioning another book and
        // yield no title.
        assertTrue(hint.lastError!!.contains("another book"))
        assertNull(hint.title)
    }
}
