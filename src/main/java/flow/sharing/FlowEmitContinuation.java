/*
 * Smallest of the emit frames: it keeps only a resume label and the resumed value, with no saved
 * locals, and calls emit again on the stored collector when resumed.
 */
package flow.sharing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final FlowCollector this$0;

    public FlowEmitContinuation(FlowCollector flowCollector, Continuation continuation) {
        super(continuation);
        this.this$0 = flowCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The high bit is set on top of the stored label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
