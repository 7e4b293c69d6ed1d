package com.priratra.chengziqipao;

public final class BookSummaryContinuation extends o4.ContinuationImpl {
    public BookSummary summary;
    public final BookRepository repository;
    public int resumeState;
    public Object result;

    public BookSummaryContinuation(BookRepository bookRepository, m4.Continuation continuation) {
        super(continuation);
        this.repository = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.loadSummary(null, this);
    }
}
