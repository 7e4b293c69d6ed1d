package com.priratra.chengziqipao;

import coroutines.BaseContinuation;

public final class DelegatingContinuation extends BaseContinuation {
    public Object result; public int label;
    public final DataSource owner;
    public DelegatingContinuation(DataSource owner, BaseContinuation auxiliary) { super(auxiliary); this.owner = owner; }
    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // high bit marks this continuation as being resumed
        this.label |= Integer.MIN_VALUE;
        // Re-enters fetchHomeConfig with this continuation, so it resumes from the stored label
        // and result.
        return this.owner.fetchHomeConfig(null, this);
    }
}
