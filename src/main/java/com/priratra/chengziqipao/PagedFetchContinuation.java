/*
 * Suspension record for BookRepository.fetchBooksPage, holding two strings and two ints that are
 * passed back in when it resumes.
 */
package com.priratra.chengziqipao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagedFetchContinuation extends ContinuationImpl {
    public String first;
    public String second;
    public int x;
    public int y;
    public Object result;
    public int label;
    public final BookRepository repository;

    public PagedFetchContinuation(BookRepository dataSource, Continuation continuation) {
        super(continuation);
        this.repository = dataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        result = obj;
        label = Integer.MIN_VALUE | label;
        // Before re-entry, label's top bit is set; x, y, first and second are passed in that
        // order, with null and false for the remaining arguments.
        return this.repository.fetchBooksPage(this.x, this.y, this.first, this.second, null, false, this);
    }
}
