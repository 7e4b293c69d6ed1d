/*
 * Continuation for BookRepository.loadSystemInfo. On resume it stores the result, sets the sign
 * bit of label, and calls loadSystemInfo again with itself, which lets that method pick up from
 * its saved label.
 */
package com.priratra.chengziqipao;

public final class ResultContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object result;
    public int label;
    public final BookRepository this$0;

    public ResultContinuation(BookRepository bookRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadSystemInfo(this);
    }
}
