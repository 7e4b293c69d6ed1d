/*
 * Two-argument callback that takes a book and an episode and opens that episode through
 * BookCoverKt.openEpisode. It forwards every captured player, ad, list and message state together
 * with the detail's reward requirement. The captures are stored once by the constructor and passed
 * unchanged on each call, so the states it touches belong to whoever built it. Both branches of
 * invoke make the same call, so mode does not change the result.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DetailActionLambda implements Function2 {
    /**
     * Set by the caller; every value, including 0, leads to the same openEpisode call.
     */
    public final int mode;
    /**
     * getRequireReward is called on each invoke rather than read once at construction.
     */
    public final Detail detail;
    public final MutableState pendingBookState;
    public final MutableState pendingEpisodeState;
    public final MutableState rewardGrantedState;
    public final MutableState unlockDialogState;
    public final MutableState positionState;
    public final AdManager adManager;
    public final MutableState adLoadingState;
    public final AppViewModel viewModel;
    public final CoroutineScope scope;
    public final MutableState durationState;
    public final MutableState currentBookState;
    public final MutableState currentEpisodeState;
    public final MutableState episodesState;
    public final MutableState playingState;
    public final MutableState bufferingState;
    public final MutableState playbackSpeedState;
    public final SnapshotStateList historyItems;
    public final BookListStore favoriteStore;
    public final SnapshotStateList favoriteItems;
    public final BookRepository dataSource;
    public final MutableState messageState;

    public DetailActionLambda(Detail detail, MutableState pendingBookState, MutableState pendingEpisodeState, MutableState rewardGrantedState, MutableState unlockDialogState, MutableState positionState, AdManager adManager, MutableState adLoadingState, AppViewModel viewModel, CoroutineScope scope, MutableState durationState, MutableState currentBookState, MutableState currentEpisodeState, MutableState episodesState, MutableState playingState, MutableState bufferingState, MutableState playbackSpeedState, SnapshotStateList historyItems, BookListStore favoriteStore, SnapshotStateList favoriteItems, BookRepository dataSource, MutableState messageState, int mode) {
        this.mode = mode;
        this.detail = detail;
        this.pendingBookState = pendingBookState;
        this.pendingEpisodeState = pendingEpisodeState;
        this.rewardGrantedState = rewardGrantedState;
        this.unlockDialogState = unlockDialogState;
        this.positionState = positionState;
        this.adManager = adManager;
        this.adLoadingState = adLoadingState;
        this.viewModel = viewModel;
        this.scope = scope;
        this.durationState = durationState;
        this.currentBookState = currentBookState;
        this.currentEpisodeState = currentEpisodeState;
        this.episodesState = episodesState;
        this.playingState = playingState;
        this.bufferingState = bufferingState;
        this.playbackSpeedState = playbackSpeedState;
        this.historyItems = historyItems;
        this.favoriteStore = favoriteStore;
        this.favoriteItems = favoriteItems;
        this.dataSource = dataSource;
        this.messageState = messageState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int mode = this.mode;
        // The arguments must be a BookSummary and an Episode (or null); anything else fails the
        // cast with ClassCastException.
        BookSummary bookSummary = (BookSummary) obj;
        Episode episode = (Episode) obj2;
        switch (mode) {
            case 0: {
                boolean requireReward = this.detail.getRequireReward();
                // The 21 captured values are passed in the same order the constructor lists them,
                // leaving out detail, followed by the call's book, episode and reward flag. Many
                // of them share the MutableState type, so reordering them would still compile but
                // would swap states.
                BookCoverKt.openEpisode(pendingBookState, pendingEpisodeState, rewardGrantedState, unlockDialogState, positionState, adManager, adLoadingState, viewModel, scope, durationState, currentBookState, currentEpisodeState, episodesState, playingState, bufferingState, playbackSpeedState, historyItems, favoriteStore, favoriteItems, dataSource, messageState, bookSummary, episode, requireReward);
                break;
            }
            default: {
                boolean requireReward = this.detail.getRequireReward();
                // Identical to the mode 0 branch; a change to one must be made in both to keep the
                // modes alike.
                BookCoverKt.openEpisode(pendingBookState, pendingEpisodeState, rewardGrantedState, unlockDialogState, positionState, adManager, adLoadingState, viewModel, scope, durationState, currentBookState, currentEpisodeState, episodesState, playingState, bufferingState, playbackSpeedState, historyItems, favoriteStore, favoriteItems, dataSource, messageState, bookSummary, episode, requireReward);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
