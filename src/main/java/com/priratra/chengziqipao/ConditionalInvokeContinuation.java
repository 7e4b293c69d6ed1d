package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/**
 * Coroutine body that calls action at most once, and only when shouldRun is true and skip is
 * false.
 */
public final class ConditionalInvokeContinuation extends coroutines.internal.SuspendLambda implements Function2 {
    public final boolean shouldRun;
    public final boolean skip;
    public final Function0 action;

    public ConditionalInvokeContinuation(boolean z, boolean z2, Function0 function0, coroutines.Continuation continuation) {
        super(2, continuation);
        this.shouldRun = z;
        this.skip = z2;
        this.action = function0;
    }

    @Override
    public final coroutines.Continuation create(Object obj, coroutines.Continuation continuation) {
        // Each launch gets a fresh instance carrying the same flags and action.
        return new ConditionalInvokeContinuation(this.shouldRun, this.skip, this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ConditionalInvokeContinuation lambda = (ConditionalInvokeContinuation) create((async.CoroutineScope) obj, (coroutines.Continuation) obj2);
        model.Unit unit = model.Unit.INSTANCE;
        // The body never suspends, so its result is ignored and Unit is returned directly.
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed result passed in is rethrown here, before the action can run.
        model.ResultUtils.throwOnFailure(obj);
        if (this.shouldRun && !this.skip) {
            this.action.invoke();
        }
        return model.Unit.INSTANCE;
    }
}
