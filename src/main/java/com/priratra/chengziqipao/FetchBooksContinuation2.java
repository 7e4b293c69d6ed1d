/*
 * Keeps the state of BookRepository.fetchBooks across a suspension in query, category, page,
 * pageSize, forceRefresh and response. invokeSuspend stores the resumed value, sets the sign bit
 * of resumeState and re-enters fetchBooks with this object.
 */
package com.priratra.chengziqipao;

public final class FetchBooksContinuation2 extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final BookRepository repository;
    public String query;
    public BooksResponse response;
    public String category;
    public Object result;
    public int resumeState;
    public int page;
    public int pageSize;
    public boolean forceRefresh;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resumeState |= Integer.MIN_VALUE;
        return this.repository.fetchBooks(0, 0, null, null, false, this);
    }

    public FetchBooksContinuation2(BookRepository bookRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.repository = bookRepository;
    }
}
