package com.priratra.chengziqipao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation holding the suspended state of BookRepository.fetchCategories; resuming re-enters fetchCategories with this
 * object.
 */
public final class LoadContinuation extends ContinuationImpl {
	public Object result;
	public int resultFlags;
	public final BookRepository owner;

	public LoadContinuation(BookRepository owner, ContinuationImpl continuation) {
		super(continuation);
		this.owner = owner;
	}

	@Override
	public final Object invokeSuspend(Object result) {
		this.result = result;
		// marks the state machine as resumed
		resultFlags |= Integer.MIN_VALUE;
		return owner.fetchCategories(this);
	}
}
