package com.priratra.chengziqipao;

import java.util.Iterator;
import java.util.List;

/**
 * Holds the state of EpisodeUrlResolver.fetchChapterContent between resumes: the current string, book, detail,
 * item list and iterator position.
 */
public final class BookLoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String current;
    public Object result;
    public int label;
    public BookDetail detail;
    public BookSummary book;
    public List items;

    public Iterator iterator;

    public BookLoadContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit marks a resume before re-entering fetchChapterContent with this continuation.
        this.label |= Integer.MIN_VALUE;
        return EpisodeUrlResolver.INSTANCE.fetchChapterContent(this.book, null, this);
    }
}
