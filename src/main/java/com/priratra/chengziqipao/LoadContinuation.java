package com.priratra.chengziqipao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation holding the suspended state of BookRepository.load; resuming re-enters load with this
 * object.
 */
public final class LoadContinuation extends ContinuationImpl {
	public Object result;
	public int resultFlags;
	public final BookRepository owner;

	public LoadContinuation(BookRepository owner, ContinuationImpl continuation) {
		this.owner = owner;
		super(continuation);
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// marks the state machine as resumed
		resultFlags |= Integer.MIN_VALUE;
		return owner.load(this);
	}
}
