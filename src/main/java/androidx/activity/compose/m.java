/*
 * Captures a Function1 and a changed mask, then forwards them with the Composer and the boxed
 * changed value. Kinds 0 and 1 go to ReportDrawnKt.c and g. Any other kind goes to
 * SingletonImageLoadersKt.a.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;

import coil3.compose.SingletonImageLoadersKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class m implements Function2 {
    public final int b;
    public final Function1 c;
    public final int d;

    public m(int changed, int kind, Function1 function) {
        b = kind;
        c = function;
        d = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.b) {
            case 0: {
                // The second argument is only cast to Integer, not unboxed, so a null passes
                // through to the target unchanged.
                return ReportDrawnKt.c(this.c, this.d, (Composer) composerArg, (Integer) changedArg);
            }
            case 1: {
                return ReportDrawnKt.g(this.c, this.d, (Composer) composerArg, (Integer) changedArg);
            }
        }
        return SingletonImageLoadersKt.a(this.c, this.d, (Composer) composerArg, (Integer) changedArg);
    }
}
