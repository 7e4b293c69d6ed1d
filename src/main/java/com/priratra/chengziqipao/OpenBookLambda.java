/*
 * Finishes opening a book once it is allowed to proceed. invoke sets overlayState to false, then
 * launches an OpenBookCoroutine in scope with the book, episode, view model, repository and five
 * state holders captured at construction. invoke returns Unit at once, while the coroutine runs
 * later in scope's context with default start.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class OpenBookLambda implements Function0 {
    public final kotlinx.coroutines.CoroutineScope scope;
    public final BookSummary summary;
    public final Episode episode;
    public final AppViewModel navController;
    public final BookRepository repository;
    public final MutableState stateH;
    public final MutableState stateI;
    public final MutableState stateJ;
    public final MutableState stateK;
    public final MutableState stateL;
    public final MutableState overlayState;

    public OpenBookLambda(MutableState overlayState, kotlinx.coroutines.CoroutineScope scope, BookSummary summary, Episode episode,
                          AppViewModel navController, BookRepository repository,
                          MutableState stateH, MutableState stateI, MutableState stateJ,
                          MutableState stateK, MutableState stateL) {
        this.overlayState = overlayState;
        this.scope = scope;
        this.summary = summary;
        this.episode = episode;
        this.navController = navController;
        this.repository = repository;
        this.stateH = stateH;
        this.stateI = stateI;
        this.stateJ = stateJ;
        this.stateK = stateK;
        this.stateL = stateL;
    }

    @Override
    public final Object invoke() {
        // PlaybackFlowAction passes its rewardEnabledState here as the ad completion. After the
        // ad, that flag becomes false, so the next open in that flow skips the ad and launches the
        // coroutine directly.
        overlayState.setValue(Boolean.FALSE);
        OpenBookCoroutine coroutine = new OpenBookCoroutine(
                summary, episode, navController, repository,
                stateH, stateI, stateJ, stateK, stateL);
        kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, coroutine);
        return kotlin.Unit.INSTANCE;
    }
}
