/*
 * A three-argument callback that forwards its Function4, p1 cast to LabeledValue, the Composer and
 * the Integer to MovableContentKt. Id 0 calls k, and any other id calls a. Both paths read the
 * same arguments in the same order.
 */
package androidx.compose.runtime;

import model.LabeledValue;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

public final class q implements Function3 {
    // selects the lambda body that invoke runs
    public final int b;
    public final Function4 c;

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.b) {
            case 0:
                return MovableContentKt.k(this.c, (LabeledValue) p1, (Composer) p2, (Integer) p3);
            default:
                return MovableContentKt.a(this.c, (LabeledValue) p1, (Composer) p2, (Integer) p3);
        }
    }

    public q(Function4 function4, int id) {
        this.b = id;
        this.c = function4;
    }
}
