package com.priratra.chengziqipao;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;

/**
 * The kind survives create, so a coroutine started from this object runs the same variant.
 */
public final class HomeSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int kind;

    public HomeSyncCoroutine(int i, int i2, Continuation continuation) {
        super(i, continuation);
        this.kind = i2;
    }

    /**
     * The receiver object is ignored. A fresh instance with arity 2 and the same kind is built for
     * each start, so separate runs never share continuation state.
     */
    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new HomeSyncCoroutine(2, 0, continuation);
            default:
                return new HomeSyncCoroutine(2, 1, continuation);
        }
    }

    /**
     * Builds a new instance through create and runs it at once with Unit as the resume value.
     */
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((HomeSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((HomeSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        Unit unit = Unit.INSTANCE;
        // Neither branch suspends, so each run completes in this single call and returns Unit.
        switch (this.kind) {
            case 0:
                // Rethrows the failure if the coroutine was resumed with one, before any player
                // work is done.
                ResultKt.throwOnFailure(obj);
                PlayerHolder.INSTANCE.refreshPlayback();
                return unit;
            default:
                ResultKt.throwOnFailure(obj);
                // The settings reducer is applied before publishState runs, so the publish comes
                // after the settings change.
                ReaderSettingsStore.INSTANCE.update(new StateReducer(22));
                PlayerHolder.INSTANCE.publishState();
                return unit;
        }
    }
}
