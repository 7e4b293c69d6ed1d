/*
 * Holds the state of BookRepository.loadBookDetail across a suspension in summary and detail.
 * invokeSuspend stores the resumed value, sets the sign bit of resumeState and calls
 * loadBookDetail again with this same object.
 */
package com.priratra.chengziqipao;

public final class BookDetailContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BookRepository repository;
    public BookSummary summary;
    public BookDetail detail;
    public Object result;
    public int resumeState;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.loadBookDetail(this.summary, this);
    }

    public BookDetailContinuation(BookRepository bookRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = bookRepository;
    }
}
