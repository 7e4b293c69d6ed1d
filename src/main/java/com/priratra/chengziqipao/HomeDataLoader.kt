/*
 * Loads home-screen book lists from the repository into Compose state holders. loadTabHeaders runs
 * loadHomeSnapshot, which fetches three things at the same time: the recommend list, one list per
 * section tab and the listen config. loadSectionsForTab fills one tab's section lists, fetching
 * only sections that have no cached books.
 */
package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class HomeDataLoader(
    private val repository: BookRepository
) {
    /**
     * A failed tab fetch becomes an empty list. A throwing recommend or config fetch fails the
     * whole call. A null recommend response becomes a default BooksResponse.
     */
    suspend fun loadHomeSnapshot(
        tabs: List<Pair<String, String>>
    ): AudioApi.HomeSnapshot = coroutineScope {
        val recommendJob = async { repository.fetchBooks(1, 30, "recommend", null) ?: BooksResponse() }
        val tabDeferredList = tabs.map { tab ->
            async {
                tab.first to runCatching { repository.fetchBooks(1, 30, tab.first, null)?.items.orEmpty() }
                    .getOrDefault(emptyList())
            }
        }
        val configDeferred = async { repository.loadListenConfig(true) }
        AudioApi.HomeSnapshot(
            recommend = recommendJob.await(),
            sections = tabDeferredList.awaitAll().toMap(),
            listenConfig = configDeferred.await(),
            timestamp = System.currentTimeMillis()
        )
    }

    suspend fun loadSectionsForTab(
        tab: HomeConfigTab?,
        tabSectionsLoading: MutableState<Boolean>,
        sectionsByTab: MutableState<Map<String, List<BookSummary>>>
    ) {
        val sections = tab?.sections.orEmpty()
        if (sections.isEmpty()) return
        // Every section of this tab is already cached: only clear the flag
        if (tabSectionsLoading.value &&
            sections.all { section -> sectionsByTab.value.containsKey(section.id) }
        ) {
            tabSectionsLoading.value = false
            return
        }
        // This point is reached when the flag was already false or some section is not cached, and
        // the flag is cleared before any fetch starts.
        tabSectionsLoading.value = false
        // For example, with cache {a:[x], b:[]} and sections a, b and c, the pending sections are
        // b and c.
        val pendingSections = sections.filter { section ->
            sectionsByTab.value[section.id]?.isNotEmpty() != true
        }
        if (pendingSections.isEmpty()) return
        delay(900)
        val currentSections = sectionsByTab.value
        val loadedSections = withContext(Dispatchers.IO) {
            // A section whose api fails gets an empty list, so it is fetched again on the next call.
            pendingSections.associate { section ->
                section.id to runCatching {
                    repository.fetchBookByUrl(BookRepository.resolveSectionUrl(section))?.items
                }.getOrNull().orEmpty()
            }
        }
        // Loaded entries replace cached entries with the same id, and all other cached entries are
        // kept.
        sectionsByTab.value = currentSections + loadedSections
    }

    suspend fun loadTabHeaders(
        hasMore: MutableState<Boolean>,
        booksByTab: MutableState<Map<String, List<BookSummary>>>,
        tabs: MutableState<List<BookSummary>>,
        tabsLoading: MutableState<Boolean>,
        homeLoading: MutableState<Boolean>
    ) {
        // On any failure, only the two loading flags are cleared, and hasMore, booksByTab and tabs
        // keep their values.
        runCatching {
            val tabPairs = sectionTabs.map { item -> item.tab to item.title }
            loadHomeSnapshot(tabPairs)
        }.onSuccess { snapshot ->
            hasMore.value = snapshot.recommend.hasMore
            // The snapshot is keyed by tab, but booksByTab is keyed by title, and a missing tab
            // maps to an empty list.
            booksByTab.value = sectionTabs.associate { item ->
                item.title to (snapshot.sections[item.tab] ?: emptyList())
            }
            tabs.value = snapshot.listenConfig?.toBookSummaries() ?: emptyList()
            tabsLoading.value = false
            homeLoading.value = false
        }.onFailure {
            tabsLoading.value = false
            homeLoading.value = false
        }
    }
}
