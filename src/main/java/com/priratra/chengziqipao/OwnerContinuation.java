/*
 * Continuation that lets BookRepository.loadListenConfig resume after suspending.
 */
package com.priratra.chengziqipao;

public final class OwnerContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BookRepository owner;
    public Object result;
    public boolean flag;
    public int label;

    public OwnerContinuation(BookRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Stores the resumed result, sets label's sign bit, then re-enters loadListenConfig with false
     * and this same continuation.
     */
    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadListenConfig(false, this);
    }
}
