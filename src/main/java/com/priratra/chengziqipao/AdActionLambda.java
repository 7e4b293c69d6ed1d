/*
 * Implements a no-argument callback whose behaviour is set by mode, and mode is fixed by which of
 * three constructors ran. Mode 0 saves playback progress and then resets an ad status. Mode 1
 * closes an unlock dialog and starts an episode. Mode 2 asks AdManager.showRewardedAd for a
 * rewarded ad when the limits allow it. The Object-typed fields are shared slots that hold
 * different values in each mode, so invoke casts them by mode. All three constructors fill
 * toggleState, waitingState and doneState, and every mode uses them.
 */
package com.priratra.chengziqipao;

import androidx.compose.material3.internal.g_2;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.media3.common.Player;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdActionLambda implements Function0 {
    /**
     * Holds 0, 1 or 2 and is set only by a constructor; invoke treats any value other than 0 and 1
     * as the rewarded-ad mode.
     */
    public final int mode;
    public final MutableState toggleState;
    /**
     * In mode 0 subject is the view model and episodeOrState the status state; in mode 1 subject
     * is the book and episodeOrState the episode; in mode 2 itemsOrAdManager is the ad manager,
     * storeOrCallback the reward callback and itemsOrState the cooldown state.
     */
    public final Object itemsOrAdManager;
    public final Object subject;
    public final Object episodeOrState;
    public final Object storeOrCallback;
    public final Object itemsOrState;
    public final MutableState waitingState;
    public final MutableState doneState;

    public AdActionLambda(MutableState toggleState, SnapshotStateList items, BookSummary bookSummary, Episode episode, BookListStore favoriteStore, SnapshotStateList favoriteItems, MutableState waitingState, MutableState doneState) {
        this.mode = 1;
        this.toggleState = toggleState;
        this.itemsOrAdManager = items;
        this.subject = bookSummary;
        this.episodeOrState = episode;
        this.storeOrCallback = favoriteStore;
        this.itemsOrState = favoriteItems;
        this.waitingState = waitingState;
        this.doneState = doneState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                AppViewModel appViewModel = (AppViewModel) this.subject;
                SnapshotStateList items = (SnapshotStateList) this.itemsOrAdManager;
                BookListStore favoriteStore = (BookListStore) this.storeOrCallback;
                SnapshotStateList favoriteItems = (SnapshotStateList) this.itemsOrState;
                MutableState statusState = (MutableState) this.episodeOrState;
                Player player = appViewModel.player;
                // With no player the saved position falls back to 0 ms, while the duration still
                // comes from the view model.
                long currentPosition = player != null ? player.getCurrentPosition() : 0L;
                long duration = appViewModel.getDuration();
                // The status is reset to AdIdle only after saveProgress returns, so a throw inside
                // saveProgress leaves the status unchanged.
                ActionButton.saveProgress(items, favoriteStore, favoriteItems, this.toggleState, this.waitingState, this.doneState, currentPosition, duration, true);
                statusState.setValue(AdIdle.INSTANCE);
                break;
            }
            case 1: {
                SnapshotStateList items = (SnapshotStateList) this.itemsOrAdManager;
                BookSummary bookSummary = (BookSummary) this.subject;
                Episode episode = (Episode) this.episodeOrState;
                BookListStore favoriteStore = (BookListStore) this.storeOrCallback;
                SnapshotStateList favoriteItems = (SnapshotStateList) this.itemsOrState;
                // In this mode toggleState is the dialog's visibility, and it is cleared before
                // startEpisode is called.
                ActionButton.setUnlockDialogVisible(this.toggleState, false);
                ActionButton.startEpisode(items, bookSummary, episode, favoriteStore, favoriteItems, this.waitingState, this.doneState);
                break;
            }
            default: {
                AdInfo adInfo = (AdInfo) this.subject;
                AdManager adManager = (AdManager) this.itemsOrAdManager;
                MutableState watchedCountState = (MutableState) this.episodeOrState;
                MutableState cooldownState = (MutableState) this.itemsOrState;
                Function0 onRewarded = (Function0) this.storeOrCallback;
                MutableState mutableState = this.toggleState;
                // Each Boolean state must hold a non-null value because the casts unbox it.
                // Nothing happens while toggleState is true (it is set below together with the
                // cooldown), while an ad is already awaited, or while doneState is true.
                if (!(Boolean) mutableState.getValue()) {
                    MutableState waitingState = this.waitingState;
                    if (!(Boolean) waitingState.getValue() && !(Boolean) this.doneState.getValue()) {
                        int watched = ((Number) watchedCountState.getValue()).intValue();
                        int maxRewardCount = adInfo.maxRewardCount;
                        int cooldownSeconds = adInfo.cooldownSeconds;
                        // Only offer the rewarded ad while the limit is not reached
                        if (watched < maxRewardCount) {
                            // Example: with maxRewardCount 3, a watched count of 2 shows the ad
                            // and a count of 3 does nothing. A cooldownSeconds of 0 or less skips
                            // the lock, which leaves waitingState as the only guard against
                            // repeated taps.
                            if (cooldownSeconds > 0) {
                                mutableState.setValue(Boolean.TRUE);
                                cooldownState.setValue(cooldownSeconds);
                            }
                            // waitingState is set before the ad is requested, so a second invoke
                            // during loading fails the guard above and returns early.
                            waitingState.setValue(Boolean.TRUE);
                            // The g_2 value built from adInfo, onRewarded, waitingState and
                            // watchedCountState is handed to showRewardedAd with the placement
                            // string; this lambda does not clear waitingState or change the
                            // watched count itself.
                            adManager.showRewardedAd("REWARDED_OUT", new g_2(adInfo, onRewarded, waitingState, watchedCountState));
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Mode 0 constructor; the status state is stored in episodeOrState.
     */
    public AdActionLambda(AppViewModel appViewModel, SnapshotStateList items, BookListStore favoriteStore, SnapshotStateList favoriteItems, MutableState toggleState, MutableState waitingState, MutableState doneState, MutableState statusState) {
        this.mode = 0;
        this.subject = appViewModel;
        this.itemsOrAdManager = items;
        this.storeOrCallback = favoriteStore;
        this.itemsOrState = favoriteItems;
        this.toggleState = toggleState;
        this.waitingState = waitingState;
        this.doneState = doneState;
        this.episodeOrState = statusState;
    }

    /**
     * Mode 2 constructor; the reward callback goes into storeOrCallback and the cooldown state
     * goes into itemsOrState.
     */
    public AdActionLambda(AdInfo adInfo, AdManager adManager, MutableState toggleState, MutableState waitingState, MutableState doneState, MutableState watchedCountState, MutableState cooldownState, Function0 onRewarded) {
        this.mode = 2;
        this.subject = adInfo;
        this.itemsOrAdManager = adManager;
        this.toggleState = toggleState;
        this.waitingState = waitingState;
        this.doneState = doneState;
        this.episodeOrState = watchedCountState;
        this.itemsOrState = cooldownState;
        this.storeOrCallback = onRewarded;
    }
}
