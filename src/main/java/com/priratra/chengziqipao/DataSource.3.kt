package com.priratra.chengziqipao

import io.ktor.client.HttpClient
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// This file is part of the DataSource class. It holds the startup preloading and warm-up steps,
// which run the home config, category batches and book list fetches in order.
// Members used here but declared in other parts:
//   suspend fun loadListenConfig(b1: Boolean): ListenConfig
//   fun loadLocalBookIndex(): LocalBookIndex
//   suspend fun refreshBookShelf()
//   fun buildStartupSnapshot(): BookstoreStartupSnapshot
//   fun normalizeStartupSnapshot(snapshot: BookstoreStartupSnapshot): BookstoreStartupSnapshot
//   suspend fun prefetchSections(i1: Int, l1: Long)
//   fun warmUp(config: HomeConfig, s1: String, z3: Boolean)
//   suspend fun fetchBooks(i1: Int, i3: Int, s1: String, s2: String?)
//   fun applySnapshot(snapshot: BookstoreStartupSnapshot, s1: String, z3: Boolean)
//   fun reportProgress(config: HomeConfig?, s1: String, i1: Int)
class DataSource(
    val httpClient: HttpClient,
    val keyValueStore: PrefsStore,
) {
    var criticalReady = false
    var extrasLoaded = false
    var timestamp = 0L
    val cache = LinkedHashMap<String, Any?>()
    val pendingCache = LinkedHashMap<String, Any?>()
    val codec = Mutex()
    val detailGate = Mutex()

    /**
     * The whole run holds detailGate, so a concurrent caller waits and then returns once
     * extrasLoaded is set. A failure in the batched fetches is not caught, so extrasLoaded stays
     * false and the next call starts over.
     */
    suspend fun preloadSections() = detailGate.withLock {
        if (extrasLoaded) return@withLock
        runStartupWarmup()
        // Tabs 2 and 3 plus six categories give eight requests. chunked(2) turns them into four
        // pairs, and the first element is passed as the page.
        val batches = buildList {
            (2..3).forEach { tabId -> add(Triple(tabId, "recommend", true)) }
            listOf("new", "male", "female", "fiction", "danmei", "finished").forEach { categoryKey ->
                add(Triple(2, categoryKey, false))
            }
        }.chunked(2)
        batches.forEach { batch ->
            coroutineScope {
                batch.forEach { (page, categoryKey, _) ->
                    launch { fetchBooks(page, 30, categoryKey, null) }
                }
            }
            delay(80)
        }
        // The remaining steps are best effort: a failed step is skipped and the warm-up goes on.
        try {
            refreshBookShelf()
        } catch (t: Throwable) {
        }
        delay(160)
        try {
            prefetchSections(18, 180)
        } catch (t: Throwable) {
        }
        try {
            refreshBookShelf()
        } catch (t: Throwable) {
        }
        try {
            loadListenConfig(true)
        } catch (t: Throwable) {
        }
        try {
            fetchBooks(0, 30, "recommend", null)
        } catch (t: Throwable) {
        }
        listOf("new", "male", "female", "radio").forEach { categoryKey ->
            try {
                fetchBooks(0, 30, categoryKey, null)
            } catch (t: Throwable) {
            }
            delay(120)
        }
        extrasLoaded = true
    }

    suspend fun runStartupWarmup() = codec.withLock {
        // The flag is checked under codec, so concurrent callers run the warm-up only once.
        if (criticalReady) return@withLock
        // A snapshot that fails to decode becomes null, and so does one with no tab books. Either
        // way the page cache is used instead.
        val startupSnapshot = keyValueStore.readValue("bookstore_startup_snapshot_v1")?.let { raw ->
            runCatching {
                AppContext.json.decodeFromString(BookstoreStartupSnapshot.serializer(), raw)
            }.getOrNull()
        }?.takeIf { it.hasAnyTabBooks() }
        if (startupSnapshot != null) {
            applySnapshot(normalizeStartupSnapshot(startupSnapshot), "compact-cache-ready", false)
        } else {
            buildStartupSnapshot().takeIf { it.hasAnyTabBooks() }?.let {
                applySnapshot(it, "page-cache-ready", false)
            }
        }
        loadLocalBookIndex()
        reportProgress(null, "local-ready", 1)
        val startupHomeConfig = coroutineScope { loadHomeConfig() }
        val startupCategoryBatches = AppContext.categoryKeys
            .filterNot { it == "recommend" }
            .chunked(2)
        // Categories are fetched two at a time. Progress labels count from 1, as in
        // "categories-1".
        startupCategoryBatches.forEachIndexed { index, batch ->
            coroutineScope {
                batch.forEach { categoryKey ->
                    launch { fetchBooks(0, 30, categoryKey, null) }
                }
            }
            reportProgress(startupHomeConfig, "categories-${index + 1}", 4)
            delay(60)
        }
        // This is set only after every batch finishes. An exception above leaves it false, so a
        // later call repeats the warm-up.
        criticalReady = true
        warmUp(startupHomeConfig, "critical-ready", true)
    }
}
