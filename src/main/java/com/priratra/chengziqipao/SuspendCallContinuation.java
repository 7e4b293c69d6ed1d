/*
 * Keeps the resume state for PlaybackFinisher.finish. On resume it stores the result, sets the
 * label's top bit to mark a resume, and calls finish again with itself.
 */
package com.priratra.chengziqipao;

public final class SuspendCallContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;

    public SuspendCallContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label = Integer.MIN_VALUE | this.label;
        return PlaybackFinisher.finish(null, this);
    }
}
