/*
 * Captures an enabled flag, a Function2 and two integer masks, and forwards them with the incoming
 * Composer and changed value. Kind 0 goes to PredictiveBackHandlerKt.b and any other kind to
 * BackHandler_androidKt.a.
 */
package androidx.activity.compose;

import androidx.compose.material3.internal.BackHandler_androidKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

public final class i implements Function2 {
    public final int b;
    public final boolean c;
    public final Function2 d;
    public final int e;
    public final int f;

    public i(boolean enabled, Function2 function, int changed, int defaultFlags, int kind) {
        b = kind;
        c = enabled;
        d = function;
        e = changed;
        f = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.b) {
            case 0: {
                return PredictiveBackHandlerKt.b(this.c, this.d, this.e, this.f, (Composer) composerArg, (int) changedArg);
            }
        }
        // The second argument is unboxed by the (int) cast and must be a non-null Integer.
        return BackHandler_androidKt.a(this.c, this.d, this.e, this.f, (Composer) composerArg, (int) changedArg);
    }
}
