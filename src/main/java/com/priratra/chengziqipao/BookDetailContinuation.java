package com.priratra.chengziqipao;

public final class BookDetailContinuation extends o4.ContinuationImpl {
    public final BookRepository repository;
    public BookSummary summary;
    public BookDetail detail;
    public Object result;
    public int resumeState;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.loadBookDetail(null, null, this);
    }

    public BookDetailContinuation(BookRepository bookRepository, o4.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = bookRepository;
    }
}
