/*
 * Coroutine body that writes a captured target value into a MutableFloatState unless a Boolean
 * skip flag is set. create copies the three captured values into a new instance for each run.
 * invoke builds that instance and runs its body at once with Unit. The body has no suspension
 * point, so invoke returns Unit rather than a suspended marker.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableFloatState;
import androidx.compose.runtime.MutableState;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FloatStateSetter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final float targetValue;
    public final MutableState skipFlag;
    public final MutableFloatState floatState;

    public FloatStateSetter(float targetValue, MutableState skipFlag, MutableFloatState floatState, Continuation continuation) {
        super(2, continuation);
        this.targetValue = targetValue;
        this.skipFlag = skipFlag;
        this.floatState = floatState;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object value, Continuation continuation) {
        return new FloatStateSetter(this.targetValue, this.skipFlag, this.floatState, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object scope, Object continuation) {
        FloatStateSetter floatStateSetter = (FloatStateSetter) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        floatStateSetter.invokeSuspend(unit);
        return unit;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so the float state is never
        // written in that case.
        ResultKt.throwOnFailure(result);
        // The target value is only applied while the skip flag is off
        if (!((Boolean) this.skipFlag.getValue()).booleanValue()) {
            this.floatState.setFloatValue(this.targetValue);
        }
        return Unit.INSTANCE;
    }
}
