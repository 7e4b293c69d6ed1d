/*
 * Coroutine body that, when an auto-next trigger is nonzero, moves playback of the current book to
 * the episode after the current one. It reads the current book, the episode list and the current
 * episode from Compose states. From there it either plays the next episode directly, routes it
 * through an ad flow by filling the pending states, or clears the playing and buffering flags at
 * the end of the list. The other captured states and services are only passed on to BookCoverKt
 * helpers. The body has no suspension point, so one invokeSuspend call runs it to the end.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

import java.util.Iterator;
import java.util.List;

/**
 * Every field is a capture that create copies unchanged, so each fresh instance shares the same
 * state objects.
 */
public final class AutoPlayLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MutableState autoNextTrigger;
    public final MutableState currentBookState;
    public final MutableState episodesState;
    public final MutableState currentEpisodeState;
    public final MutableState pendingBookState;
    public final MutableState dialogState;
    public final MutableState sheetState;
    public final MutableState rewardGrantedState;
    public final MutableState unlockDialogState;
    public final MutableState panelState;
    public final MutableState overlayState;
    public final AppViewModel viewModel;
    public final CoroutineScope scope;
    public final MutableState positionState;
    public final MutableState durationState;
    public final MutableState playingState;
    public final MutableState bufferingState;
    public final MutableState playbackSpeedState;
    public final SnapshotStateList historyItems;
    public final BookListStore favoriteStore;
    public final SnapshotStateList favoriteItems;
    public final MutableState messageState;
    public final MutableState pendingEpisodeState;
    public final AdManager adManager;
    public final BookRepository dataSource;

    public AutoPlayLambda(MutableState autoNextTrigger, MutableState currentBookState, MutableState episodesState, MutableState currentEpisodeState, MutableState pendingBookState, MutableState dialogState, MutableState sheetState, MutableState rewardGrantedState, MutableState unlockDialogState, MutableState panelState, MutableState overlayState, AppViewModel viewModel, CoroutineScope scope, MutableState positionState, MutableState durationState, MutableState playingState, MutableState bufferingState, MutableState playbackSpeedState, SnapshotStateList historyItems, BookListStore favoriteStore, SnapshotStateList favoriteItems, MutableState messageState, MutableState pendingEpisodeState, AdManager adManager, BookRepository dataSource, Continuation continuation) {
        // The arity of two matches invoke(scope, continuation).
        super(2, continuation);
        this.autoNextTrigger = autoNextTrigger;
        this.currentBookState = currentBookState;
        this.episodesState = episodesState;
        this.currentEpisodeState = currentEpisodeState;
        this.pendingBookState = pendingBookState;
        this.dialogState = dialogState;
        this.sheetState = sheetState;
        this.rewardGrantedState = rewardGrantedState;
        this.unlockDialogState = unlockDialogState;
        this.panelState = panelState;
        this.overlayState = overlayState;
        this.viewModel = viewModel;
        this.scope = scope;
        this.positionState = positionState;
        this.durationState = durationState;
        this.playingState = playingState;
        this.bufferingState = bufferingState;
        this.playbackSpeedState = playbackSpeedState;
        this.historyItems = historyItems;
        this.favoriteStore = favoriteStore;
        this.favoriteItems = favoriteItems;
        this.messageState = messageState;
        this.pendingEpisodeState = pendingEpisodeState;
        this.adManager = adManager;
        this.dataSource = dataSource;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AutoPlayLambda(this.autoNextTrigger, this.currentBookState, this.episodesState, this.currentEpisodeState, this.pendingBookState, this.dialogState, this.sheetState, this.rewardGrantedState, this.unlockDialogState, this.panelState, this.overlayState, this.viewModel, this.scope, this.positionState, this.durationState, this.playingState, this.bufferingState, this.playbackSpeedState, this.historyItems, this.favoriteStore, this.favoriteItems, this.messageState, this.pendingEpisodeState, this.adManager, this.dataSource, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        AutoPlayLambda autoPlayLambda = (AutoPlayLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        autoPlayLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows if the resume value is a failure result.
        ResultKt.throwOnFailure(obj);
        int intValue = ((Number) this.autoNextTrigger.getValue()).intValue();
        Unit unit = Unit.INSTANCE;
        // A trigger of 0 means no advance was asked for, so nothing changes.
        if (intValue != 0) {
            BookSummary bookSummary = (BookSummary) this.currentBookState.getValue();
            // Without a current book nothing is played and the playback flags stay as they are.
            if (bookSummary != null) {
                // Locate the current episode, then move on to the one after it
                Iterator it = ((List) this.episodesState.getValue()).iterator();
                int i = 0;
                while (true) {
                    if (!it.hasNext()) {
                        // If the current episode is not found, i becomes -1, so the next index is
                        // 0 and the first episode is chosen.
                        i = -1;
                        break;
                    }
                    if (BookCoverKt.isSameEpisode((Episode) it.next(), (Episode) this.currentEpisodeState.getValue())) {
                        break;
                    }
                    i++;
                }
                List list = (List) this.episodesState.getValue();
                // Example: episodes [A, B, C] with current B give i = 1 and i2 = 2, so C is next;
                // with current C, i2 = 3 is past the end and getOrNull returns null.
                int i2 = i + 1;
                Episode episode = (Episode) kotlin.collections.CollectionsKt.getOrNull(list, i2);
                if (episode != null) {
                    // Page-sourced episodes play at once through playEpisodeAt at index i2 with
                    // its last flag false; the list is read again from the state rather than
                    // reused.
                    if (BookCoverKt.isPageSourcedEpisode(bookSummary, episode)) {
                        List list2 = (List) this.episodesState.getValue();
                        BookCoverKt.playEpisodeAt(this.viewModel, this.scope, this.positionState, this.durationState, this.currentBookState, this.currentEpisodeState, this.episodesState, this.playingState, this.bufferingState, this.playbackSpeedState, this.historyItems, this.favoriteStore, this.favoriteItems, this.messageState, bookSummary, list2, i2, false);
                    } else {
                        // Otherwise the next book and episode become pending, and both the reward
                        // flag and the unlock-dialog flag are cleared before startListenWithAd
                        // receives these pending states.
                        this.pendingBookState.setValue(bookSummary);
                        this.pendingEpisodeState.setValue(episode);
                        this.rewardGrantedState.setValue(Boolean.FALSE);
                        this.unlockDialogState.setValue(Boolean.FALSE);
                        BookCoverKt.startListenWithAd(this.adManager, this.pendingBookState, this.pendingEpisodeState, this.rewardGrantedState, this.unlockDialogState, this.positionState, this.viewModel, this.scope, this.durationState, this.currentBookState, this.currentEpisodeState, this.episodesState, this.playingState, this.bufferingState, this.playbackSpeedState, this.historyItems, this.favoriteStore, this.favoriteItems, this.dataSource, this.messageState);
                    }
                } else {
                    // At the end of the list the playback flags are cleared, but the current book
                    // and episode are left in place.
                    this.playingState.setValue(Boolean.FALSE);
                    this.bufferingState.setValue(Boolean.FALSE);
                }
                return unit;
            }
            return unit;
        }
        return unit;
    }
}
