/*
 * Resume frame for collecting a MutableStateFlow. Five saved locals survive suspension alongside
 * the label and the resumed value: the flow, the collector, a shared-flow slot, a Job and one more
 * object.
 */
package flow.sharing;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.internal.AbstractSharedFlowSlot;


public final class StateCollectContinuation extends ContinuationImpl {
    public MutableStateFlow L$0;
    public FlowCollector L$1;
    public AbstractSharedFlowSlot L$2;
    public Job L$3;
    public Object L$4;
    public int label;
    public Object result;
    public final MutableStateFlow this$0;

    public StateCollectContinuation(MutableStateFlow startupStateHolder, Continuation continuation) {
        super(continuation);
        this.this$0 = startupStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The return value of collect is dropped, and invokeSuspend always reports
        // COROUTINE_SUSPENDED to its caller.
        this.this$0.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
