/*
 * Checks that the app's network clients reach the local server and get answers computed from its
 * data. A Ktor client decodes a paged, searchable book list, and a plain OkHttp client checks that
 * sign-in hands out a uid tied to the device id. Both tests make real HTTP calls under Robolectric
 * with a plain Application, so they fail whenever the server is not running.
 */
package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.call.body
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.request.get
import io.ktor.serialization.kotlinx.json.json
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The app's fixed hosts reach the local server (stubs/server) through the pom's setting (hosts file and trust store).
 * Needs the server running: stubs/server/server.sh start (.ci/run starts it before mvn -B verify).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class LocalServerTest {
    @Test
    fun ktorGetsBookPagesComputedFromTheDataSet() = runBlocking {
        // Unknown keys are ignored, so the decoder needs only the fields BooksResponse declares;
        // use closes the client and its engine even when an assertion throws.
        HttpClient(OkHttp) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }.use { client ->
            val page = client.get("https://novel.example/api/books?page=1&pageSize=5").body<BooksResponse>()
            assertEquals(5, page.items.size)
            // hasMore is true on page 1 with a page size of 5, so the data set must hold more than
            // five books.
            assertTrue(page.hasMore)
            val found = client.get("https://novel.example/api/books?page=1&pageSize=5&q=陈默").body<BooksResponse>()
            // The search term narrows the result to exactly one book, with this title.
            assertEquals(listOf("夜雨巷口"), found.items.map { it.title })
        }
    }

    @Test
    fun okHttpSignInGivesOneUidPerDevice() {
        val client = OkHttpClient()
        // Posts the device as boxId and parses the reply body as JSON; use closes the response
        // after the body is read.
        fun login(device: String) = client.newCall(
            Request.Builder().url("https://backend.example/api/novel/login/new/login")
                .post("""{"boxId":"$device","loginType":2,"adId":0}""".toRequestBody("application/json".toMediaType())).build()
        ).execute().use { JSONObject(it.body!!.string()) }
        val first = login("device-a")
        assertEquals(200, first.getInt("code"))
        // Two sign-ins from the same device must return the same uid, and a different device must
        // get a different one.
        assertEquals(first.getString("uid"), login("device-a").getString("uid"))
        assertNotEquals(first.getString("uid"), login("device-b").getString("uid"))
    }
}
