/*
 * Holds the suspended state of AdFreeRepository.delay, then re-enters that method with itself when
 * resumed.
 */
package com.priratra.chengziqipao;

import repository.AdFreeRepository;

public final class DelayedResumeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public long J$0;
    public long J$1;
    public Object result;
    public int label;

    public DelayedResumeContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this continuation as resuming, so delay continues from the
        // saved label rather than starting over.
        this.label |= Integer.MIN_VALUE;
        return AdFreeRepository.delay(0L, this);
    }
}
