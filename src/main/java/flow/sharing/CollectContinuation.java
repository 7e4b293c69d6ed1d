package flow.sharing;

public final class CollectContinuation extends o4.c {
    public Object L$0;
    public int label;
    public Object result;
    public final Flow this$0;

    public CollectContinuation(Flow flow, m4.c continuation) {
        super(continuation);
        this.this$0 = flow;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The top bit flags a resumption. The lower bits keep the step collect resumes at.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.collect(null, this);
    }
}
