/*
 * Binds a dispatcher and a ComposePredictiveBackHandler and passes them, with the scope argument,
 * to one of two PredictiveBackHandlerKt targets. Kind 0 expects a DisposableEffectScope and calls
 * d. Every other kind expects a LifecycleStartStopEffectScope and calls f.
 */
package androidx.activity.compose;

import androidx.activity.compose.internal.BackHandlerDispatcherCompat;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import kotlin.jvm.functions.Function1;

public final class h_2 implements Function1 {
    public final int b;
    public final ComposePredictiveBackHandler d;
    public final BackHandlerDispatcherCompat c;

    /**
     * The constructor takes the dispatcher first, but the fields keep it in c and the handler in
     * d.
     */
    public h_2(BackHandlerDispatcherCompat dispatcher, ComposePredictiveBackHandler handler, int kind) {
        b = kind;
        c = dispatcher;
        d = handler;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.b) {
            case 0: {
                return PredictiveBackHandlerKt.d(this.c, this.d, (DisposableEffectScope) argument);
            }
        }
        return PredictiveBackHandlerKt.f(this.c, this.d, (LifecycleStartStopEffectScope) argument);
    }
}
