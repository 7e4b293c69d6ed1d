/*
 * Captures an enabled flag, a Function0 and two integer masks, and forwards them with the Composer
 * and changed value it receives. Kind 0 calls BackHandlerKt.a and any other kind calls
 * BackHandler_androidKt.b, with the same argument order for both.
 */
package androidx.activity.compose;

import androidx.compose.material3.internal.BackHandler_androidKt;
import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class f implements Function2 {
    public final int b;
    public final boolean c;
    public final Function0 d;
    public final int e;
    public final int f;

    public f(boolean enabled, Function0 function, int changed, int defaultFlags, int kind) {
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
                // The (int) cast unboxes the second argument. A null there throws
                // NullPointerException, and a non-Integer throws ClassCastException.
                return BackHandlerKt.a(this.c, this.d, this.e, this.f, (Composer) composerArg, (int) changedArg);
            }
            default: {
                return BackHandler_androidKt.b(this.c, this.d, this.e, this.f, (Composer) composerArg, (int) changedArg);
            }
        }
    }
}
