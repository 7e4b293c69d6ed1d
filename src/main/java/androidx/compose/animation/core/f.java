/*
 * Wraps one captured receiver and a case selector as a no-argument function. invoke casts the
 * receiver to the type its case needs and returns that call's result, so a wrong receiver type
 * fails with ClassCastException.
 */
package androidx.compose.animation.core;

import common.CoroutineScope;

import kotlin.jvm.functions.Function0;

/**
 * () -> Object lambda that dispatches on {@link #b}.
 */
public final class f implements Function0 {

    public final int b;
    public final Object c;

    public f(Object receiver, int caseIndex) {
        this.c = receiver;
        this.b = caseIndex;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0: {
                CoroutineScope scope = (CoroutineScope) c;
                return InfiniteTransition$run$1$1.d(scope);
            }
            default: {
                SeekableTransitionState self = (SeekableTransitionState) c;
                return SeekableTransitionState.a(self);
            }
        }
    }
}
