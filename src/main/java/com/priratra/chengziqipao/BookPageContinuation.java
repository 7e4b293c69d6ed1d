/*
 * Keeps the state of BookRepository.requestBookDetail while it waits, namely url, summary, bookId
 * and the HttpResponse. On resumption invokeSuspend stores the value in result and sets the top
 * bit of resumeState.
 */
package com.priratra.chengziqipao;

import io.ktor.client.statement.HttpResponse;

public final class BookPageContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BookRepository repository;
    public BookSummary summary;
    public String bookId;
    public int resumeState;
    public Object result;
    public String url;
    public HttpResponse response;

    public BookPageContinuation(BookRepository bookRepository, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.repository = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        // Re-enters requestBookDetail with the saved url, summary and bookId and with this object
        // as its continuation.
        return this.repository.requestBookDetail(this.url, this.summary, this.bookId, this);
    }
}
