/*
 * Runs the next step of the listening flow once the countdown in countState is 0 or below. It
 * hides the sheet, re-arms the countdown from resetCountState, then takes exactly one of four
 * paths chosen by three pending flags checked in a fixed order. A pending play goes to
 * BookCoverKt.playWithRewardAd, a pending open launches OpenBookCoroutine, a pending listen calls
 * BookCoverKt.playEpisodeAt, and with no flag set BookCoverKt.startListenWithAd runs. When
 * rewardEnabledState is true, the open and listen paths first show the REWARDED_LISTEN rewarded
 * ad, with OpenBookLambda or ResetStateAction as its completion.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import kotlin.jvm.functions.Function0;

// 计数归零时按待处理标记继续播放、打开书籍或开始收听，必要时先播放激励视频
    public final class PlaybackFlowAction implements Function0 {
        /**
         * This is the countdown gate: invoke does nothing while it holds a value above 0. This
         * class never decreases it, so it must reach 0 or below elsewhere before the flow
         * proceeds.
         */
        public final MutableState countState;
        public final MutableState sheetVisibleState;
        /**
         * Copied into countState after the gate only when positive; 0 or less leaves countState as
         * it was.
         */
        public final MutableState resetCountState;
        public final MutableState pendingPlayState;
        public final AdManager adManager;
        public final MutableState summaryState;
        public final MutableState episodeState;
        /**
         * When true, the open and listen paths wait for a rewarded ad before acting. The holder
         * itself is also handed to the play and fallback helpers.
         */
        public final MutableState rewardEnabledState;
        public final SnapshotStateList autoSelectState;
        public final BookListStore bookStore;
        public final SnapshotStateList historyState;
        public final MutableState stateM;
        public final MutableState stateN;
        public final MutableState pendingOpenState;
        public final kotlinx.coroutines.CoroutineScope scope;
        public final AppViewModel navController;
        public final BookRepository repository;
        public final MutableState stateS;
        public final MutableState stateT;
        public final MutableState stateU;
        public final MutableState stateV;
        public final MutableState pendingListenState;
        public final MutableState episodesState;
        public final MutableState indexState;
        public final MutableState listenFlagState;
        public final MutableState stateA;
        public final MutableState stateB;
        public final MutableState stateC;
        public final MutableState stateD;
        public final MutableState stateE;

        public PlaybackFlowAction(MutableState countState, MutableState sheetVisibleState,
                                  MutableState resetCountState, MutableState pendingPlayState,
                                  MutableState summaryState, MutableState episodeState,
                                  MutableState rewardEnabledState, MutableState stateM,
                                  MutableState stateN, MutableState pendingOpenState,
                                  MutableState stateS, MutableState stateT, MutableState stateU,
                                  MutableState stateV, MutableState pendingListenState,
                                  MutableState episodesState, MutableState indexState,
                                  MutableState listenFlagState,
                                  MutableState stateA, MutableState stateB, MutableState stateC,
                                  MutableState stateD, MutableState stateE,
                                  SnapshotStateList autoSelectState, SnapshotStateList historyState,
                                  AdManager adManager, BookRepository repository, BookListStore bookStore,
                                  AppViewModel navController, kotlinx.coroutines.CoroutineScope scope) {
            this.countState = countState;
            this.sheetVisibleState = sheetVisibleState;
            this.resetCountState = resetCountState;
            this.pendingPlayState = pendingPlayState;
            this.adManager = adManager;
            this.summaryState = summaryState;
            this.episodeState = episodeState;
            this.rewardEnabledState = rewardEnabledState;
            this.autoSelectState = autoSelectState;
            this.bookStore = bookStore;
            this.historyState = historyState;
            this.stateM = stateM;
            this.stateN = stateN;
            this.pendingOpenState = pendingOpenState;
            this.scope = scope;
            this.navController = navController;
            this.repository = repository;
            this.stateS = stateS;
            this.stateT = stateT;
            this.stateU = stateU;
            this.stateV = stateV;
            this.pendingListenState = pendingListenState;
            this.episodesState = episodesState;
            this.indexState = indexState;
            this.listenFlagState = listenFlagState;
            this.stateA = stateA;
            this.stateB = stateB;
            this.stateC = stateC;
            this.stateD = stateD;
            this.stateE = stateE;
        }

        @Override
        public final Object invoke() {
            // With countState 2, the call returns here and leaves every flag alone. With
            // countState 0 and resetCountState 3, it proceeds and sets countState to 3, so the
            // next call returns here until the count drops again.
            if (((Number) this.countState.getValue()).intValue() > 0) {
                return kotlin.Unit.INSTANCE;
            }
            // The sheet is hidden on every path past the gate, before any ad shows or playback
            // starts.
            this.sheetVisibleState.setValue(Boolean.FALSE);
            if (((Number) this.resetCountState.getValue()).intValue() > 0) {
                this.countState.setValue(Integer.valueOf(((Number) this.resetCountState.getValue()).intValue()));
            }
            // Flags are tested in the order play, open, listen, and each branch returns. When
            // several are true, only the first runs and the rest stay set for a later call.
            if (((Boolean) this.pendingPlayState.getValue()).booleanValue()) {
                // Each flag is cleared before its action starts, so a later call reaching this
                // point does not repeat that action.
                this.pendingPlayState.setValue(Boolean.FALSE);
                BookCoverKt.playWithRewardAd(this.adManager, this.summaryState, this.episodeState,
                        this.rewardEnabledState, this.autoSelectState, this.bookStore, this.historyState,
                        this.stateM, this.stateN);
                return kotlin.Unit.INSTANCE;
            }
            if (((Boolean) this.pendingOpenState.getValue()).booleanValue()) {
                this.pendingOpenState.setValue(Boolean.FALSE);
                BookSummary value = (BookSummary) this.summaryState.getValue();
                // With no book in summaryState, the flag is still cleared and nothing else
                // happens. The episode is not checked for null and is passed on as read.
                if (value != null) {
                    Episode value1 = (Episode) this.episodeState.getValue();
                    if (((Boolean) this.rewardEnabledState.getValue()).booleanValue()) {
                        // OpenBookLambda gets rewardEnabledState as the flag it clears. Once the
                        // ad completes, it sets that flag false and launches the same
                        // OpenBookCoroutine as the direct branch below.
                        this.adManager.showRewardedAd("REWARDED_LISTEN",
                                new OpenBookLambda(this.rewardEnabledState, this.scope,
                                        value, value1, this.navController, this.repository,
                                        this.stateS, this.stateT, this.stateU,
                                        this.stateV, this.stateN));
                    } else {
                        kotlinx.coroutines.BuildersKt.launch(this.scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT,
                                new OpenBookCoroutine(value, value1, this.navController, this.repository,
                                        this.stateS, this.stateT, this.stateU,
                                        this.stateV, this.stateN));
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            if (((Boolean) this.pendingListenState.getValue()).booleanValue()) {
                this.pendingListenState.setValue(Boolean.FALSE);
                BookSummary book = (BookSummary) this.summaryState.getValue();
                if (book != null) {
                    // The list, index and flag are read once here. ResetStateAction and
                    // playEpisodeAt receive these values instead of indexState and
                    // listenFlagState, so later writes to those holders do not change the episode
                    // chosen.
                    List list = (List) this.episodesState.getValue();
                    int value2 = ((Number) this.indexState.getValue()).intValue();
                    boolean value3 = ((Boolean) this.listenFlagState.getValue()).booleanValue();
                    if (((Boolean) this.rewardEnabledState.getValue()).booleanValue()) {
                        this.adManager.showRewardedAd("REWARDED_LISTEN",
                                new ResetStateAction(book, list, value2, value3, this.rewardEnabledState,
                                        this.navController, this.scope, this.stateN, this.stateA, this.stateS,
                                        this.stateB, this.stateC, this.stateT, this.stateU, this.stateD,
                                        this.autoSelectState, this.bookStore, this.historyState, this.stateE));
                    } else {
                        BookCoverKt.playEpisodeAt(this.navController, this.scope, this.stateN, this.stateA,
                                this.stateS, this.stateB, this.stateC, this.stateT, this.stateU, this.stateD,
                                this.autoSelectState, this.bookStore, this.historyState, this.stateE,
                                book, list, value2, value3);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }
            this.pendingPlayState.setValue(Boolean.FALSE);
            // With no pending flag set, this helper gets the state holders themselves, including
            // rewardEnabledState, plus the repository, instead of values read here.
            BookCoverKt.startListenWithAd(this.adManager, this.summaryState, this.episodeState,
                    this.listenFlagState, this.rewardEnabledState, this.stateN, this.navController, this.scope,
                    this.stateA, this.stateS, this.stateB, this.stateC, this.stateT, this.stateU, this.stateD,
                    this.autoSelectState, this.bookStore, this.historyState, this.repository, this.stateE);
            return kotlin.Unit.INSTANCE;
        }
    }
