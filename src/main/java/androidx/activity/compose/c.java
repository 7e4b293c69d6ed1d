/*
 * Wraps a back handler and an enabled flag in one Function1 that takes a
 * LifecycleStartStopEffectScope. Kind 0 passes them to BackHandlerKt.d as a ComposeBackHandler.
 * Every other kind passes them to PredictiveBackHandlerKt.c as a ComposePredictiveBackHandler, so
 * the handler's real type has to match the kind.
 */
package androidx.activity.compose;

import androidx.activity.compose.internal.BackHandlerCompat;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import kotlin.jvm.functions.Function1;

public final class c implements Function1 {
    public final int b;
    public final BackHandlerCompat d;
    public final boolean c;

    /**
     * The enabled flag is copied at construction, so later changes to the caller's value do not
     * reach this instance.
     */
    public c(BackHandlerCompat handler, boolean enabled, int kind) {
        b = kind;
        d = handler;
        c = enabled;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.b) {
            case 0: {
                return BackHandlerKt.d((ComposeBackHandler) this.d, this.c, (LifecycleStartStopEffectScope) argument);
            }
            default: {
                return PredictiveBackHandlerKt.c((ComposePredictiveBackHandler) this.d, this.c, (LifecycleStartStopEffectScope) argument);
            }
        }
    }
}
