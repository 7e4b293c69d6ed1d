/*
 * Holds two captured objects and forwards them, together with an effect scope argument, to one of
 * three targets chosen by kind. Kinds 0 and 1 both take a dispatcher and a ComposeBackHandler but
 * expect different scopes: DisposableEffectScope for 0, LifecycleStartStopEffectScope for 1. Any
 * other kind reads the pair as a FullyDrawnReporter and a Function0 and calls ReportDrawnKt.b.
 */
package androidx.activity.compose;

import androidx.activity.FullyDrawnReporter;
import androidx.activity.compose.internal.BackHandlerDispatcherCompat;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class d implements Function1 {
    public final int b;
    public final Object c;
    public final Object d;

    public d(Object first, Object second, int kind) {
        b = kind;
        c = first;
        d = second;
    }

    @Override
    public final Object invoke(Object argument) {
        // The scope argument is cast to the type the chosen branch expects. Passing a
        // LifecycleStartStopEffectScope with kind 0 therefore throws ClassCastException.
        switch (this.b) {
            case 0: {
                return BackHandlerKt.b((BackHandlerDispatcherCompat) this.c, (ComposeBackHandler) this.d, (DisposableEffectScope) argument);
            }
            case 1: {
                return BackHandlerKt.e((BackHandlerDispatcherCompat) this.c, (ComposeBackHandler) this.d, (LifecycleStartStopEffectScope) argument);
            }
            default: {
                return ReportDrawnKt.b((FullyDrawnReporter) this.c, (Function0) this.d, (DisposableEffectScope) argument);
            }
        }
    }
}
