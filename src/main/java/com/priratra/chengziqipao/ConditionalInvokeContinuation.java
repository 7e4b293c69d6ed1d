/*
 * A coroutine body that runs the given action at most once, and only when shouldRun is true and
 * skip is false; in every other case it just finishes with Unit.
 */
package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ConditionalInvokeContinuation extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final boolean shouldRun;
    public final boolean skip;
    public final Function0 action;

    public ConditionalInvokeContinuation(boolean z, boolean z2, Function0 function0, kotlin.coroutines.Continuation continuation) {
        super(2, continuation);
        this.shouldRun = z;
        this.skip = z2;
        this.action = function0;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        return new ConditionalInvokeContinuation(this.shouldRun, this.skip, this.action, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // invoke builds a fresh copy bound to the caller's continuation and runs its body at once;
        // it returns Unit because the body never suspends.
        ConditionalInvokeContinuation lambda = (ConditionalInvokeContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (kotlin.coroutines.Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        lambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // A failed resume result is rethrown here, before the action is considered.
        kotlin.ResultKt.throwOnFailure(obj);
        if (this.shouldRun && !this.skip) {
            this.action.invoke();
        }
        return kotlin.Unit.INSTANCE;
    }
}
