/*
 * Click action that either toggles playback or starts the current episode, working on Compose
 * state holders it shares with the screen that built it. While isPlayingState is true, it drives
 * the player held by AppViewModel and flips isPausedState. Otherwise, when a current book exists,
 * it finds the current episode's position in the episode list. It then either plays from that
 * position through BookCoverKt.playEpisodeAt or hands the episode to BookCoverKt.openEpisode,
 * which also receives the unlock and ad states and the AdManager. With no current book it does
 * nothing.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.media3.common.Player;

import java.util.Iterator;
import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlin.jvm.functions.Function0;

public final class PlayPauseOrSelectAction implements Function0 {
    public final AppViewModel playerHolder;

    public final MutableState isPlayingState;

    public final MutableState isPausedState;

    public final MutableState currentBookState;

    public final MutableState episodeListState;

    public final MutableState currentEpisodeState;

    public final MutableState unlockDialogState;

    public final MutableState sleepTimerState;

    public final MutableState speedState;

    public final MutableState adLoadingState;

    public final MutableState adErrorState;

    public final MutableState sheetState;

    public final MutableState adRewardState;

    public final CoroutineScope scope;

    public final MutableState progressState;

    public final MutableState durationState;

    public final MutableState loadingState;

    public final SnapshotStateList playedList;

    public final BookListStore favoriteStore;

    public final SnapshotStateList favoriteList;

    public final MutableState errorState;

    public final MutableState unlockEpisodeState;

    public final AdManager adManager;

    /**
     * Despite its name, this holds the repository, and it is passed only to openEpisode;
     * playEpisodeAt does not receive it.
     */
    public final BookRepository continuation;

    public PlayPauseOrSelectAction(AppViewModel playerHolder, MutableState isPlayingState, MutableState isPausedState, MutableState currentBookState, MutableState episodeListState, MutableState currentEpisodeState, MutableState unlockDialogState, MutableState sleepTimerState, MutableState speedState, MutableState adLoadingState, MutableState adErrorState, MutableState sheetState, MutableState adRewardState, CoroutineScope coroutineScope, MutableState progressState, MutableState durationState, MutableState loadingState, SnapshotStateList playedList, BookListStore favoriteStore, SnapshotStateList favoriteList, MutableState errorState, MutableState unlockEpisodeState, AdManager adManager, BookRepository dataSource) {
        this.playerHolder = playerHolder;
        this.isPlayingState = isPlayingState;
        this.isPausedState = isPausedState;
        this.currentBookState = currentBookState;
        this.episodeListState = episodeListState;
        this.currentEpisodeState = currentEpisodeState;
        this.unlockDialogState = unlockDialogState;
        this.sleepTimerState = sleepTimerState;
        this.speedState = speedState;
        this.adLoadingState = adLoadingState;
        this.adErrorState = adErrorState;
        this.sheetState = sheetState;
        this.adRewardState = adRewardState;
        this.scope = coroutineScope;
        this.progressState = progressState;
        this.durationState = durationState;
        this.loadingState = loadingState;
        this.playedList = playedList;
        this.favoriteStore = favoriteStore;
        this.favoriteList = favoriteList;
        this.errorState = errorState;
        this.unlockEpisodeState = unlockEpisodeState;
        this.adManager = adManager;
        this.continuation = dataSource;
    }

    @Override
    public final Object invoke() {
        // This flag alone picks the branch, and it is read once at the start of the call.
        boolean booleanValue = ((Boolean) this.isPlayingState.getValue()).booleanValue();
        if (booleanValue) {
            // Calls pause() when isPausedState is true and play() when it is false.
            if (((Boolean) this.isPausedState.getValue()).booleanValue()) {
                // The player may be null; the player call is then skipped, but the flag below
                // still flips.
                Player player = this.playerHolder.player;
                if (player != null) {
                    player.pause();
                }
            } else {
                Player player = this.playerHolder.player;
                if (player != null) {
                    player.play();
                }
            }
            // Inverts isPausedState after the player call, whether or not a player exists.
            this.isPausedState.setValue(Boolean.valueOf(!((Boolean) this.isPausedState.getValue()).booleanValue()));
        } else {
            // Read once, so both paths below use the same book even if the state is written during
            // the call.
            BookSummary novelInfo = (BookSummary) this.currentBookState.getValue();
            if (novelInfo != null) {
                List list = (List) this.episodeListState.getValue();
                // Linear search that uses isSameEpisode rather than equals. index ends at the
                // first match, or is set to -1 when the list runs out. Example: for list [a, b, c]
                // with current b, index is 1; for a current episode not in the list, index is -1.
                Iterator it = list.iterator();
                int index = 0;
                while (true) {
                    if (!it.hasNext()) {
                        index = -1;
                        break;
                    }
                    if (BookCoverKt.isSameEpisode((Episode) it.next(), (Episode) this.currentEpisodeState.getValue())) {
                        break;
                    }
                    index++;
                }
                // A missing episode maps to position 0, so playback starts from the first entry
                // instead of from -1.
                int i = index < 0 ? 0 : index;
                // The path is chosen by isPageSourcedEpisode for this book and episode, not by
                // whether the search above found a match.
                boolean matchesBook = BookCoverKt.isPageSourcedEpisode(novelInfo, (Episode) this.currentEpisodeState.getValue());
                if (matchesBook) {
                    MutableState progressState = this.progressState;
                    MutableState durationState = this.durationState;
                    MutableState currentBookState = this.currentBookState;
                    MutableState currentEpisodeState = this.currentEpisodeState;
                    MutableState episodeListState = this.episodeListState;
                    MutableState isPausedState = this.isPausedState;
                    MutableState isPlayingState = this.isPlayingState;
                    MutableState loadingState = this.loadingState;
                    SnapshotStateList playedList = this.playedList;
                    BookListStore favoriteStore = this.favoriteStore;
                    SnapshotStateList favoriteList = this.favoriteList;
                    MutableState errorState = this.errorState;
                    // The list is read from state again here; within this synchronous call it is
                    // the same list the index was computed on.
                    List episodes = (List) episodeListState.getValue();
                    AppViewModel appViewModel = this.playerHolder;
                    CoroutineScope coroutineScope = this.scope;
                    // The direct-play path passes false as the final argument, while the
                    // openEpisode path below passes true.
                    BookCoverKt.playEpisodeAt(appViewModel, coroutineScope, progressState, durationState, currentBookState, currentEpisodeState, episodeListState, isPausedState, isPlayingState, loadingState, playedList, favoriteStore, favoriteList, errorState, novelInfo, episodes, i, false);
                } else {
                    MutableState unlockDialogState = this.unlockDialogState;
                    MutableState unlockEpisodeState = this.unlockEpisodeState;
                    MutableState adLoadingState = this.adLoadingState;
                    MutableState adErrorState = this.adErrorState;
                    MutableState adRewardState = this.adRewardState;
                    AdManager adManager = this.adManager;
                    MutableState progressState = this.progressState;
                    AppViewModel appViewModel = this.playerHolder;
                    CoroutineScope coroutineScope = this.scope;
                    MutableState durationState = this.durationState;
                    MutableState currentBookState = this.currentBookState;
                    MutableState currentEpisodeState = this.currentEpisodeState;
                    MutableState episodeListState = this.episodeListState;
                    MutableState isPausedState = this.isPausedState;
                    MutableState isPlayingState = this.isPlayingState;
                    MutableState loadingState = this.loadingState;
                    SnapshotStateList playedList = this.playedList;
                    BookListStore favoriteStore = this.favoriteStore;
                    SnapshotStateList favoriteList = this.favoriteList;
                    MutableState errorState = this.errorState;
                    // openEpisode receives the episode itself, so the index computed above is not
                    // used on this path.
                    Episode episode = (Episode) this.currentEpisodeState.getValue();
                    BookCoverKt.openEpisode(unlockDialogState, unlockEpisodeState, adLoadingState, adErrorState, adRewardState, adManager, progressState, appViewModel, coroutineScope, durationState, currentBookState, currentEpisodeState, episodeListState, isPausedState, isPlayingState, loadingState, playedList, favoriteStore, favoriteList, this.continuation, errorState, novelInfo, episode, true);
                }
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
