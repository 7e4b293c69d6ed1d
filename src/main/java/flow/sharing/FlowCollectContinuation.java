/*
 * Resume frame for AbstractFlow.collect. invokeSuspend stores the resumed value, flags label and
 * calls collect on the same flow with this object, which carries the saved collector and the
 * resume point.
 */
package flow.sharing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.AbstractFlow;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowCollectContinuation extends ContinuationImpl {
    /**
     * Keeps the FlowCollector in use alive across a suspension of AbstractFlow.collect.
     */
    public FlowCollector L$0;
    public int label;
    public Object result;
    public final AbstractFlow this$0;

    public FlowCollectContinuation(AbstractFlow sourceFlow, Continuation continuation) {
        super(continuation);
        this.this$0 = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit on label is how collect recognises a resumption.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
