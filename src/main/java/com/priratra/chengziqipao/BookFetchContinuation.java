/*
 * Suspension record for BookRepository.fetchBookByUrl, with fields for the url, a flag, a response
 * and two repositories. Resuming it re-enters fetchBookByUrl with this object as the continuation.
 */
package com.priratra.chengziqipao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class BookFetchContinuation extends ContinuationImpl {
    public String url;
    public BooksResponse response;
    public BookRepository primaryRepository;
    public BookRepository secondaryRepository;
    public boolean flag;
    public Object result;
    public int label;
    public final BookRepository repository;

    public BookFetchContinuation(BookRepository dataSource, Continuation continuation) {
        super(continuation);
        this.repository = dataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // On each resume the top bit of label is set before re-entry, and result keeps the resume
        // value.
        this.label |= Integer.MIN_VALUE;
        return repository.fetchBookByUrl(this.url, this.flag, this);
    }
}
