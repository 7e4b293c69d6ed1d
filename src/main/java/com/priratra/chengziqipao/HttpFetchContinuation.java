/*
 * Suspension record tied to BookRepository.resolveEpisode, with fields for an attempt count, a
 * flag, an HTTP response and a response body.
 */
package com.priratra.chengziqipao;

import io.ktor.client.statement.HttpResponse;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class HttpFetchContinuation extends ContinuationImpl {
    public int attempt;
    public boolean flag;
    public HttpResponse response;
    public String body;
    public Object result;
    public int label;
    public final BookRepository repository;

    public HttpFetchContinuation(BookRepository dataSource, Continuation continuation) {
        super(continuation);
        this.repository = dataSource;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Each resume stores the value in result and sets label's top bit, then re-enters
        // resolveEpisode with this object as the continuation.
        this.label |= Integer.MIN_VALUE;
        return repository.resolveEpisode(0, false, this);
    }
}
