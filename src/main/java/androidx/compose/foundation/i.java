/*
 * Packs a tooltip state and a h5.c0_2 value into a no-argument function; the constructor's
 * parameter order fixes b, and invoke() hands both fields to one of two BasicTooltipKt helpers.
 */
package androidx.compose.foundation;

import kotlin.jvm.functions.Function0;

public final class i implements Function0 {

    public final h5.c0_2 d;

    public final BasicTooltipState c;

    // Selects which wrapped call invoke() makes.
    public final int b;

    public i(BasicTooltipState state, h5.c0_2 scope) {
        this.b = 1;
        this.c = state;
        this.d = scope;
    }

    @Override
    public final Object invoke() {
        // b is 0 only from the (scope, state) constructor; the other constructor sets 1, which
        // falls to default.
        switch (b) {
            case 0:
                h5.c0_2 scope = this.d;
                return BasicTooltipKt.b(c, scope);
            default:
                return BasicTooltipKt.i(c, d);
        }
    }

    public i(h5.c0_2 scope, BasicTooltipState state) {
        this.b = 0;
        this.d = scope;
        this.c = state;
    }
}
