/*
 * Resume frame for SharingUtils.startSharing with one saved local. invokeSuspend calls
 * startSharing again and reports suspension whatever that call returns.
 */
package flow.sharing;

import n4.CoroutineSingletons;

public final class ShareContinuation extends o4.c {
    public Object L$0;
    public int label;
    public Object result;

    public ShareContinuation(m4.c continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        SharingUtils.startSharing(null, null, null, this);
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}
