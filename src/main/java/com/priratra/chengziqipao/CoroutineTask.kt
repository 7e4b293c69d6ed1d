/*
 * Runs one of several suspending jobs chosen by an integer variant: loading book lists, starting
 * ads, fetching covers, searching, polling playback position, loading categories, and driving a
 * shared flow from a start strategy. Each instance holds four untyped slots, and run casts them to
 * the types its variant expects, so a mismatched slot fails at the cast. Variant 3 fans out
 * variant 2 tasks, and the default branch feeds sharing commands into variant 10 tasks. The
 * suppression lets the file import the library-internal NO_VALUE sentinel.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.priratra.chengziqipao

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.internal.NO_VALUE
import kotlinx.coroutines.withContext
import util.bookKey

/**
 * Several coroutine bodies bundled in one class; [variant] selects the body that [run] executes.
 * [run] receives the coroutine scope, or the sharing command for variant 10.
 */
@Suppress("UNCHECKED_CAST")
class CoroutineTask {
    /**
     * Selects the branch in run; any value outside 0 to 10 falls to the default sharing branch.
     */
    val variant: Int

    /**
     * What input, extra, extraF and extraG mean depends on variant; slots skipped by the shorter
     * constructors stay null.
     */
    val input: Any?
    val extra: Any?
    val extraF: Any?
    val extraG: Any?

    constructor(input: Any?, extra: Any?, extraF: Any?, extraG: Any?, variant: Int) {
        this.variant = variant
        this.input = input
        this.extra = extra
        this.extraF = extraF
        this.extraG = extraG
    }

    /**
     * Leaves input null, for variants that read only extra, extraF and extraG.
     */
    constructor(extra: Any?, extraF: Any?, extraG: Any?, variant: Int) :
        this(null, extra, extraF, extraG, variant)

    /**
     * Leaves input and extra null, as variant 2 needs, since it reads only extraG.
     */
    constructor(extraF: Any?, extraG: Any?, variant: Int) :
        this(null, null, extraF, extraG, variant)

    suspend fun run(receiver: Any?): Any? {
        return when (variant) {
            0 -> {
                val nextState = input as SnapshotStateList<Any?>
                val newState = extra as SnapshotStateList<Any?>
                // Loading runs on the Default dispatcher; both lists are then replaced on the
                // caller's context, each cleared before refilling so no old entries remain.
                val (next, other) = withContext(Dispatchers.Default) {
                    (extraF as BookListStore).load(extraG as SettingsStore)
                }
                nextState.clear()
                nextState.addAll(next as Collection<Any?>)
                newState.clear()
                newState.addAll(other as Collection<Any?>)
                Unit
            }

            1 -> {
                val deps = extra as BookRepository
                val scope = extraF as MutableState<*>
                val fetcher = extraG as AdManager
                // Ad setup proceeds only while the state equals AdIdle; any other state returns at
                // once without syncing.
                if (scope.value != AdIdle) {
                    return Unit
                }
                // A failed fetchInfo is swallowed; initialization needs both appId and appKey
                // non-empty, and each slot map contributes its first value or an empty string when
                // the map is empty.
                runCatching { deps.fetchInfo() }.onSuccess { state ->
                    if (state.appId.isNotEmpty() && state.appKey.isNotEmpty()) {
                        val cover = state.appId
                        val warning = state.primarySlots.values.firstOrNull().orEmpty()
                        val chrome = state.secondarySlots.values.firstOrNull().orEmpty()
                        val appExt = state.tertiarySlots.values.firstOrNull().orEmpty()
                        fetcher.initialize(
                            AppState.getAppContext(),
                            AdInitParams(cover, state.appKey, warning, chrome, appExt)
                        )
                    }
                }
                // Runs whether or not fetchInfo succeeded or ads were initialized.
                deps.sync()
                Unit
            }

            2 -> {
                val summary = extraG as BookSummary
                val key = bookKey(summary)
                // A cover load failure yields null instead of an exception, so the pair carries a
                // null cover.
                val cover = runCatching { getOrLoadCoverInfo(summary) }.getOrNull()
                key to cover
            }

            3 -> {
                val scope = receiver as CoroutineScope
                val repository = extraF as BookRepository
                // Starts one async child per summary in the receiver scope, each running a variant
                // 2 task, so covers load concurrently.
                val pending = (extra as List<BookSummary>).map { summary ->
                    scope.async {
                        CoroutineTask(repository, summary, 2).run(this) as Pair<String, CoverInfo?>
                    }
                }
                val covers = extraG as MutableMap<String, CoverInfo?>
                // awaitAll returns results in list order, so if two summaries share a key the
                // later summary's cover overwrites the earlier one.
                for ((key, cover) in pending.awaitAll()) {
                    covers[key] = cover
                }
                Unit
            }

            4 -> {
                val query = extraF as String
                // Any fetch failure becomes an empty list; the query is returned together with the
                // items.
                val items = runCatching {
                    (extraG as BookRepository).fetchBooks(
                        pageSize = 30,
                        keyword = query
                    ).items
                }.getOrElse { emptyList() }
                Pair(query, items)
            }

            5 -> {
                val sec = input as HomeConfigSection
                val query = extra as String
                val deps = extraF as BookRepository
                val em = extraG as MutableState<Map<String, List<*>?>>
                val resultsList = withContext(Dispatchers.Default) {
                    deps.search(query)
                }
                // The cache key joins section id and query, e.g. id s1 and query tea give s1|tea.
                val list = updateSceneBindings(
                    items = resultsList,
                    cacheKey = "${sec.id}|$query",
                )
                // Builds a new map instead of mutating the old one, so the state receives a new
                // value. Example: {a: L1} with section b becomes {a: L1, b: list}; an existing id
                // keeps its position and gets the new list.
                em.value = em.value.let { x ->
                    if (x.isEmpty()) {
                        return@let mapOf<String, List<*>?>(sec.id to list)
                    }
                    val newx = LinkedHashMap<String, List<*>?>(x)
                    newx[sec.id] = list
                    return@let newx
                }
                Unit
            }

            6 -> {
                // Only loads the listen config when no home snapshot is present yet
                if (extra == null) {
                    // Errors are swallowed; a null or failed config leaves the state unchanged.
                    val config = runCatching { (extraF as BookRepository).fetchListenConfig(false) }
                        .getOrNull()
                    if (config != null) {
                        val state = (extraG as MutableState<Any?>)
                        state.value = (BookstoreRepository.fromListenConfig(config))
                    }
                }
                Unit
            }

            7 -> {
                val app = input as AppViewModel
                val tick = extraF as MutableLongState
                val dur = extraG as MutableLongState
                val cb = extra as (Long, Long) -> Unit
                // Polls once per second with no exit condition; a missing player reports position
                // 0. The loop ends only when the coroutine is cancelled, which delay observes.
                while (true) {
                    tick.longValue = app.player?.currentPosition ?: 0L
                    dur.longValue = app.duration()
                    cb(tick.longValue, dur.longValue)
                    delay(1000L)
                }
            }

            8 -> {
                val deps = extra as BookRepository
                // A failed fetch leaves both states untouched.
                val items = runCatching { deps.categories() }.getOrNull()
                if (items != null) {
                    val categories = extraF as MutableState<Any?>
                    categories.value = items
                    val selected = extraG as MutableState<Any?>
                    // Keeps an existing selection; an empty list leaves selected null.
                    if (selected.value == null) {
                        selected.value = items.firstOrNull()
                    }
                }
                Unit
            }

            9 -> {
                // This variant's job moved to WelfareBridgeCallbacks.cover, which the build holds
                WelfareBridgeCallbacks.cover(input as JsBridge, extra as String, extraF as String, extraG as String)
                Unit
            }

            // Handles one sharing command; it is called through collectLatest, so a new command
            // cancels a START collection that is still running.
            10 -> {
                val col = extraF as MutableSharedFlow<Any?>
                val track = receiver as SharingCommand
                when (track) {
                    SharingCommand.START ->
                        (extra as Flow<Any?>).collect(col)

                    SharingCommand.STOP -> Unit

                    SharingCommand.STOP_AND_RESET_REPLAY_CACHE -> {
                        val pager = extraG
                        // NO_VALUE marks that no initial value exists, so the replay cache is
                        // cleared; otherwise extraG is emitted so replay holds it again.
                        if (pager === NO_VALUE) {
                            col.resetReplayCache()
                        } else {
                            col.tryEmit(pager)
                        }
                    }
                }
                Unit
            }

            else -> {
                // Chooses how upstream extra is collected into extraF from the start strategy in
                // input.
                val f0 = extra as Flow<Any?>
                val col = extraF as MutableSharedFlow<Any?>
                val mode = input as SharingStarted
                when {
                    mode === SharingStarted.Eagerly -> f0.collect(col)

                    // Any strategy other than Eagerly and Lazily turns subscriber counts into
                    // commands; distinctUntilChanged drops repeats, and each command runs as a
                    // variant 10 task with extraG as the initial value.
                    mode !== SharingStarted.Lazily -> {
                        mode.command(col.subscriptionCount)
                            .distinctUntilChanged()
                            .collectLatest { command ->
                                CoroutineTask(f0, col, extraG, 10).run(command)
                            }
                    }

                    else -> {
                        // Lazily: wait for the first subscriber before collecting upstream
                        col.subscriptionCount.first { it > 0 }
                        f0.collect(col)
                    }
                }
                Unit
            }
        }
    }
}
