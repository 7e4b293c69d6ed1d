/*
 * Coroutine body that restarts listening from a reader request. It reads the current page state,
 * stops the controller, clears the loading, error and sheet states, stores the page state in
 * stateHolder, and then starts PlayerHolder with the request's book, episodes, episode index,
 * initial text and start offset. When the page read at the start was neither PageDetail nor
 * Reader, resetFlag is then set to PageSettings.INSTANCE.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function2;

public final class PlayerStateResetAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final AppViewModel controller;

    public final ReaderListenRequest playbackParams;

    public final State playState;

    public final MutableState loadingState;

    public final MutableState errorState;

    public final MutableState sheetVisible;

    public final MutableState stateHolder;

    public final MutableState resetFlag;

    public PlayerStateResetAction(AppViewModel controller, ReaderListenRequest playbackParams, State playState, MutableState loadingState, MutableState errorState, MutableState sheetVisible, MutableState stateHolder, MutableState resetFlag, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.controller = controller;
        this.playbackParams = playbackParams;
        this.playState = playState;
        this.loadingState = loadingState;
        this.errorState = errorState;
        this.sheetVisible = sheetVisible;
        this.stateHolder = stateHolder;
        this.resetFlag = resetFlag;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        // Each launch gets a new instance bound to the given continuation. The captured state
        // holders are the same objects, so writes reach the screen that owns them.
        return new PlayerStateResetAction(this.controller, this.playbackParams, this.playState, this.loadingState, this.errorState, this.sheetVisible, this.stateHolder, this.resetFlag, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((PlayerStateResetAction) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure delivered on resume. The body has no suspension points, so it always
        // finishes in this single step.
        kotlin.ResultKt.throwOnFailure(obj);
        // The page state is read before anything is cleared, so the checks below use the page
        // shown when the coroutine started.
        PageState pageState = (PageState) this.playState.getValue();
        this.controller.stop();
        this.loadingState.setValue(null);
        boolean shouldReset = false;
        this.errorState.setValue(Boolean.FALSE);
        this.sheetVisible.setValue(Boolean.FALSE);
        boolean isDetail = pageState instanceof PageDetail;
        if (!isDetail) {
            boolean isError = pageState instanceof Reader;
        }
        // The page state is saved before the player starts.
        this.stateHolder.setValue(pageState);
        ReaderListenRequest welfareListenRequest = this.playbackParams;
        PlayerHolder.INSTANCE.start(welfareListenRequest.summary, welfareListenRequest.episodes, welfareListenRequest.episodeIndex, welfareListenRequest.initialText, welfareListenRequest.startOffset);
        // Example: a PageDetail or Reader page leaves resetFlag unchanged. Any other page,
        // including a null value, because instanceof is false for null, causes the reset.
        if (!isDetail && !(pageState instanceof Reader)) {
            shouldReset = true;
        }
        if (shouldReset) {
            this.resetFlag.setValue(PageSettings.INSTANCE);
        }
        return kotlin.Unit.INSTANCE;
    }
}
