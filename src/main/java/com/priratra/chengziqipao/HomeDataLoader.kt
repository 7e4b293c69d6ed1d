package com.priratra.chengziqipao

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

private class HomeDataLoader(
    private val repository: BookRepository
) {
    suspend fun loadHomeSnapshot(
        tabs: List<Pair<String, String>>
    ): AudioApi.HomeSnapshot = coroutineScope {
        val recommendJob = async { repository.warmup() }
        val tabDeferredList = tabs.map { tab ->
            async {
                tab.first to runCatching { repository.loadTab(tab.first, repository) }
                    .getOrDefault(emptyList())
            }
        }
        val configDeferred = async { repository.loadListenConfig() }
        AudioApi.HomeSnapshot(
            recommendBooks = recommendJob.await(),
            sectionsByTab = tabDeferredList.awaitAll().toMap(),
            tabs = configDeferred.await(),
            cachedAt = System.currentTimeMillis()
        )
    }

    suspend fun loadSectionsForTab(
        tab: HomeConfigTab?,
        tabSectionsLoading: MutableState<Boolean>,
        sectionsByTab: MutableState<Map<String, List<HomeSectionContent>>>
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
        tabSectionsLoading.value = false
        val pendingSections = sections.filter { section ->
            sectionsByTab.value[section.id]?.isNotEmpty() != true
        }
        if (pendingSections.isEmpty()) return
        delay(900)
        val currentSections = sectionsByTab.value
        val loadedSections = withContext(Dispatchers.IO) {
            pendingSections.associate { section -> section.id to repository.loadSection(section) }
        }
        sectionsByTab.value = currentSections + loadedSections
    }

    suspend fun loadTabHeaders(
        hasMore: MutableState<Boolean>,
        booksByTab: MutableState<Map<String, List<BookSummary>>>,
        tabs: MutableState<List<HomeConfigTab>>,
        tabsLoading: MutableState<Boolean>,
        homeLoading: MutableState<Boolean>
    ) {
        runCatching {
            val tabPairs = HomeTabs.items.map { item -> item.id to item.code }
            repository.loadTabSnapshot(tabPairs)
        }.onSuccess { snapshot ->
            HomeTabs.updateHasMore(hasMore, snapshot.recommendBooks.hasMore)
            booksByTab.value = HomeTabs.items.associate { item ->
                item.id to (snapshot.sectionsByTab[item.code] ?: emptyList())
            }
            tabs.value = snapshot.tabs?.let { HomeTabs.buildTabs(it) } ?: emptyList()
            tabsLoading.value = false
            homeLoading.value = false
        }.onFailure {
            tabsLoading.value = false
            homeLoading.value = false
        }
    }
}
