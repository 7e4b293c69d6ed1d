package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function2;

/**
 * Two suspend predicates chosen by kind. Kind 0 tests a BookstoreStartupSnapshot and any other
 * kind tests a k5.s0 command.
 */
public final class DelayedAction extends o4.i implements Function2 {

    public Object input;
    public final int kind;

    public DelayedAction(int arity, int kind, m4.c completion) {
        super(arity, completion);
        this.kind = kind;
    }

    /**
     * Each invocation gets a new instance holding its own input, so calls never share input.
     */
    @Override
    public final m4.c create(Object value, m4.c continuation) {
        switch (kind) {
            case 0: {
                DelayedAction action = new DelayedAction(2, 0, continuation);
                action.input = value;
                return action;
            }
            default: {
                DelayedAction action = new DelayedAction(2, 1, continuation);
                action.input = value;
                return action;
            }
        }
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        switch (kind) {
            case 0:
                return ((DelayedAction) create((BookstoreStartupSnapshot) value, (m4.c) continuation)).invokeSuspend(i4.y.a);
            default:
                return ((DelayedAction) create((k5.s0) value, (m4.c) continuation)).invokeSuspend(i4.y.a);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (kind) {
            case 0:
                BookstoreStartupSnapshot bookstoreStartupSnapshot = (BookstoreStartupSnapshot) input;
                i4.a_2.f($result);
                // A revision of 0 or below yields false, and 1 or above yields true.
                if (bookstoreStartupSnapshot.revision <= 0L) {
                    return false;
                } else {
                    return true;
                }
            default:
                i4.a_2.f($result);
                k5.s0 sharingCommand = (k5.s0) input;
                // Every command except START yields true.
                return !(sharingCommand == k5.s0.START);
        }
    }
}
