/*
 * Saves a suspended Flow.collect call so it can resume: the resume point goes in label, the
 * resumed value in result, and one local in L$0. When resumed, it calls collect again and passes
 * itself.
 */
package flow.sharing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.Flow;

public final class CollectContinuation extends ContinuationImpl {
    public Object L$0;
    public int label;
    public Object result;
    public final Flow this$0;

    public CollectContinuation(Flow flow, Continuation continuation) {
        super(continuation);
        this.this$0 = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit tells collect that this call is a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
