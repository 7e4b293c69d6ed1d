/*
 * Exercises BookRepository, the paging and section loaders and the start-up merger against a Ktor
 * MockEngine whose answer depends on each URL, recording every requested URL. It runs under a
 * plain Application instead of MyApplication; setUp puts the context on ActivityHolder and seeds
 * the NovelApi and AudioApi base URLs in welfare_config_cache. Suspending calls run inside
 * runBlocking, and results are read back from the Compose state holders passed in.
 */
package com.priratra.chengziqipao

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import io.ktor.client.HttpClient
import io.ktor.client.engine.mock.MockEngine
import io.ktor.client.engine.mock.respond
import io.ktor.client.engine.mock.respondError
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import io.ktor.http.Url
import io.ktor.http.headersOf
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.runBlocking
import kotlin.coroutines.EmptyCoroutineContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The rules under the bookstore, its lists and the search, on a mocked API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class StoreRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * JUnit builds a new instance per test, so this starts empty each test; tests with several
     * phases clear it between them.
     */
    private val requests = mutableListOf<Url>()

    @Before
    fun setUp() {
        val context = RuntimeEnvironment.getApplication()
        ActivityHolder.appContext = context
        // commit() writes synchronously, so the base URLs are stored before any repository is
        // made.
        context.getSharedPreferences("welfare_config_cache", 0).edit()
            .putString("NovelApi", "https://n.example").putString("AudioApi", "https://a.example").commit()
    }

    /** A repository whose API answers each request with answer(url): a JSON body, or null for a 500. */
    private fun repository(answer: (Url) -> String?) = BookRepository(httpClient = HttpClient(MockEngine { request ->
        requests += request.url
        // A non-null answer becomes a 200 JSON body; null becomes a 500, which is how a test makes
        // one endpoint fail.
        answer(request.url)?.let { respond(it, headers = headersOf(HttpHeaders.ContentType, "application/json")) }
            ?: respondError(HttpStatusCode.InternalServerError)
    }) { install(ContentNegotiation) { json(CategoryConstants.lazyCache) } })

    /**
     * Example: page(1 to "一", hasMore = true) gives
     * {"items":[{"id":1,"title":"一"}],"hasMore":true}; titles are inserted unescaped.
     */
    private fun page(vararg books: Pair<Int, String>, hasMore: Boolean = false) =
        books.joinToString(",", "{\"items\":[", "],\"hasMore\":$hasMore}") { (id, title) -> "{\"id\":$id,\"title\":\"$title\"}" }

    @Test
    fun searchFallsBackFromTheSearchApiToTheFilteredListAndThenToACategoryScan() = runBlocking {
        // /api/search fails: the list for the keyword is filtered to matching books, each once
        val listed = repository { url ->
            if (url.encodedPath == "/api/books") page(1 to "三体", 2 to "球状闪电", 1 to "三体") else null
        }.searchBooks("三体", 1, 10)
        // The repeated id 1 appears once, and 球状闪电 is dropped because it does not contain the
        // keyword.
        assertEquals(listOf(1), listed.items.map { it.id })
        // The search endpoint is tried first, and the keyword list only after it fails.
        assertEquals(listOf("/api/search", "/api/books"), requests.map { it.encodedPath })
        assertEquals("三体", requests[1].parameters["q"])

        // both fail: the categories are scanned, recommend first, until enough books match
        requests.clear()
        // Only the recommend tab answers, so both keyword requests fail and the scan runs.
        val scanned = repository { url ->
            if (url.parameters["tab"] == "recommend") page(5 to "三体前传", 6 to "别的书") else null
        }.searchBooks("三体", 1, 1)
        // Page size 1 means one match is enough: 三体前传 contains the keyword, 别的书 does not.
        assertEquals(listOf(5), scanned.items.map { it.id })
        assertEquals(listOf("/api/search", "/api/books", "/api/books"), requests.map { it.encodedPath })
        // The scan request carries no q parameter, which sets it apart from the keyword list
        // request.
        assertEquals(listOf("三体", null), requests.drop(1).map { it.parameters["q"] })
        // Recommend is scanned first, and once its one match fills the page no other category is
        // requested.
        assertEquals("recommend", requests[2].parameters["tab"])
    }

    @Test
    fun loadingMoreAppendsTheNextPageWithoutRepeatsAndStopsAfterAFailedPage() = runBlocking {
        // Only page 2 answers; every other page gets a 500.
        val repository = repository { url ->
            if (url.parameters["page"] == "2") page(2 to "二", 3 to "三", hasMore = true) else null
        }
        val selected = mutableStateOf("男频")
        val books = mutableStateOf(listOf(BookSummary(id = 1, title = "一"), BookSummary(id = 2, title = "二")))
        val page = mutableStateOf(1)
        val hasMore = mutableStateOf(true)
        val loading = mutableStateOf(true)
        // Trace: page 2 brings ids 2 and 3; 2 is already held, so the list becomes [1, 2, 3], page
        // becomes 2 and hasMore takes the answer's true.
        loadMoreBooks(repository, 2, "male", selected, books, page, hasMore, loading)
        assertEquals(listOf(1, 2, 3), books.value.map { it.id })
        assertEquals(2, page.value)
        assertTrue(hasMore.value)
        assertFalse(loading.value)
        assertEquals("male", requests.single().parameters["tab"])

        // Page 3 fails: hasMore turns false and page stays 2.
        loadMoreBooks(repository, 3, "male", selected, books, page, hasMore, loading)
        assertFalse(hasMore.value)
        assertEquals(2, page.value)

        // a page that arrives after the user picked another category is dropped
        selected.value = "女频"
        loading.value = true
        // The request is for male while selected now holds 女频, so the answer is dropped and
        // loading is left true.
        loadMoreBooks(repository, 2, "male", selected, books, page, mutableStateOf(true), loading)
        assertEquals(3, books.value.size)
        assertTrue(loading.value)
    }

    @Test
    fun aSectionWhoseApiFailsStaysEmptyAndIsFetchedAgainOnTheNextLoad() = runBlocking {
        // Only tab=good answers; tab=bad gets a 500.
        val repository = repository { url -> if (url.parameters["tab"] == "good") page(7 to "七") else null }
        val tab = HomeConfigTab(
            key = "fiction",
            sections = listOf(
                HomeConfigSection(id = "good", api = "https://n.example/api/books?tab=good"),
                HomeConfigSection(id = "bad", api = "https://n.example/api/books?tab=bad"),
            )
        )
        val sections = mutableStateOf<Map<String, List<BookSummary>>>(emptyMap())
        val loader = HomeDataLoader(repository)
        loader.loadSectionsForTab(tab, mutableStateOf(true), sections)
        assertEquals(listOf(7), sections.value["good"]?.map { it.id })
        // The failed section is stored as an empty list, not left out of the map.
        assertEquals(emptyList<BookSummary>(), sections.value["bad"])

        requests.clear()
        loader.loadSectionsForTab(tab, mutableStateOf(false), sections)
        // On the next load only the empty section is requested again; the filled one keeps its
        // books.
        assertEquals(listOf("bad"), requests.map { it.parameters["tab"] })
    }

    /** The start-up lists: recommend takes every book the pages brought, a category its own cached first page. */
    @Test
    fun startupListsComeFromTheBooksAndPagesTheBookstoreCached() = runBlocking {
        val repository = repository { url -> if (url.parameters["page"] == "1") page(1 to "一", 2 to "二") else page(4 to "四") }
        repository.fetchBooksPage(pageSize = 30, category = "male")
        repository.fetchBooksPage(page = 2, pageSize = 30, category = "male")
        // Trace: male answers from its cached first page, ids 1 and 2; page 2's id 4 is not
        // included.
        assertEquals(setOf(1, 2), repository.fetchBooks("male").map { it.id }.toSet())
        // Recommend takes every book either page brought: 1, 2 and 4.
        assertEquals(setOf(1, 2, 4), repository.fetchBooks("recommend").map { it.id }.toSet())
    }

    @Test
    fun aBookstoreTabSyncsAgainEachTimeItIsOpened() = runBlocking {
        // The answer ignores the URL, so every load gets one book.
        val repository = repository { page(1 to "一") }
        val books = mutableStateOf(mapOf("other" to listOf(BookSummary(id = 9, title = "九"))))
        val loader = BookstoreCategoryLoader(
            EventLogger(), "male", repository, mutableSetOf(), mutableStateOf("男生"), mutableStateOf(null), books, mutableStateOf(false)
        )
        loader.load()
        loader.load()
        // Both loads send refresh=true, so opening the tab again is not served from cache.
        assertEquals(listOf("true", "true"), requests.map { it.parameters["refresh"] })
    }

    @Test
    fun aListWhoseFirstPageFailsShowsItsEmptyState() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Every request fails, so the first page cannot load and the empty-state text must appear
        // within 5 s.
        activity.setContent { BookListScreen(repository { null }, "男生最爱", "male", {}, {}) }
        compose.waitUntil(5_000) { compose.onAllNodesWithText("没有找到相关内容").fetchSemanticsNodes().isNotEmpty() }
    }

    /** A start-up snapshot fills only the lists the bookstore lacks, drops empty ones and ranks covers first. */
    @Test
    fun startupSnapshotFillsOnlyMissingLists() {
        val kept = listOf(BookSummary(id = 1, title = "已加载"))
        val plain = BookSummary(id = 2, title = "无封面")
        val covered = BookSummary(id = 3, title = "有封面", coverUrl = "https://c.example/cover.jpg")
        val config = HomeConfig(listOf(HomeConfigTab(key = "t", title = "推荐")))
        // Lists a and b hold one book each in the snapshot, c is empty, and section s holds an
        // uncovered book before a covered one.
        val snapshot = mutableStateOf(BookstoreStartupSnapshot(
            config, mapOf("a" to listOf(plain), "b" to listOf(plain), "c" to emptyList()), mapOf("s" to listOf(plain, covered)), 1L
        ))
        val configState = mutableStateOf<Any?>(null)
        val tabBooks = mutableStateOf(mapOf("a" to kept))
        val sectionBooks = mutableStateOf(emptyMap<String, List<BookSummary>>())
        val errorMessage = mutableStateOf<String?>("网络异常")
        StartupStateMerger(snapshot, null, configState, tabBooks, sectionBooks, errorMessage).merge(CoroutineScope(EmptyCoroutineContext))
        assertEquals(config, configState.value)
        // a keeps its already loaded list, b comes from the snapshot, and c is dropped because it
        // is empty.
        assertEquals(mapOf("a" to kept, "b" to listOf(plain)), tabBooks.value)
        // The covered book moves ahead of the uncovered one.
        assertEquals(listOf(covered, plain), sectionBooks.value["s"])
        // A successful merge clears the earlier 网络异常 message.
        assertEquals(null, errorMessage.value)
    }
}
