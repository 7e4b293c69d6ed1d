/*
 * Holds a suspended FlowCollector.emit call's label and resumed value. When resumed, it calls emit
 * again on the stored collector and passes itself as the continuation.
 */
package flow.sharing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.flow.FlowCollector;

public final class EmitterContinuation extends ContinuationImpl {
    /**
     * L$0 keeps the emitter and L$1 another local alive while FlowCollector.emit is suspended.
     */
    public FlowCollector L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final FlowCollector this$0;

    public EmitterContinuation(FlowCollector flowEmitter, Continuation continuation) {
        super(continuation);
        this.this$0 = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks the re-entry as a resumption, not a new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
