package flow.sharing;

public final class FlowCollectContinuation extends o4.c {
    /**
     * Keeps the FlowEmitter in use alive across a suspension of SourceFlow.collect.
     */
    public FlowEmitter L$0;
    public int label;
    public Object result;
    public final SourceFlow this$0;

    public FlowCollectContinuation(SourceFlow sourceFlow, m4.c continuation) {
        super(continuation);
        this.this$0 = sourceFlow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
