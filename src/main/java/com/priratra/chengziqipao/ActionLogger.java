/*
 * Launches listen requests on a coroutine while a Compose DisposableEffect is active. Mode 0 runs
 * when the effect starts and builds a mode-1 instance holding the same scope, view model and seven
 * states. Mode 1 runs once per request and starts a coroutine that receives all of them. Both
 * instances share the same MutableState objects, so the coroutine's writes show up in the
 * composition that created the effect.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

/**
 * Mode 0 is a DisposableEffect body that installs a mode-1 copy of itself as
 * AppState.listenResultHandler. Mode 1 receives each ReaderListenRequest and launches it on
 * scope, wrapped in PlayerStateResetAction.
 */
public final class ActionLogger implements Function1 {
    public final int mode;
    public final kotlinx.coroutines.CoroutineScope scope;
    public final AppViewModel holder;
    public final State sourceState;
    public final MutableState scrollState;
    public final MutableState errorState;
    public final MutableState refreshState;
    public final MutableState progressState;
    public final MutableState visibleState;

    public ActionLogger(kotlinx.coroutines.CoroutineScope scope, AppViewModel holder, State sourceState, MutableState scrollState, MutableState errorState, MutableState refreshState, MutableState progressState, MutableState visibleState, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.holder = holder;
        this.sourceState = sourceState;
        this.scrollState = scrollState;
        this.errorState = errorState;
        this.refreshState = refreshState;
        this.progressState = progressState;
        this.visibleState = visibleState;
    }

    @Override
    public final Object invoke(Object effect) {
        // The locals rename each field for its role. The constructor call below passes them back
        // in field order, so every state lands in the same slot of the mode-1 copy.
        int i = this.mode;
        MutableState oldPlayer = this.visibleState;
        MutableState manualRefreshTrigger = this.progressState;
        MutableState listenMenuChapterIndex = this.refreshState;
        MutableState playbackError = this.errorState;
        MutableState listenIsBuffering = this.scrollState;
        State listenPlaylist = this.sourceState;
        AppViewModel model = this.holder;
        kotlinx.coroutines.CoroutineScope scope = this.scope;
        switch (i) {
            case 0:
                // Registers a handler for listen results while the effect is active.
                ((DisposableEffectScope) effect).getClass();
                AppState.listenResultHandler = new ActionLogger(scope, model, listenPlaylist, listenIsBuffering, playbackError, listenMenuChapterIndex, manualRefreshTrigger, oldPlayer, 1);
                // Compose disposes this returned object when the effect leaves composition or its
                // keys change.
                return new ClearListenHandlerOnDispose();
            default:
                ReaderListenRequest it = (ReaderListenRequest) effect;
                Object obj = it;
                // getClass() throws NullPointerException on a null request before any coroutine is
                // launched.
                obj.getClass();
                // launch returns at once; the handler does not wait. EmptyCoroutineContext keeps
                // the scope's own context, DEFAULT schedules the coroutine immediately, and the
                // trailing null is the continuation argument.
                kotlinx.coroutines.BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new PlayerStateResetAction(model, it, listenPlaylist, listenIsBuffering, playbackError, listenMenuChapterIndex, manualRefreshTrigger, oldPlayer, null));
                return kotlin.Unit.INSTANCE;
        }
    }
}
