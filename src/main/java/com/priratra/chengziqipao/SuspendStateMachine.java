/*
 * Continuation frame for EpisodeUrlResolver.resolve. Its fields keep the user key, token and page
 * counters across suspension. On resume, invokeSuspend stores the result, sets the sign bit of
 * stateBits and calls resolve with null arguments, because the frame already carries the state it
 * needs.
 */
package com.priratra.chengziqipao;

public final class SuspendStateMachine extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int stateBits;

    public String userKey;
    public String tokenValue;
    public int pageIndex;
    public int pageCount;

    public SuspendStateMachine(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateBits |= Integer.MIN_VALUE;
        return EpisodeUrlResolver.resolve(null, null, this);
    }
}
