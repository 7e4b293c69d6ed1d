/*
 * Holds the suspended state of BookRepository.refreshBookShelf. Its fields keep that function's
 * locals across suspension points. invokeSuspend stores the resumed value in result and calls
 * refreshBookShelf again with this object, so the function can continue where it stopped.
 */
package com.priratra.chengziqipao;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlinx.coroutines.sync.Mutex;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public Mutex current;
    public Iterator iterator;
    public Iterator nextIterator;
    public Iterator pendingIterator;
    public Map map;
    public Set keys;
    public List items;
    public long position;
    public Object result;
    /**
     * State bits shared with refreshBookShelf; only the sign bit is set in this class.
     */
    public int signBits;
    public final BookRepository owner;

    public FetchContinuation(BookRepository dataSource, ContinuationImpl continuation) {
        super(continuation);
        this.owner = dataSource;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the continuation as resumed before re-entering the suspend function
        this.signBits |= Integer.MIN_VALUE;
        return this.owner.refreshBookShelf(this);
    }
}
