package flow.sharing;

import h5.f1;
import n4.CoroutineSingletons;

public final class StateCollectContinuation extends o4.c {
    public StartupStateHolder L$0;
    public ValueCollector L$1;
    public CollectorSlot L$2;
    public f1 L$3;
    public Object L$4;
    public int label;
    public Object result;
    public final StartupStateHolder this$0;

    public StateCollectContinuation(StartupStateHolder startupStateHolder, m4.c continuation) {
        super(continuation);
        this.this$0 = startupStateHolder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The result of collect is dropped and suspension is always reported. L$0 to L$4 hold the
        // holder, collector, slot and two more locals.
        this.this$0.collect(null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
