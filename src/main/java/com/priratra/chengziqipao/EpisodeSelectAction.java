/*
 * Handles the choice of an episode on a book detail screen. It finds the episode's position in the
 * current episode list, then either plays the list from that position or opens the single episode.
 * The choice rests on whether the episode is page-sourced for the book: playEpisodeAt gets the
 * whole list and the index, while openEpisode gets the episode itself. Every other value passed
 * along is one of the captured states, lists and helpers, handed on unchanged, so both paths share
 * the same MutableState holders as the screen that built this action.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CoroutineScope;

public final class EpisodeSelectAction implements Function1 {
    public final AdManager $adManager;
    public final BookSummary $book;
    public final MutableState $commentsState;
    public final MutableState $context$delegate;
    public final MutableState $currentStore$delegate;
    public final MutableState $downloadCount$delegate;
    public final MutableState $downloadHelper$delegate;
    public final MutableState $episodeListState;
    public final MutableState $errorHelper$delegate;
    public final MutableState $loadingHelper$delegate;
    public final MutableState $onAuthorCardClicked;
    public final MutableState $onEpisodeSelect;
    public final MutableState $onEpisodeStatusChanged;
    public final MutableState $onRelatedBookClicked;
    /**
     * $repository holds the AppViewModel received as playbackController, and $scope holds the
     * BookRepository. Each is passed on where its type is expected, whatever its name suggests.
     */
    public final AppViewModel $repository;
    public final BookRepository $scope;
    public final CoroutineScope $this_BookDetailScreen;
    public final MutableState $unlockHelper$delegate;
    public final MutableState $unlockMessage;
    public final MutableState $updateProgress$delegate;
    public final SnapshotStateList $usersStore;
    public final BookListStore $userState;
    public final SnapshotStateList $vipChapters;
    public final MutableState $walletBalance$delegate;
    public final MutableState $selectionState;

    /**
     * The constructor takes its arguments in a different order from the field list. Each parameter
     * is stored as is, so callers must match this exact parameter order.
     */
    public EpisodeSelectAction(BookSummary bookSummary, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6, MutableState mutableState7, MutableState mutableState8, AppViewModel playbackController, CoroutineScope coroutineScope, MutableState mutableState9, MutableState mutableState10, MutableState mutableState11, MutableState mutableState12, MutableState mutableState13, MutableState mutableState14, MutableState mutableState15, SnapshotStateList snapshotStateList, BookListStore bookListStore, SnapshotStateList snapshotStateList2, MutableState mutableState16, MutableState mutableState17, AdManager adManager, BookRepository bookRepository) {
        this.$book = bookSummary;
        this.$episodeListState = mutableState;
        this.$onEpisodeSelect = mutableState2;
        this.$unlockMessage = mutableState3;
        this.$onAuthorCardClicked = mutableState4;
        this.$onEpisodeStatusChanged = mutableState5;
        this.$onRelatedBookClicked = mutableState6;
        this.$updateProgress$delegate = mutableState7;
        this.$loadingHelper$delegate = mutableState8;
        this.$repository = playbackController;
        this.$this_BookDetailScreen = coroutineScope;
        this.$errorHelper$delegate = mutableState9;
        this.$walletBalance$delegate = mutableState10;
        this.$unlockHelper$delegate = mutableState11;
        this.$downloadHelper$delegate = mutableState12;
        this.$downloadCount$delegate = mutableState13;
        this.$currentStore$delegate = mutableState14;
        this.$context$delegate = mutableState15;
        this.$vipChapters = snapshotStateList;
        this.$userState = bookListStore;
        this.$usersStore = snapshotStateList2;
        this.$commentsState = mutableState16;
        this.$selectionState = mutableState17;
        this.$adManager = adManager;
        this.$scope = bookRepository;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        Episode episode = (Episode) obj;
        // The list is read from $episodeListState each time invoke runs, and read again when it is
        // passed to playEpisodeAt, so both steps see its value at selection time.
        MutableState mutableState = this.$episodeListState;
        Iterator iterator = ((List) mutableState.getValue()).iterator();
        // position of the episode in the current list, -1 when absent
        int i = 0;
        while (true) {
            if (!iterator.hasNext()) {
                i = -1;
                break;
            }
            // Matching uses isSameEpisode, not equals. The first match wins, so if an episode
            // appears twice the lower index is used.
            if (BookCoverKt.isSameEpisode((Episode) iterator.next(), episode)) {
                break;
            }
            i++;
        }
        // A missing episode gives -1, which is clamped to 0. For example, list [A, B, C] with B
        // selected gives 1, and with D selected gives 0.
        int i2 = i < 0 ? 0 : i;
        BookSummary bookSummary = this.$book;
        boolean isEpisodeOfBook = BookCoverKt.isPageSourcedEpisode(bookSummary, episode);
        AppViewModel playbackController = this.$repository;
        CoroutineScope coroutineScope = this.$this_BookDetailScreen;
        MutableState mutableState2 = this.$errorHelper$delegate;
        MutableState mutableState3 = this.$walletBalance$delegate;
        MutableState mutableState4 = this.$unlockHelper$delegate;
        MutableState mutableState5 = this.$downloadHelper$delegate;
        MutableState mutableState6 = this.$downloadCount$delegate;
        MutableState mutableState7 = this.$currentStore$delegate;
        MutableState mutableState8 = this.$context$delegate;
        SnapshotStateList snapshotStateList = this.$vipChapters;
        BookListStore bookListStore = this.$userState;
        SnapshotStateList snapshotStateList2 = this.$usersStore;
        MutableState mutableState9 = this.$commentsState;
        if (isEpisodeOfBook) {
            // A page-sourced episode starts playback of the whole list at the found index, with
            // false as the final flag.
            BookCoverKt.playEpisodeAt(playbackController, coroutineScope, mutableState2, mutableState3, mutableState4, mutableState5, mutableState, mutableState6, mutableState7, mutableState8, snapshotStateList, bookListStore, snapshotStateList2, mutableState9, bookSummary, (List) mutableState.getValue(), i2, false);
        } else {
            // Any other episode goes through openEpisode with the episode itself and true as the
            // final flag. The index is not used on this path.
            BookCoverKt.openEpisode(this.$onEpisodeSelect, this.$selectionState, this.$onEpisodeStatusChanged, this.$onRelatedBookClicked, this.$loadingHelper$delegate, this.$adManager, mutableState2, playbackController, coroutineScope, mutableState3, mutableState4, mutableState5, mutableState, mutableState6, mutableState7, mutableState8, snapshotStateList, bookListStore, snapshotStateList2, this.$scope, mutableState9, bookSummary, episode, true);
        }
        return Unit.INSTANCE;
    }
}
