/*
 * Draws the body of the app's scaffold: a white Box that fills its space and whose child is chosen
 * from the current value of pageState, and on the main page from the ordinal of currentTab.
 * AppScaffoldContent2 is the Function3 that receives the scaffold's PaddingValues. It holds every
 * shared MutableState and service object. For the chosen page it builds remembered callbacks and
 * launched effects that capture those objects, then calls the matching screen. Screens and
 * callbacks write back into pageState, currentTab, showDialog and the other holders, and the next
 * composition picks a different branch. After the page content it may add a back overlay, a
 * Bookstore overlay and a menu dialog, which come after the page because they are composed later
 * in the same Box.
 */
package com.priratra.chengziqipao

import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ij
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.window.AndroidDialog_androidKt
import androidx.compose.ui.window.DialogProperties

/**
 * Holds every reference the scaffold body needs, all given at construction as vals. The
 * MutableState fields are shared with whoever built this object, so a write made by a screen or a
 * remembered callback is seen by every other reader. Services such as dataSource, adManager,
 * controller, scope, settings and the BookListStore named navController are checked with
 * changedInstance before the callbacks that capture them are rebuilt. The state holders are
 * captured without any check, so replacing a holder's value never rebuilds a callback.
 */
class AppScaffoldContent2(
    val pageState: MutableState<PageState>,
    val books: List<BookSummary>,
    val welfareConfig: WelfareGateConfig,
    val player: EventLogger,
    val adManager: AdManager,
    val dataSource: BookRepository,
    val controller: AppViewModel,
    val scope: h5.c0_2,
    val navController: BookListStore,
    val playlist: SnapshotStateList<BookSummary>,
    val downloads: SnapshotStateList<BookSummary>,
    val settings: SettingsStore,
    val initialTab: MainTab,
    val currentTab: MutableState<MainTab>,
    val pageIndex: MutableState<Int>,
    val dialogState: MutableState<PreAdEntry>,
    val progressMs: MutableState<Long>,
    val searchQuery: MutableState<String>,
    val errorMessage: MutableState<String?>,
    val selectedBook: MutableState<BookSummary?>,
    val isLoading: MutableState<Boolean>,
    val showDialog: MutableState<Boolean>,
    val volume: MutableState<Float>,
    val nowPlaying: MutableState<BookSummary?>,
    val historyItems: MutableState<Episode?>,
    val selectedEpisodes: MutableState<List<Episode>>,
    val favorites: MutableState<Boolean>,
    val subtitleTrack: MutableState<String?>,
    val sortOrder: MutableState<String>,
    val playbackSpeed: MutableState<Float>,
    val themeState: MutableState<AppTheme>,
    val loginState: MutableState<LoginUiState>,
    val isLocked: MutableState<Boolean>,
    val filterState: MutableState<ContentFilter>,
    val bookmarkState: MutableState<Set<String>>,
    val cacheState: MutableState<CacheInfo>,
    val networkState: MutableState<NetworkStatus>,
    val syncState: MutableState<SyncStatus>,
    val downloadState: MutableState<DownloadProgress>,
    val lyricsState: MutableState<LyricsInfo>,
    val sleepTimer: MutableState<TimerState>,
    val pendingAction: MutableState<String?>
) : Function3<PaddingValues, Composer, Int, Unit?> {
    // Runs once for each composition of the scaffold content. It returns Unit after a full pass or
    // a skip, and null when the page or tab matches none of the handled cases. Each
    // startReplaceGroup below is paired with an endReplaceGroup on the same path, so the
    // composer's group stack stays balanced whichever branch runs.
    override operator fun invoke(values: PaddingValues, composer: Composer, changed: Int): Unit? {
        var flags = changed
        // Bits 1 and 2 of changed say whether the caller already knows the padding is the same or
        // different. When both are zero the caller gave no answer, so the padding is compared with
        // the value stored at the last composition: a difference sets 4, equality sets 2. Example:
        // changed = 0 with new padding gives flags = 4.
        if ((flags and 6) == 0) {
            flags = flags or (if (composer.changed(values)) 4 else 2)
        }
        // The body may be skipped only when the masked flags equal 18 (0x12), the padding marked
        // as the same and no other masked bit set, and the composer also allows skipping. Example:
        // flags 4 gives 4 and 0x13 = 4, which is not 18, so the body runs. Flags 0x12 gives 18, so
        // skipToGroupEnd at the end may keep the previous output instead.
        if (composer.shouldExecute((flags and 0x13) != 18, flags and 1)) {
            // Tracing runs only while a trace is active. On the normal path this start is matched
            // by traceEventEnd after endNode.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-990135745, flags, -1,
                    "com.priratra.chengziqipao.AppScaffold.<anonymous> (AppScaffold.kt:988)")
            }
            // Modifier.Companion is the empty modifier, and every chain below starts from it.
            val modifier: Modifier = Modifier.Companion
            // The background is applied before the padding modifier joins the chain. The white
            // therefore covers the whole area, including the padding around padded pages, not only
            // the content inside it.
            val background = BackgroundKt.`background-bw27NRU$default`(
                SizeKt.`fillMaxSize$default`(modifier, 0.0f, 1, null),
                Color.Companion.`getWhite-0d7_KjU`(), null, 2, null
            )
            // Full-screen pages skip the scaffold's inner padding.
            val boxModifier = background.then(
                if (pageState.value != PagePreAd && pageState.value != PageSearch
                    && pageState.value !is PageError && pageState.value !is PageDetail
                ) PaddingKt.padding(modifier, values) else modifier
            )
            // Children are placed at the top-start corner, and minimum constraints are not passed
            // on to them. Later children are drawn above earlier ones, and the overlays composed
            // after the page content rely on this.
            val measurePolicy: MeasurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
            // The composite key hash, the current composition locals and the materialized modifier
            // are all read before the node is started. They describe this Box's own place and
            // context, not anything inside it.
            val keyHash = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0).hashCode()
            val localMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val materialized = ComposedModifierKt.materializeModifier(composer, boxModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val constructor = nodeCompanion.Constructor
            // A missing applier means this code is not running in a UI composition. invalidApplier
            // then stops with an error instead of creating a node.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            // startReusableNode opens the Box's node group. On the first composition (inserting),
            // a new node is built from the ComposeUiNode constructor. On later passes the existing
            // node is reused. Everything composed until endNode becomes a child of this node.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // The updater writes to the node just created or reused. These writes must come after
            // createNode or useNode and before any child is composed, so the Box is set up before
            // its content.
            val updater = Updater.`constructor-impl`(composer)
            android.support.v4.media.a_2.A(nodeCompanion, updater, measurePolicy, updater, localMap)
            // set-impl writes the materialized modifier only on insertion or when it differs from
            // the value it wrote last time. On most recompositions the node is left untouched.
            Updater.`set-impl`(updater, materialized,
                androidx.compose.animation.core.c.v(nodeCompanion, updater, keyHash, updater))

            // Two launched effects run only while the main page (PageEmpty) is shown. On any other
            // page this slot holds an empty group under another key, so both effects are cancelled
            // as soon as the page changes.
            if (pageState.value == PageEmpty) {
                composer.startReplaceGroup(224623593)
                val booksChanged = composer.changedInstance(books)
                var booksEffect = composer.rememberedValue()
                // The books lambda is rebuilt only when the books list is a different instance.
                // The effect itself is keyed on Unit, so it starts when the main page enters
                // composition and keeps running until the page leaves.
                if (booksChanged || booksEffect === Composer.Empty) {
                    booksEffect = HomeCoroutineLambda(books, currentTab, pageState, null, 0)
                    composer.updateRememberedValue(booksEffect)
                }
                EffectsKt.LaunchedEffect(Unit, booksEffect as Function2<Any?, Any?, Any?>, composer, 6)
                val config = welfareConfig
                // urls and the current pageIndex value are the keys of the config effect. Changing
                // either one cancels the running coroutine and starts the remembered lambda again.
                // Example: pageIndex going from 0 to 1 restarts it even when urls is the same
                // list.
                val urls: List<String> = config.urls
                val index = pageIndex.value
                val configChanged = composer.changedInstance(config)
                var configEffect = composer.rememberedValue()
                // LoadConfigMapTask is rebuilt only when welfareConfig is a different instance.
                if (configChanged || configEffect === Composer.Empty) {
                    configEffect = LoadConfigMapTask(config, null, 0)
                    composer.updateRememberedValue(configEffect)
                }
                EffectsKt.LaunchedEffect(urls, index, configEffect as Function2<Any?, Any?, Any?>, composer, 0)
                composer.endReplaceGroup()
            } else {
                // The empty group gives the non-main path its own key. The composer therefore
                // never matches this path against the slots the two effects used.
                composer.startReplaceGroup(225330889)
                composer.endReplaceGroup()
            }

            // This effect runs on every page. Its lambda is created once and never rebuilt, and it
            // captures only the pageState and currentTab holders. The page and tab values read
            // here are its keys, so a change to either one cancels it and starts it again.
            val syncedPage = pageState.value
            val syncedTab = currentTab.value
            var tabSync = composer.rememberedValue()
            if (tabSync === Composer.Empty) {
                tabSync = TabStateUpdater(pageState, currentTab, null, 0)
                composer.updateRememberedValue(tabSync)
            }
            EffectsKt.LaunchedEffect(syncedPage, syncedTab, tabSync as Function2<Any?, Any?, Any?>, composer, 0)

            val loggedPage = pageState.value
            val loggedTab = currentTab.value
            // The logging effect has the same two keys as the tab-sync effect, so both restart on
            // the same page or tab change. Its lambda is also rebuilt when the EventLogger is a
            // different instance.
            val playerChanged = composer.changedInstance(player)
            var logEffect = composer.rememberedValue()
            if (playerChanged || logEffect === Composer.Empty) {
                logEffect = HomeCoroutineTask(player, pageState, currentTab, null, 0)
                composer.updateRememberedValue(logEffect)
            }
            EffectsKt.LaunchedEffect(loggedPage, loggedTab, logEffect as Function2<Any?, Any?, Any?>, composer, 0)

            // page is read once, and every branch below tests this one value. == compares against
            // a single page value. The "is" checks match page types that carry fields such as
            // title, book or id, which are then read through smart casts.
            val page = pageState.value
            // Pre-ad page: an entry effect launches once, and the screen shows the current
            // dialogState entry. A second effect, keyed on the page value, runs a lambda that is
            // rebuilt when the repository or ad manager changes. The completion callback captures
            // only pageState and is created once.
            if (page == PagePreAd) {
                composer.startReplaceGroup(233377683)
                var entryEffect = composer.rememberedValue()
                if (entryEffect === Composer.Empty) {
                    entryEffect = PreAdEntryEffect(dialogState, null)
                    composer.updateRememberedValue(entryEffect)
                }
                EffectsKt.LaunchedEffect(Unit, entryEffect as Function2<Any?, Any?, Any?>, composer, 6)
                // dialogState is read during composition, so replacing its entry recomposes
                // PreAdScreen with the new value.
                val entry = dialogState.value
                var onDone = composer.rememberedValue()
                if (onDone === Composer.Empty) {
                    onDone = androidx.compose.foundation.text.contextmenu.provider.c(2, pageState)
                    composer.updateRememberedValue(onDone)
                }
                PreAdScreen(entry, adManager, onDone as Function0<Unit>, composer, 392)
                val currentPage = pageState.value
                // Both changedInstance calls always run because "or" does not short-circuit. Each
                // call reads and writes its own slot, and skipping one would shift the slots of
                // every later remember in this group.
                val adChanged = composer.changedInstance(dataSource) or composer.changedInstance(adManager)
                var adEffect = composer.rememberedValue()
                if (adChanged || adEffect === Composer.Empty) {
                    adEffect = AdActionLambda(dataSource, pageState, adManager, null, 1)
                    composer.updateRememberedValue(adEffect)
                }
                EffectsKt.LaunchedEffect(currentPage, adEffect as Function2<Any?, Any?, Any?>, composer, 0)
                composer.endReplaceGroup()
            } else if (page == PageEmpty) {
                composer.startReplaceGroup(235297389)
                // On the main page, the tab ordinal picks one of six cases, 0 to 5. Each case
                // opens its own replace group, so switching tabs drops the previous tab's
                // remembered callbacks and starts from fresh slots.
                when (currentTab.value.ordinal) {
                    0 -> {
                        composer.startReplaceGroup(235236195)
                        // progressMs is read during composition, so a change recomposes this scope
                        // and HomeScreen receives the new value.
                        val progress = progressMs.value
                        var onOpenBook = composer.rememberedValue()
                        // The open, list and navigate callbacks capture only pageState. They are
                        // created on the first pass and kept while this tab stays shown.
                        if (onOpenBook === Composer.Empty) {
                            onOpenBook = androidx.compose.foundation.text.contextmenu.provider.b(4, pageState)
                            composer.updateRememberedValue(onOpenBook)
                        }
                        var onOpenList = composer.rememberedValue()
                        if (onOpenList === Composer.Empty) {
                            onOpenList = androidx.compose.foundation.text.contextmenu.provider.b(5, pageState)
                            composer.updateRememberedValue(onOpenList)
                        }
                        var onNavigate = composer.rememberedValue()
                        if (onNavigate === Composer.Empty) {
                            onNavigate = NavigateAction(1, pageState)
                            composer.updateRememberedValue(onNavigate)
                        }
                        // HomeAction captures twenty-three arguments but is rebuilt only when one
                        // of these five service objects changes instance. The state holders and
                        // the two snapshot lists it also captures never cause a rebuild.
                        val depsChanged = composer.changedInstance(controller) or composer.changedInstance(scope) or
                            composer.changedInstance(dataSource) or composer.changedInstance(navController) or
                            composer.changedInstance(adManager)
                        var onPlay = composer.rememberedValue()
                        if (depsChanged || onPlay === Composer.Empty) {
                            onPlay = HomeAction(searchQuery, errorMessage, selectedBook, isLoading, showDialog,
                                adManager, pageState, controller, scope, volume, nowPlaying, historyItems,
                                selectedEpisodes, favorites, subtitleTrack, sortOrder, downloads, navController,
                                playlist, dataSource, playbackSpeed, themeState, loginState)
                            composer.updateRememberedValue(onPlay)
                        }
                        HomeScreen(dataSource, onOpenBook as Function1<Any?, Unit>,
                            onOpenList as Function1<Any?, Unit>, onNavigate as Function2<Any?, Any?, Unit>,
                            onPlay as Function1<Any?, Unit>, player, progress, composer, 3512)
                        composer.endReplaceGroup()
                    }
                    // Tab 1 follows tab 0, using DiscoverAction. It takes the same first
                    // twenty-one arguments as HomeAction, without themeState and loginState. This
                    // tab also adds a lock-toggle callback that captures only isLocked.
                    1 -> {
                        composer.startReplaceGroup(-1377856137)
                        var onSelect = composer.rememberedValue()
                        if (onSelect === Composer.Empty) {
                            onSelect = androidx.compose.foundation.text.contextmenu.provider.b(7, pageState)
                            composer.updateRememberedValue(onSelect)
                        }
                        var onNavigate = composer.rememberedValue()
                        if (onNavigate === Composer.Empty) {
                            onNavigate = NavigateAction(3, pageState)
                            composer.updateRememberedValue(onNavigate)
                        }
                        val depsChanged = composer.changedInstance(controller) or composer.changedInstance(scope) or
                            composer.changedInstance(dataSource) or composer.changedInstance(navController) or
                            composer.changedInstance(adManager)
                        var onPlay = composer.rememberedValue()
                        if (depsChanged || onPlay === Composer.Empty) {
                            onPlay = DiscoverAction(searchQuery, errorMessage, selectedBook, isLoading, showDialog,
                                adManager, pageState, controller, scope, volume, nowPlaying, historyItems,
                                selectedEpisodes, favorites, subtitleTrack, sortOrder, downloads, navController,
                                playlist, dataSource, playbackSpeed)
                            composer.updateRememberedValue(onPlay)
                        }
                        var onToggleLock = composer.rememberedValue()
                        if (onToggleLock === Composer.Empty) {
                            onToggleLock = androidx.compose.foundation.text.contextmenu.provider.c(14, isLocked)
                            composer.updateRememberedValue(onToggleLock)
                        }
                        DiscoverScreen(dataSource, onSelect as Function1<Any?, Unit>,
                            onNavigate as Function2<Any?, Any?, Unit>, onPlay as Function1<Any?, Unit>,
                            onToggleLock as Function0<Unit>, player, composer, 25016)
                        composer.endReplaceGroup()
                    }
                    // Tab 2 builds LibraryAction from twenty-eight captured objects. It is rebuilt
                    // when any of six services changes instance, settings included. Playlist and
                    // downloads each get their own BookListUpdater, told apart by the last
                    // argument: 0 for playlist, 1 for downloads.
                    2 -> {
                        composer.startReplaceGroup(-1377833585)
                        val depsChanged = composer.changedInstance(settings) or composer.changedInstance(scope) or
                            composer.changedInstance(controller) or composer.changedInstance(navController) or
                            composer.changedInstance(dataSource) or composer.changedInstance(adManager)
                        var onAction = composer.rememberedValue()
                        if (depsChanged || onAction === Composer.Empty) {
                            onAction = LibraryAction(filterState, settings, bookmarkState, pageState, scope,
                                downloads, playlist, searchQuery, cacheState, networkState, selectedBook, isLoading,
                                syncState, showDialog, controller, volume, nowPlaying, historyItems,
                                selectedEpisodes, favorites, subtitleTrack, sortOrder, navController, playbackSpeed,
                                dataSource, errorMessage, adManager, downloadState)
                            composer.updateRememberedValue(onAction)
                        }
                        // navController is checked twice, once for each updater. Each check pairs
                        // with the remember that follows it, so removing one would misalign that
                        // remember's slot.
                        val playlistStoreChanged = composer.changedInstance(navController)
                        var onPlaylistItem = composer.rememberedValue()
                        if (playlistStoreChanged || onPlaylistItem === Composer.Empty) {
                            onPlaylistItem = BookListUpdater(playlist, navController, 0)
                            composer.updateRememberedValue(onPlaylistItem)
                        }
                        val downloadsStoreChanged = composer.changedInstance(navController)
                        var onDownloadItem = composer.rememberedValue()
                        if (downloadsStoreChanged || onDownloadItem === Composer.Empty) {
                            onDownloadItem = BookListUpdater(downloads, navController, 1)
                            composer.updateRememberedValue(onDownloadItem)
                        }
                        var onFilter = composer.rememberedValue()
                        if (onFilter === Composer.Empty) {
                            onFilter = androidx.compose.foundation.text.contextmenu.provider.b(1, filterState)
                            composer.updateRememberedValue(onFilter)
                        }
                        var onBack = composer.rememberedValue()
                        if (onBack === Composer.Empty) {
                            onBack = androidx.compose.foundation.text.contextmenu.provider.c(3, pageState)
                            composer.updateRememberedValue(onBack)
                        }
                        // LibraryScreen receives the two snapshot lists themselves, not copies
                        // taken here.
                        LibraryScreen(playlist, downloads, onAction as Function1<Any?, Unit>,
                            onPlaylistItem as Function1<Any?, Unit>, onDownloadItem as Function1<Any?, Unit>,
                            onFilter as Function1<Any?, Unit>, onBack as Function0<Unit>, player, composer, 1769526)
                        composer.endReplaceGroup()
                    }
                    // Tab 3 shows CategoryScreen. Its open and back callbacks capture only
                    // pageState, so they are created once.
                    3 -> {
                        composer.startReplaceGroup(-1377756995)
                        var onOpen = composer.rememberedValue()
                        if (onOpen === Composer.Empty) {
                            onOpen = androidx.compose.foundation.text.contextmenu.provider.b(2, pageState)
                            composer.updateRememberedValue(onOpen)
                        }
                        var onBack = composer.rememberedValue()
                        if (onBack === Composer.Empty) {
                            onBack = androidx.compose.foundation.text.contextmenu.provider.c(4, pageState)
                            composer.updateRememberedValue(onBack)
                        }
                        // CategoryScreen takes the flags and composer first, then the repository
                        // and callbacks. BrowseScreen further down uses the same order.
                        CategoryScreen(440, composer, dataSource, onBack as Function0<Unit>,
                            onOpen as Function1<Any?, Unit>)
                        composer.endReplaceGroup()
                    }
                    // Tab 4 composes no screen. Only an effect that captures pageState launches,
                    // keyed on Unit, so it starts once when this tab is chosen. The Box has no
                    // page content while this tab is selected.
                    4 -> {
                        composer.startReplaceGroup(239438741)
                        var tabEffect = composer.rememberedValue()
                        if (tabEffect === Composer.Empty) {
                            tabEffect = TabEffect(pageState, null, 0)
                            composer.updateRememberedValue(tabEffect)
                        }
                        EffectsKt.LaunchedEffect(Unit, tabEffect as Function2<Any?, Any?, Any?>, composer, 6)
                        composer.endReplaceGroup()
                    }
                    // Tab 5 shows SettingsScreen, the same screen as PageSettings, but with
                    // NavigateAction built from 0 instead of 2.
                    5 -> {
                        composer.startReplaceGroup(-1377743446)
                        var onNavigate = composer.rememberedValue()
                        if (onNavigate === Composer.Empty) {
                            onNavigate = NavigateAction(0, pageState)
                            composer.updateRememberedValue(onNavigate)
                        }
                        SettingsScreen(composer, 6, onNavigate as Function2<Any?, Any?, Unit>)
                        composer.endReplaceGroup()
                    }
                    else -> {
                        // An ordinal outside 0 to 5 still opens and closes a group, keeping the
                        // stack balanced. Then the helper is called and invoke returns null.
                        composer.startReplaceGroup(-1377883083)
                        composer.endReplaceGroup()
                        androidx.navigationevent.a_2.c()
                        return null
                    }
                }
                composer.endReplaceGroup()
            } else if (page == PageSearch) {
                // PageSearch shows SplashAdScreen. Its finish callback captures initialTab with
                // pageState, currentTab and pageIndex. It is rebuilt only when the ordinal of
                // initialTab changes, and composer.changed on an Int compares by value.
                composer.startReplaceGroup(239830271)
                val tab = initialTab
                val tabChanged = composer.changed(tab.ordinal)
                var onFinish = composer.rememberedValue()
                if (tabChanged || onFinish === Composer.Empty) {
                    onFinish = androidx.compose.material3.internal.g_2(tab, pageState, currentTab, pageIndex)
                    composer.updateRememberedValue(onFinish)
                }
                SplashAdScreen(adManager, onFinish as Function0<Unit>, composer, 0)
                composer.endReplaceGroup()
            } else if (page is PageList) {
                // title and slug come from the page and go straight to BookListScreen along with
                // the repository. A new PageList with other values recomposes with the same
                // remembered callbacks.
                composer.startReplaceGroup(-1377723007)
                val title = page.title
                val slug = page.slug
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = androidx.compose.foundation.text.contextmenu.provider.c(5, pageState)
                    composer.updateRememberedValue(onBack)
                }
                var onOpen = composer.rememberedValue()
                if (onOpen === Composer.Empty) {
                    onOpen = androidx.compose.foundation.text.contextmenu.provider.b(3, pageState)
                    composer.updateRememberedValue(onOpen)
                }
                BookListScreen(dataSource, title, slug, onBack as Function0<Unit>, onOpen as Function1<Any?, Unit>,
                    composer, 27656)
                composer.endReplaceGroup()
            } else if (page is PageBook) {
                // PageBook: the detail content lambda is rebuilt when scope, the book or
                // controller changes instance, and the bookmark callback when settings or the book
                // does. changedInstance compares by identity, so a new BookSummary instance
                // rebuilds both even if its fields are equal.
                composer.startReplaceGroup(240633264)
                val book = page.book
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = androidx.compose.foundation.text.contextmenu.provider.c(6, pageState)
                    composer.updateRememberedValue(onBack)
                }
                val contentChanged = composer.changedInstance(scope) or composer.changedInstance(book) or
                    composer.changedInstance(controller)
                var content = composer.rememberedValue()
                if (contentChanged || content === Composer.Empty) {
                    content = BookDetailContent(scope, book, controller, loginState, pageState, nowPlaying,
                        favorites, subtitleTrack)
                    composer.updateRememberedValue(content)
                }
                val bookmarkChanged = composer.changedInstance(settings) or composer.changedInstance(book)
                var onBookmark = composer.rememberedValue()
                if (bookmarkChanged || onBookmark === Composer.Empty) {
                    onBookmark = androidx.compose.material3.internal.g_2(book, settings, bookmarkState, pageState)
                    composer.updateRememberedValue(onBookmark)
                }
                BookDetailScreen(book, onBack as Function0<Unit>, content as Function4<Any?, Any?, Any?, Any?, Unit>,
                    onBookmark as Function0<Unit>, null, composer, BookSummary.`$stable` or 0x30, 16)
                composer.endReplaceGroup()
            } else if (page is PageMedia) {
                composer.startReplaceGroup(243142683)
                val id = page.id
                // type must equal the exact string "audio". Example: "audio" with a book whose
                // sourceUrl is not blank takes the first branch. "audio" with no book or a blank
                // sourceUrl shows AudioDetailScreen. Any other type, even with a book, shows
                // VideoDetailScreen.
                val isAudio = page.type == "audio"
                val book = page.book
                // book is a local val, so the null check smart-casts it for BookDetailScreen.
                // isNullOrBlank treats a URL of only spaces the same as a missing one.
                if (isAudio && book != null && !book.sourceUrl.isNullOrBlank()) {
                    composer.startReplaceGroup(243256701)
                    var onBack = composer.rememberedValue()
                    if (onBack === Composer.Empty) {
                        onBack = androidx.compose.foundation.text.contextmenu.provider.c(7, pageState)
                        composer.updateRememberedValue(onBack)
                    }
                    val depsChanged = composer.changedInstance(controller) or composer.changedInstance(scope) or
                        composer.changedInstance(navController)
                    // The whole PageMedia is captured by the content lambda. The page is therefore
                    // checked along with the three services, and a new page instance rebuilds it.
                    val contentChanged = composer.changedInstance(page) or depsChanged
                    var content = composer.rememberedValue()
                    if (contentChanged || content === Composer.Empty) {
                        content = AudioDetailContent(page, searchQuery, cacheState, networkState, selectedBook,
                            isLoading, syncState, showDialog, controller, scope, pageState, volume, nowPlaying,
                            historyItems, selectedEpisodes, favorites, subtitleTrack, sortOrder, downloads,
                            navController, playlist, playbackSpeed)
                        composer.updateRememberedValue(content)
                    }
                    // The audio content lambda fills the last content slot. The other two content
                    // slots are passed as null.
                    BookDetailScreen(book, onBack as Function0<Unit>, null, null,
                        content as Function3<Any?, Any?, Any?, Unit>, composer, BookSummary.`$stable` or 0x30, 12)
                    composer.endReplaceGroup()
                } else if (isAudio) {
                    composer.startReplaceGroup(243789901)
                    val bookId = page.id
                    // inPlaylist scans the snapshot list on every pass and compares each id with
                    // page.id. Reading the list here makes this scope recompose when items are
                    // added or removed, so the flag follows the list.
                    val inPlaylist = playlist.any { it.id == id }
                    var onBack = composer.rememberedValue()
                    if (onBack === Composer.Empty) {
                        onBack = androidx.compose.foundation.text.contextmenu.provider.c(8, pageState)
                        composer.updateRememberedValue(onBack)
                    }
                    // The toggle callback is rebuilt when the BookListStore or the logger changes
                    // instance. The same class is built in the video and episode-player branches
                    // with last argument 1 and 2.
                    val toggleChanged = composer.changedInstance(navController) or composer.changedInstance(player)
                    var onToggle = composer.rememberedValue()
                    if (toggleChanged || onToggle === Composer.Empty) {
                        onToggle = FavoriteToggleAction(playlist, navController, player, 0)
                        composer.updateRememberedValue(onToggle)
                    }
                    // DetailPlayAction and DetailEpisodeAction both capture the whole page, so
                    // each includes changedInstance(page) among its checks. Their last argument is
                    // 0 here and 1 in the video branch.
                    val playChanged = composer.changedInstance(scope) or composer.changedInstance(dataSource) or
                        composer.changedInstance(controller) or composer.changedInstance(adManager) or
                        composer.changedInstance(page)
                    var onPlay = composer.rememberedValue()
                    if (playChanged || onPlay === Composer.Empty) {
                        onPlay = DetailPlayAction(page, searchQuery, errorMessage, isLoading, themeState, showDialog,
                            adManager, scope, controller, dataSource, nowPlaying, favorites, subtitleTrack,
                            loginState, pageState, 0)
                        composer.updateRememberedValue(onPlay)
                    }
                    val depsChanged = composer.changedInstance(controller) or composer.changedInstance(scope) or
                        composer.changedInstance(dataSource) or composer.changedInstance(navController) or
                        composer.changedInstance(adManager)
                    val episodeChanged = composer.changedInstance(page) or depsChanged
                    var onEpisode = composer.rememberedValue()
                    if (episodeChanged || onEpisode === Composer.Empty) {
                        onEpisode = DetailEpisodeAction(page, searchQuery, errorMessage, selectedBook, isLoading,
                            showDialog, adManager, pageState, controller, scope, volume, nowPlaying, historyItems,
                            selectedEpisodes, favorites, subtitleTrack, sortOrder, downloads, navController,
                            playlist, dataSource, playbackSpeed, 0)
                        composer.updateRememberedValue(onEpisode)
                    }
                    // AudioDetailScreen gets the repository and the page id rather than a
                    // BookSummary. This branch is reached when the page has no usable book.
                    AudioDetailScreen(dataSource, bookId, inPlaylist, onBack as Function0<Unit>,
                        onToggle as Function1<Any?, Unit>, onPlay as Function2<Any?, Any?, Unit>,
                        onEpisode as Function2<Any?, Any?, Unit>, composer, 3080)
                    composer.endReplaceGroup()
                } else {
                    // The video branch passes VideoDetailScreen both the id and page.book, which
                    // may be null here. It also passes the playlist flag and four callbacks:
                    // toggle, download, episode and play.
                    composer.startReplaceGroup(245130434)
                    val bookId = page.id
                    val detailBook = page.book
                    val inPlaylist = playlist.any { it.id == id }
                    var onBack = composer.rememberedValue()
                    if (onBack === Composer.Empty) {
                        onBack = androidx.compose.foundation.text.contextmenu.provider.c(9, pageState)
                        composer.updateRememberedValue(onBack)
                    }
                    val toggleChanged = composer.changedInstance(navController) or composer.changedInstance(player)
                    var onToggle = composer.rememberedValue()
                    if (toggleChanged || onToggle === Composer.Empty) {
                        onToggle = FavoriteToggleAction(playlist, navController, player, 1)
                        composer.updateRememberedValue(onToggle)
                    }
                    // The download callback captures the page, the two lists, bookmarkState,
                    // downloadState and other holders. It is rebuilt when the BookListStore, the
                    // ad manager or the page changes instance.
                    val downloadChanged = composer.changedInstance(navController) or
                        composer.changedInstance(adManager) or composer.changedInstance(page)
                    var onDownload = composer.rememberedValue()
                    if (downloadChanged || onDownload === Composer.Empty) {
                        onDownload = androidx.compose.material3.o4_2(page, searchQuery, errorMessage, isLoading,
                            downloadState, showDialog, adManager, downloads, navController, playlist, bookmarkState,
                            pageState, 1)
                        composer.updateRememberedValue(onDownload)
                    }
                    // The checks here run in a different order from the audio branch. The two
                    // branches sit in separate replace groups and never share slots, so the order
                    // only has to stay the same within this branch.
                    val episodeChanged = composer.changedInstance(controller) or composer.changedInstance(scope) or
                        composer.changedInstance(dataSource) or composer.changedInstance(navController) or
                        composer.changedInstance(adManager) or composer.changedInstance(page)
                    var onEpisode = composer.rememberedValue()
                    if (episodeChanged || onEpisode === Composer.Empty) {
                        onEpisode = DetailEpisodeAction(page, searchQuery, errorMessage, selectedBook, isLoading,
                            showDialog, adManager, pageState, controller, scope, volume, nowPlaying, historyItems,
                            selectedEpisodes, favorites, subtitleTrack, sortOrder, downloads, navController,
                            playlist, dataSource, playbackSpeed, 1)
                        composer.updateRememberedValue(onEpisode)
                    }
                    val depsChanged = composer.changedInstance(scope) or composer.changedInstance(dataSource) or
                        composer.changedInstance(controller) or composer.changedInstance(adManager)
                    val playChanged = composer.changedInstance(page) or depsChanged
                    var onPlay = composer.rememberedValue()
                    if (playChanged || onPlay === Composer.Empty) {
                        onPlay = DetailPlayAction(page, searchQuery, errorMessage, isLoading, themeState, showDialog,
                            adManager, scope, controller, dataSource, nowPlaying, favorites, subtitleTrack,
                            loginState, pageState, 1)
                        composer.updateRememberedValue(onPlay)
                    }
                    VideoDetailScreen(dataSource, bookId, detailBook, inPlaylist, onBack as Function0<Unit>,
                        onToggle as Function1<Any?, Unit>, onDownload as Function2<Any?, Any?, Unit>,
                        onEpisode as Function2<Any?, Any?, Unit>, onPlay as Function2<Any?, Any?, Unit>,
                        composer, 0x6008 or (BookSummary.`$stable` shl 6))
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else if (page == PageBrowse) {
                // Browse page: both callbacks capture only pageState and are created once.
                composer.startReplaceGroup(-1377517209)
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = androidx.compose.foundation.text.contextmenu.provider.c(10, pageState)
                    composer.updateRememberedValue(onBack)
                }
                var onOpen = composer.rememberedValue()
                if (onOpen === Composer.Empty) {
                    onOpen = androidx.compose.foundation.text.contextmenu.provider.b(6, pageState)
                    composer.updateRememberedValue(onOpen)
                }
                BrowseScreen(440, composer, dataSource, onBack as Function0<Unit>, onOpen as Function1<Any?, Unit>)
                composer.endReplaceGroup()
            } else if (page == PageNowPlaying) {
                // PageNowPlaying reads nowPlaying. When nothing is set, only a fixed message is
                // shown, and none of the playback callbacks are created.
                composer.startReplaceGroup(246989969)
                val current = nowPlaying.value
                if (current == null) {
                    composer.startReplaceGroup(246926977)
                    EmptyMessage("\u8fd8\u6ca1\u6709\u6b63\u5728\u64ad\u653e\u7684\u5185\u5bb9", composer, 6)
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(247144132)
                    // historyItems (an Episode?), selectedEpisodes, favorites, sortOrder and
                    // playbackSpeed are all read during composition. A change to any of them
                    // recomposes this branch with the new values.
                    val episode = historyItems.value
                    val episodes = selectedEpisodes.value
                    val isFavorite = favorites.value
                    val order = sortOrder.value
                    val inPlaylist = playlist.any { it.id == current.id }
                    val speed = playbackSpeed.value
                    val nextChanged = composer.changedInstance(navController) or composer.changedInstance(controller)
                    var onNext = composer.rememberedValue()
                    if (nextChanged || onNext === Composer.Empty) {
                        onNext = NowPlayingNextAction(controller, downloads, navController, playlist, nowPlaying,
                            historyItems, lyricsState, pageState)
                        composer.updateRememberedValue(onNext)
                    }
                    // current is a local copy of nowPlaying's value. The open-book callback is
                    // rebuilt whenever a different BookSummary instance becomes current.
                    val bookChanged = composer.changedInstance(current)
                    var onOpenBook = composer.rememberedValue()
                    if (bookChanged || onOpenBook === Composer.Empty) {
                        onOpenBook = androidx.compose.animation.core.b(current, pageState, 7)
                        composer.updateRememberedValue(onOpenBook)
                    }
                    val playChanged = composer.changedInstance(navController) or
                        composer.changedInstance(controller) or composer.changedInstance(current) or
                        composer.changedInstance(scope) or composer.changedInstance(dataSource) or
                        composer.changedInstance(adManager)
                    var onPlay = composer.rememberedValue()
                    // NowPlayingPlayAction captures twenty-six objects, the current book among
                    // them. It is rebuilt when current changes as well as when any of the five
                    // services changes instance.
                    if (playChanged || onPlay === Composer.Empty) {
                        onPlay = NowPlayingPlayAction(controller, current, subtitleTrack, favorites, downloads,
                            navController, playlist, nowPlaying, historyItems, lyricsState, selectedEpisodes,
                            searchQuery, cacheState, networkState, selectedBook, isLoading, syncState, showDialog,
                            scope, pageState, volume, sortOrder, playbackSpeed, errorMessage, adManager, dataSource)
                        composer.updateRememberedValue(onPlay)
                    }
                    // The speed callback captures controller and playbackSpeed, and is rebuilt
                    // only for a new controller.
                    val speedChanged = composer.changedInstance(controller)
                    var onSpeed = composer.rememberedValue()
                    if (speedChanged || onSpeed === Composer.Empty) {
                        onSpeed = androidx.compose.animation.core.h_2(controller, playbackSpeed, 22)
                        composer.updateRememberedValue(onSpeed)
                    }
                    // The episode callback depends on the same six identities as the play
                    // callback, but its changedInstance calls run in a different order. Each call
                    // still uses its own slot.
                    val episodeChanged = composer.changedInstance(current) or composer.changedInstance(controller) or
                        composer.changedInstance(scope) or composer.changedInstance(navController) or
                        composer.changedInstance(dataSource) or composer.changedInstance(adManager)
                    var onEpisode = composer.rememberedValue()
                    if (episodeChanged || onEpisode === Composer.Empty) {
                        onEpisode = NowPlayingEpisodeAction(current, selectedEpisodes, searchQuery, cacheState,
                            networkState, selectedBook, isLoading, syncState, showDialog, controller, scope,
                            pageState, volume, nowPlaying, historyItems, favorites, subtitleTrack, sortOrder,
                            downloads, navController, playlist, playbackSpeed, errorMessage, adManager, dataSource)
                        composer.updateRememberedValue(onEpisode)
                    }
                    val favoriteChanged = composer.changedInstance(current) or composer.changedInstance(controller) or
                        composer.changedInstance(navController) or composer.changedInstance(player)
                    var onFavorite = composer.rememberedValue()
                    if (favoriteChanged || onFavorite === Composer.Empty) {
                        onFavorite = NowPlayingFavoriteAction(playlist, current, controller, navController, player,
                            historyItems, 0)
                        composer.updateRememberedValue(onFavorite)
                    }
                    // The selection callback is rebuilt only when the BookListStore is a different
                    // instance.
                    val selectChanged = composer.changedInstance(navController)
                    var onSelect = composer.rememberedValue()
                    if (selectChanged || onSelect === Composer.Empty) {
                        onSelect = ij(downloads, navController, playlist, nowPlaying, historyItems, lyricsState)
                        composer.updateRememberedValue(onSelect)
                    }
                    val screenFlags = BookSummary.`$stable` or (Episode.`$stable` shl 3) or 0x1000000
                    NowPlayingScreen(current, episode, episodes, isFavorite, order, inPlaylist, speed, controller,
                        onNext as Function0<Unit>, onOpenBook as Function0<Unit>, onPlay as Function0<Unit>,
                        onSpeed as Function1<Any?, Unit>, onEpisode as Function1<Any?, Unit>,
                        onFavorite as Function0<Unit>, onSelect as Function2<Any?, Any?, Unit>, composer,
                        screenFlags, 0)
                    composer.endReplaceGroup()
                }
                composer.endReplaceGroup()
            } else if (page is PageDetail) {
                composer.startReplaceGroup(251624934)
                // Null sourceUrl or coverUrl becomes an empty string, so VideoPlayerScreen always
                // gets non-null text, while title is passed as it is. This page skips the scaffold
                // padding and gets the back overlay composed after it.
                val book = page.book
                val sourceUrl = book.sourceUrl ?: ""
                val title = book.title
                val coverUrl = book.coverUrl ?: ""
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = PageReset(bookmarkState, pageState, 0)
                    composer.updateRememberedValue(onBack)
                }
                VideoPlayerScreen(sourceUrl, title, coverUrl, onBack as Function0<Unit>, composer, 3072)
                composer.endReplaceGroup()
            } else if (page == PageCollection) {
                composer.startReplaceGroup(-1377340496)
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = PageReset(loginState, pageState, 1)
                    composer.updateRememberedValue(onBack)
                }
                // The collection content lambda is rebuilt only for a new BookListStore. The back
                // callback captures loginState and pageState and is created once.
                val storeChanged = composer.changedInstance(navController)
                var content = composer.rememberedValue()
                if (storeChanged || content === Composer.Empty) {
                    content = androidx.compose.material3.k7(downloads, navController, playlist, loginState,
                        bookmarkState, pageState)
                    composer.updateRememberedValue(content)
                }
                CollectionScreen(onBack as Function0<Unit>, content as Function3<Any?, Any?, Any?, Unit>,
                    composer, 6)
                composer.endReplaceGroup()
            } else if (page is PageError) {
                composer.startReplaceGroup(255875468)
                val book = page.book
                val bookId: Int = book.id
                // The load effect is keyed on the book's Int id. Example: moving from episodeIndex
                // 3 to 4 of book 42 keeps the running effect, because the key stays 42. Its lambda
                // is still rebuilt for the new page instance, but the running coroutine keeps the
                // old one. A different book id restarts the effect.
                val loadChanged = composer.changedInstance(page) or composer.changedInstance(navController)
                var loadEffect = composer.rememberedValue()
                if (loadChanged || loadEffect === Composer.Empty) {
                    loadEffect = EpisodeLoadEffect(downloads, playlist, navController, page, null, 0)
                    composer.updateRememberedValue(loadEffect)
                }
                EffectsKt.LaunchedEffect(bookId, loadEffect as Function2<Any?, Any?, Any?>, composer, 0)
                val episodeBook = page.book
                val episodeIndex = page.episodeIndex
                val inPlaylist = playlist.any { it.id == book.id }
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = PageReset(bookmarkState, pageState, 2)
                    composer.updateRememberedValue(onBack)
                }
                // The episode-selection callback captures controller, nowPlaying, favorites and
                // subtitleTrack, and is rebuilt only for a new controller.
                val controllerChanged = composer.changedInstance(controller)
                var onSelect = composer.rememberedValue()
                if (controllerChanged || onSelect === Composer.Empty) {
                    onSelect = androidx.compose.foundation.lazy.layout.j_2(controller, nowPlaying, favorites,
                        subtitleTrack, 4)
                    composer.updateRememberedValue(onSelect)
                }
                val toggleChanged = composer.changedInstance(navController) or composer.changedInstance(player)
                var onToggle = composer.rememberedValue()
                if (toggleChanged || onToggle === Composer.Empty) {
                    onToggle = FavoriteToggleAction(playlist, navController, player, 2)
                    composer.updateRememberedValue(onToggle)
                }
                EpisodePlayerScreen(dataSource, episodeBook, episodeIndex, onBack as Function0<Unit>,
                    onSelect as Function1<Any?, Unit>, inPlaylist, onToggle as Function1<Any?, Unit>, composer,
                    0xc08 or (BookSummary.`$stable` shl 3))
                composer.endReplaceGroup()
            } else if (page == PageSettings) {
                // PageSettings shows the same SettingsScreen as tab 5, with NavigateAction built
                // from 2.
                composer.startReplaceGroup(-1377147646)
                var onNavigate = composer.rememberedValue()
                if (onNavigate === Composer.Empty) {
                    onNavigate = NavigateAction(2, pageState)
                    composer.updateRememberedValue(onNavigate)
                }
                SettingsScreen(composer, 6, onNavigate as Function2<Any?, Any?, Unit>)
                composer.endReplaceGroup()
            } else if (page is PageWeb) {
                // title and content come straight from the page. Only the back callback is
                // remembered.
                composer.startReplaceGroup(-1377141908)
                val title = page.title
                val content = page.content
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    onBack = androidx.compose.foundation.text.contextmenu.provider.c(11, pageState)
                    composer.updateRememberedValue(onBack)
                }
                WebScreen(title, content, onBack as Function0<Unit>, composer, 384)
                composer.endReplaceGroup()
            } else {
                // Any page value not matched above ends here. A group is opened and closed, the
                // helper is called and invoke returns null.
                composer.startReplaceGroup(-1377923404)
                composer.endReplaceGroup()
                androidx.navigationevent.a_2.c()
                return null
            }

            // After the page content, PageError and PageDetail get a BackOverlay. It is composed
            // later in the Box, so it draws above the player. Every other page gets an empty group
            // under a different key.
            if (pageState.value !is PageError && pageState.value !is PageDetail) {
                composer.startReplaceGroup(258772201)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(258549249)
                var onBack = composer.rememberedValue()
                if (onBack === Composer.Empty) {
                    // PageReset here receives pageState first and loginState second, the reverse
                    // of the collection page's back callback, with last argument 3.
                    onBack = PageReset(pageState, loginState, 3)
                    composer.updateRememberedValue(onBack)
                }
                BackOverlay(onBack as Function0<Unit>, null, composer, 6)
                composer.endReplaceGroup()
            }

            // Overlay shown above the Bookstore tab of the main page.
            if (pageState.value == PageEmpty && currentTab.value == MainTab.Bookstore) {
                // isLocked is read here, so the overlay recomposes when the lock flips. The toggle
                // and open callbacks capture only state holders and are created once.
                composer.startReplaceGroup(258859869)
                val locked = isLocked.value
                var onToggleLock = composer.rememberedValue()
                if (onToggleLock === Composer.Empty) {
                    onToggleLock = androidx.compose.foundation.text.contextmenu.provider.c(12, isLocked)
                    composer.updateRememberedValue(onToggleLock)
                }
                var onOpen = composer.rememberedValue()
                if (onOpen === Composer.Empty) {
                    onOpen = PageReset(loginState, pageState, 4)
                    composer.updateRememberedValue(onOpen)
                }
                BookstoreOverlay(locked, onToggleLock as Function0<Unit>, onOpen as Function0<Unit>, null,
                    composer, 432)
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(259209673)
                composer.endReplaceGroup()
            }

            // The menu dialog appears whenever showDialog is true, on any page.
            // DialogProperties(false) turns off dismissal by the back button. A tap outside can
            // still call the dismiss callback, since that setting keeps its default.
            if (showDialog.value) {
                composer.startReplaceGroup(259421372)
                var onDismiss = composer.rememberedValue()
                if (onDismiss === Composer.Empty) {
                    onDismiss = androidx.compose.foundation.text.contextmenu.provider.c(13, showDialog)
                    composer.updateRememberedValue(onDismiss)
                }
                AndroidDialog_androidKt.Dialog(
                    onDismiss as Function0<Unit>,
                    DialogProperties(false),
                    ComposableLambdaKt.rememberComposableLambda(-465358674, true,
                        MenuDialogContent(sleepTimer, downloadState, syncState, showDialog, pendingAction,
                            searchQuery, errorMessage, isLoading, bookmarkState, pageState, themeState, nowPlaying,
                            favorites, subtitleTrack, loginState, cacheState, networkState, selectedBook, volume,
                            historyItems, selectedEpisodes, sortOrder, playbackSpeed, downloads, playlist,
                            adManager, dataSource, navController, controller, scope),
                        composer, 54) as Function2<Any?, Any?, Unit>,
                    composer, 438, 0
                )
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(264292681)
                composer.endReplaceGroup()
            }
            // endNode closes the Box node opened by startReusableNode. Every child composed above,
            // from the page to the overlays and dialog, belongs to it.
            composer.endNode()
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
            return Unit
        }
        // When skipping, the composer keeps what this group produced last time and reads no state.
        // No branch, effect or callback changes until the padding or a state read on the last pass
        // changes.
        composer.skipToGroupEnd()
        return Unit
    }
}
