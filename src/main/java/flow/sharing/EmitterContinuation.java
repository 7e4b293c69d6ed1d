package flow.sharing;

public final class EmitterContinuation extends o4.c {
    /**
     * L$0 keeps the emitter and L$1 another local alive while FlowEmitter.emit is suspended.
     */
    public FlowEmitter L$0;
    public Object L$1;
    public int label;
    public Object result;
    public final FlowEmitter this$0;

    public EmitterContinuation(FlowEmitter flowEmitter, m4.c continuation) {
        super(continuation);
        this.this$0 = flowEmitter;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
