/*
 * Holds the saved locals of a suspended BookRepository.fetchBooksPage call, such as its paging,
 * query and response values, so that the call can carry on later.
 */
package com.priratra.chengziqipao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BooksFetchContinuation extends ContinuationImpl {
    public String categoryId;
    public String keyword;
    public Object result;
    public int resultState;
    public final BookRepository this$0;
    public String token;
    public String sortOrder;
    public int pageIndex;
    public int pageSize;
    public boolean loading;
    public BookRepository firstRepo;
    public BookRepository secondRepo;
    public BooksResponse response;

    public BooksFetchContinuation(BookRepository bookRepository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = bookRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of resultState and keeps the lower bits, then passes this continuation
        // back to fetchBooksPage together with zero, null and false arguments.
        this.resultState |= Integer.MIN_VALUE;
        return this.this$0.fetchBooksPage(0, 0, null, null, null, false, this);
    }
}
