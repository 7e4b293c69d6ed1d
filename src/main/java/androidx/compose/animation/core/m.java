/*
 * Adapts a stored Callback into a one-argument function. Selector 0 treats it as a Function2
 * applied with an AnimationScope, and any other selector treats it as a Function1 applied with a
 * Long; both return the callee's result.
 */
package androidx.compose.animation.core;

import model.Callback;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * (Object) -> Object lambda that dispatches on {@link #b}.
 */
public final class m implements Function1 {

    public final int b;
    public final Callback c;

    public m(Callback receiver, int caseIndex) {
        this.c = receiver;
        this.b = caseIndex;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (b) {
            case 0: {
                return SuspendAnimationKt.h((Function2) c, (AnimationScope) arg);
            }

            default: {
                return SuspendAnimationKt.e((Function1) c, (Long) arg);
            }
        }
    }
}
