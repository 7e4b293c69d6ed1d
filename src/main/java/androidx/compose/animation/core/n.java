package androidx.compose.animation.core;

import kotlin.jvm.functions.Function0;

/**
 * () -> Object lambda over a {@link Transition} that dispatches on {@link #b}.
 */
public final class n implements Function0 {

    public final int b;
    public final Transition c;

    public n(Transition transition, int caseIndex) {
        this.c = transition;
        this.b = caseIndex;
    }

    @Override
    public final Object invoke() {
        switch (b) {
            case 0:
                return Transition.c(c);
            default:
                return Transition.d(c);
        }
    }
}
