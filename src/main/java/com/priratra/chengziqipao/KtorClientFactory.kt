package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.HttpRedirect
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json

/** The catalogue's HTTP client: redirects followed, 8 s request timeout, JSON bodies, no HTTP cache. */
object KtorClientFactory {
    fun create(): HttpClient = HttpClient(OkHttp) {
        install(HttpRedirect)
        install(HttpTimeout) { requestTimeoutMillis = 8000L }
        install(ContentNegotiation) { json(CategoryConstants.lazyCache) }
        engine { config { cache(null) } }
    }
}
