/*
 * Suspend lambda with two predicate behaviours chosen by kind, each testing one value kept in
 * input. create builds a fresh instance of the same kind that holds the argument. invoke chains
 * create and invokeSuspend with Unit, and invokeSuspend reads input and returns a Boolean. Kind 0
 * returns true when the snapshot revision is positive. Any other kind returns true for every
 * SharingCommand except START.
 */
package com.priratra.chengziqipao;

import kotlin.jvm.functions.Function2;

/**
 * Two suspend predicates chosen by kind. Kind 0 tests a BookstoreStartupSnapshot and any other
 * kind tests a kotlinx.coroutines.flow.SharingCommand command.
 */
public final class DelayedAction extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {

    /**
     * Set by create on the new instance before invokeSuspend reads it. The original instance's
     * input is not used by invoke.
     */
    public Object input;
    public final int kind;

    public DelayedAction(int arity, int kind, kotlin.coroutines.Continuation completion) {
        super(arity, completion);
        this.kind = kind;
    }

    @Override
    public final kotlin.coroutines.Continuation create(Object value, kotlin.coroutines.Continuation continuation) {
        switch (kind) {
            case 0: {
                // Arity 2 is handed to SuspendLambda to match Function2: the value plus the
                // continuation.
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
                return ((DelayedAction) create((BookstoreStartupSnapshot) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((DelayedAction) create((kotlinx.coroutines.flow.SharingCommand) value, (kotlin.coroutines.Continuation) continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        switch (kind) {
            case 0:
                BookstoreStartupSnapshot bookstoreStartupSnapshot = (BookstoreStartupSnapshot) input;
                // Rethrows if resumed with a failure result. When called from invoke with Unit, it
                // does nothing.
                kotlin.ResultKt.throwOnFailure($result);
                // A revision of 0 or below gives false, while revision 3 gives true.
                if (bookstoreStartupSnapshot.getRevision() <= 0L) {
                    return false;
                } else {
                    return true;
                }
            default:
                kotlin.ResultKt.throwOnFailure($result);
                kotlinx.coroutines.flow.SharingCommand sharingCommand = (kotlinx.coroutines.flow.SharingCommand) input;
                // START gives false, and STOP or STOP_AND_RESET_REPLAY_CACHE give true.
                return !(sharingCommand == kotlinx.coroutines.flow.SharingCommand.START);
        }
    }
}
