/*
 * Saves the summary of BookRepository.ensureBookDetail across a suspension. invokeSuspend records
 * the resumed value, sets the sign bit of resumeState and calls ensureBookDetail again, passing
 * this object so the saved state is reachable.
 */
package com.priratra.chengziqipao;

public final class BookSummaryContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public BookSummary summary;
    public final BookRepository repository;
    public int resumeState;
    public Object result;

    public BookSummaryContinuation(BookRepository bookRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.ensureBookDetail(this.summary, this);
    }
}
