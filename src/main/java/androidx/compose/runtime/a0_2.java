/*
 * A two-argument callback that holds a Function1 and an id. Each invoke passes that function, the
 * first argument unchanged and the second cast to y to one of two Updater methods. Id 0 selects b,
 * and any other id selects a.
 */
package androidx.compose.runtime;

import i4.y;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class a0_2 implements Function2 {
    /**
     * Captured once and handed to the target method on every call. Invoke never calls it directly.
     */
    public final Function1 c;
    // selects the lambda body that invoke runs
    public final int b;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.b) {
            case 0:
                return Updater.b(this.c, p1, (y) p2);
            default:
                return Updater.a(this.c, p1, (y) p2);
        }
    }

    public a0_2(Function1 function1, int id) {
        this.b = id;
        this.c = function1;
    }
}
