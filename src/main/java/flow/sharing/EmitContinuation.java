/*
 * Resume state for a FlowCollector.emit call: a label, the resumed value, and two locals kept
 * across suspension, the collector in L$0 and another object in L$1.
 */
package flow.sharing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitContinuation extends ContinuationImpl {
    public FlowCollector L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final FlowCollector this$0;

    public EmitContinuation(FlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // With the sign bit set, emit treats this object as its own resumed frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
