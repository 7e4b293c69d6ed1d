/*
 * Captures a back handler, an enabled flag and a callback, and forwards them when invoked with no
 * argument. Kind 0 treats the callback as a Function0 for BackHandlerKt.c. Any other kind treats
 * it as a Function2 for PredictiveBackHandlerKt.e.
 */
package androidx.activity.compose;

import androidx.activity.compose.internal.BackHandlerCompat;

import model.FunctionBase;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class e implements Function0 {
    public final int b;
    public final BackHandlerCompat d;
    public final boolean c;
    public final FunctionBase e;

    public e(BackHandlerCompat handler, boolean enabled, FunctionBase callback, int kind) {
        b = kind;
        d = handler;
        c = enabled;
        e = callback;
    }

    @Override
    public final Object invoke() {
        // The callback field is typed only as FunctionBase, so the cast decides its arity here. A
        // callback of the wrong arity for the kind fails at call time, not at construction.
        switch (this.b) {
            case 0: {
                return BackHandlerKt.c((ComposeBackHandler) this.d, this.c, (Function0) this.e);
            }
            default: {
                return PredictiveBackHandlerKt.e((ComposePredictiveBackHandler) this.d, this.c, (Function2) this.e);
            }
        }
    }
}
