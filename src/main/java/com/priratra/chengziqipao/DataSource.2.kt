package com.priratra.chengziqipao

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import app.reflect.BookDetailMapper

// Local book index update and bookshelf refresh. The refresh gathers favourite and
// history books, fetches their covers and metadata in batches, and rewrites the saved
// local index.
class DataSource internal constructor(
    private val storage: KeyValueStorage,
    private val api: NovelApiClient,
    private val detailCacheStore: BookDetailCacheStore,
    private val coverProbe: CoverProbing,
    private val localCoverStore: LocalCoverStore,
) : BookRepository {
    private val badgeRefreshMutex = Mutex()

    private var localBookIndex: LocalBookIndex? = null

    private suspend fun updateLocalIndex(items: List<BookSummary>, extraBuckets: Set<String>) {
        if (items.isEmpty()) return
        // Shares this lock with the cover update in refreshBookShelf, so the two read-modify-write
        // passes on the index cannot overwrite each other.
        return badgeRefreshMutex.withLock {
            val appContext = AppContextHolder.appContext
            val now = System.currentTimeMillis()
            val current = loadLocalBookIndex().records.associateBy { BookDetailMapper.cacheKey(it.book) }.toMutableMap()
            // A record needs a non-blank title plus either a positive id or a non-blank source
            // URL. Other items are dropped silently.
            val valid = items.filter {
                !it.title.isBlank() && (it.id > 0 || it.sourceUrl?.let { url -> !url.isBlank() } == true)
            }
            for (item in valid) {
                val key = BookDetailMapper.cacheKey(item)
                val old = current[key]
                // Cover size, bytes, cached flag and failure time carry over only when the trimmed
                // cover URL is unchanged (two null URLs also count as unchanged). A new cover
                // resets them to zero, so it gets probed again.
                val sameCover = old?.book?.coverUrl?.trim() == item.coverUrl?.trim()
                current[key] = LocalBookRecord(
                    book = item.copy(
                        localCoverWidth = if (sameCover) old?.coverWidth ?: 0 else 0,
                        localCoverHeight = if (sameCover) old?.coverHeight ?: 0 else 0,
                        localCoverBytes = if (sameCover) old?.coverBytes ?: 0L else 0L,
                        localCoverCached = sameCover && old?.coverCached == true,
                    ),
                    buckets = (old?.buckets.orEmpty() + extraBuckets + categoryTags(item)),
                    firstSeenAtMillis = old?.firstSeenAtMillis?.takeIf { it > 0 } ?: now,
                    lastSeenAtMillis = now,
                    coverWidth = if (sameCover) old?.coverWidth ?: 0 else 0,
                    coverHeight = if (sameCover) old?.coverHeight ?: 0 else 0,
                    coverBytes = if (sameCover) old?.coverBytes ?: 0L else 0L,
                    coverCached = sameCover && old?.coverCached == true,
                    coverFailedAtMillis = if (sameCover) old?.coverFailedAtMillis ?: 0L else 0L,
                )
            }
            // Most recently seen records come first, with ties ordered by title. Anything past
            // 1200 is dropped, so the least recently seen books leave the index first.
            val next = LocalBookIndex(
                version = 4,
                records = current.values
                    .sortedWith(compareByDescending<LocalBookRecord> { it.lastSeenAtMillis }.thenBy { it.book.title })
                    .take(1200),
            )
            localBookIndex = next
            // A failed write is ignored. The in-memory index still holds the update.
            runCatching {
                storage.putString(BADGE_LOCAL_INDEX_KEY, detailJson.encodeToString(LocalBookIndex.serializer(), next))
            }
            Unit
        }
    }

    suspend fun refreshBookShelf() {
        // Any failure reading the saved lists yields no favourites. History is read first, so
        // distinctBy keeps the history copy of a duplicate.
        val favoriteRefs = runCatching {
            val store = BookListStore()
            (store.readBooks("library_history_v1") + store.readBooks("library_favorites_v1"))
                .filter { it.id > 0 && it.type.equals("reading", ignoreCase = true) && !it.source.equals("welfare", ignoreCase = true) }
                .distinctBy { BookDetailMapper.cacheKey(it) }
                .take(12)
        }.getOrDefault(emptyList())
        // Work goes in pairs with a pause after each pair. Twelve refs give six chunks and about
        // 480 ms of pauses.
        for (chunk in favoriteRefs.chunked(2)) {
            coroutineScope { chunk.forEach { ref -> cachedBookDetail(ref) } }
            delay(80L)
        }

        val favoriteKeys = LinkedHashSet<String>().apply { addAll(favoriteRefs.map { BookDetailMapper.cacheKey(it) }) }
        val appContext = AppContextHolder.appContext
        val now = System.currentTimeMillis()
        val recentHeat = buildList {
            addAll(loadRecommendations(page = 64, tab = null, pageSize = 14))
            addAll(loadRecommendations(page = 28, tab = null, pageSize = 10))
            listOf("new", "male", "female", "fiction", "danmei", "finished").forEach { tab ->
                addAll(loadRecommendations(page = 36, tab = tab, pageSize = 12))
            }
        }.distinctBy { BookDetailMapper.cacheKey(it) }
            .filter { !it.coverUrl.isNullOrBlank() }
            .filter { item -> !(item.localCoverWidth > 0 && item.localCoverHeight > 0 && item.localCoverCached) }
            .filter { item ->
                val failedAt = loadLocalBookIndex().records.firstOrNull { record ->
                    BookDetailMapper.cacheKey(record.book) == BookDetailMapper.cacheKey(item)
                }?.coverFailedAtMillis ?: 0L
                // A failed cover probe is retried after six hours.
                failedAt <= 0L || now - failedAt >= 21_600_000L
            }
        val coverResults = mutableMapOf<String, CoverProbeResult?>()
        for (chunk in recentHeat.chunked(2)) {
            coroutineScope { chunk.forEach { item -> coverResults[BookDetailMapper.cacheKey(item)] = probeCoverInfo(item) } }
            delay(80L)
        }
        if (coverResults.isNotEmpty()) {
            badgeRefreshMutex.withLock {
                val appContext = AppContextHolder.appContext
                val probedAt = System.currentTimeMillis()
                // The index is reloaded under the lock because it may have changed while covers
                // were being probed.
                val current = loadLocalBookIndex()
                val next = LocalBookIndex(
                    version = current.version,
                    records = current.records.map { record ->
                        val key = BookDetailMapper.cacheKey(record.book)
                        // Records that were not probed stay untouched. Probe results for books
                        // missing from the index are discarded.
                        if (!coverResults.containsKey(key)) {
                            return@map record
                        }
                        val info = coverResults[key]
                        // A null result marks a failed probe. It stamps the failure time, which
                        // holds off a retry for six hours.
                        if (info == null) {
                            record.copy(
                                coverFailedAtMillis = probedAt,
                            )
                        } else {
                            record.copy(
                                coverWidth = info.width,
                                coverHeight = info.height,
                                coverBytes = info.bytes,
                                coverCached = info.cached,
                                coverFailedAtMillis = 0L,
                            )
                        }
                    },
                )
                localBookIndex = next
                runCatching {
                    storage.putString(BADGE_LOCAL_INDEX_KEY, detailJson.encodeToString(LocalBookIndex.serializer(), next))
                }
            }
        }

        // Favourites were already fetched above, so they are excluded here. At most 36 items give
        // 18 chunks with 120 ms pauses, about 2.2 s in all.
        val backgroundSeed = buildList {
            addAll(loadRecommendations(page = 6, tab = null, pageSize = 10))
            listOf("new", "male", "female", "fiction", "danmei", "finished").forEach { tab ->
                addAll(loadRecommendations(page = 6, tab = tab, pageSize = 12))
            }
        }.distinctBy { BookDetailMapper.cacheKey(it) }
            .filter { !favoriteKeys.contains(BookDetailMapper.cacheKey(it)) }
            .take(36)
        for (chunk in backgroundSeed.chunked(2)) {
            coroutineScope { chunk.forEach { item ->
                val detail = cachedBookDetail(item)
                cachedChapterText(item, detail?.chapters?.firstOrNull())
            } }
            delay(120L)
        }
        // Pruning runs last, after the details and chapters above have been cached.
        BookCacheUtil.prunePersistentCacheIfNeeded()
    }

    private companion object {
        const val BADGE_LOCAL_INDEX_KEY = "novel_book_index_v3"
    }
}
