/*
 * Holds the suspended state of BookRepository.updateLocalIndex between resumptions. When the
 * coroutine resumes, invokeSuspend records the result and calls updateLocalIndex again, passing
 * this continuation.
 */
package com.priratra.chengziqipao;

import java.util.List;
import java.util.Set;

public final class ResumableSearchContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public List items;
    public Set keys;
    public kotlinx.coroutines.sync.Mutex cursor;
    public Object result;
    public int state;
    public final BookRepository owner;

    public ResumableSearchContinuation(BookRepository owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Stored so that the re-entered updateLocalIndex can read the outcome of the step it
        // suspended on.
        this.result = result;
        // Flag the label so the suspend function resumes from this continuation
        state |= Integer.MIN_VALUE;
        return owner.updateLocalIndex(null, null, this);
    }
}
