/*
 * Continuation for BookRepository.getAudioBookDetail. Resuming stores the result, sets the sign
 * bit of label, and re-enters that method with this object and page 0.
 */
package com.priratra.chengziqipao;

public final class SuspendContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {

    public final BookRepository owner;

    public SuspendContinuation2(BookRepository thisBookRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = thisBookRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        $result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getAudioBookDetail(0, this);
    }

    public int label;
    public int page;
    public Object $result;
}
