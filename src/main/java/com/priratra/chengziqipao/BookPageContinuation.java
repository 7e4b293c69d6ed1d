package com.priratra.chengziqipao;

import io.ktor.client.statement.HttpResponse;

public final class BookPageContinuation extends o4.ContinuationImpl {
    public final BookRepository repository;
    public BookSummary summary;
    public String bookId;
    public int resumeState;
    public Object result;
    public String url;
    public HttpResponse response;

    public BookPageContinuation(BookRepository bookRepository, m4.Continuation continuation) {
        super(continuation);
        this.repository = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.fetchBookPage(null, null, null, this);
    }
}
