/*
 * Keeps the suspended state of a loadStartupConfig call. When resumed, it stores the result, sets
 * the top bit of label while keeping its lower bits, and re-enters loadStartupConfig(false, this)
 * with itself as the continuation.
 */
package com.priratra.chengziqipao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CheckContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final BookRepository this$0;

    public CheckContinuation(BookRepository bookRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = bookRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadStartupConfig(false, this);
    }
}
