package com.priratra.chengziqipao;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for BookRepository.collectSearchResults; the fields keep loop state (map, iterator, current entry,
 * counters) across suspensions.
 */
public final class LoadBookContinuation extends ContinuationImpl {
	public String argument;
	public LinkedHashMap results;
	public Iterator iterator;
	public String entryName;
	public int amount;
	public int position;
	public Object result;
	public int resultFlags;
	public final BookRepository owner;

	public LoadBookContinuation(BookRepository owner, ContinuationImpl continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// marks the state machine as resumed
		this.resultFlags |= 0x80000000;
		// Arguments are null and 0 because on resumption collectSearchResults reads its real state from this
		// continuation.
		return this.owner.collectSearchResults(null, 0, this);
	}
}
