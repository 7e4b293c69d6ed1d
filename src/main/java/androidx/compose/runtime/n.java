/*
 * A three-argument callback that holds a Function6 and forwards it, with p1 cast to Object[], the
 * Composer and the Integer, to MovableContentKt. Id 0 selects d, and every other id selects n.
 */
package androidx.compose.runtime;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function6;

public final class n implements Function3 {
    // selects the lambda body that invoke runs
    public final int b;
    /**
     * Passed without a cast, so unlike the Holder-based variants this field cannot fail a cast at
     * invoke time.
     */
    public final Function6 c;

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.b) {
            case 0:
                return MovableContentKt.d(this.c, (Object[]) p1, (Composer) p2, (Integer) p3);
            default:
                return MovableContentKt.n(this.c, (Object[]) p1, (Composer) p2, (Integer) p3);
        }
    }

    public n(Function6 function6, int id) {
        this.b = id;
        this.c = function6;
    }
}
