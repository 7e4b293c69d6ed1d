/*
 * Continuation frame for BookRepository.preloadSections. Its fields keep the iterator, the mutex
 * and other values across suspension, and invokeSuspend re-enters preloadSections with this same
 * frame.
 */
package com.priratra.chengziqipao;

import java.util.Iterator;

public final class PagingIteratorContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BookRepository owner;
    public Iterator iterator;
    public kotlinx.coroutines.sync.Mutex pageRange;
    public Object pendingValue;
    public int stateBits;

    public PagingIteratorContinuation(BookRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.pendingValue = obj;
        // Setting the sign bit marks the frame as resumed, so preloadSections continues from its
        // saved state instead of treating the call as new.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.preloadSections(this);
    }
}
