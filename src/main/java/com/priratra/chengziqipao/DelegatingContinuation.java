/*
 * Coroutine continuation that stores the resumed result and re-enters
 * BookRepository.fetchHomeConfig with itself. That suspend function can then continue from the
 * step recorded in label.
 */
package com.priratra.chengziqipao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingContinuation extends ContinuationImpl {
    public Object result; public int label;
    public final BookRepository owner;
    public DelegatingContinuation(BookRepository owner, ContinuationImpl auxiliary) { super(auxiliary); this.owner = owner; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchHomeConfig(null, this);
    }
}
