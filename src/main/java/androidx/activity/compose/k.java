/*
 * Captures a Function0 and a changed mask for a later call with a Composer. Kinds 0 and 1 forward
 * them with the unboxed changed value to ReportDrawnKt.f or a. Any other kind calls
 * SecondaryScreensKt.detailTopBar itself, ignoring the incoming mask.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.priratra.chengziqipao.SecondaryScreensKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class k implements Function2 {
    public final int b;
    public final Function0 c;
    public final int d;

    /**
     * The parameter order here is changed, kind, function, unlike most of the other holders in
     * this package, so call sites must follow it.
     */
    public k(int changed, int kind, Function0 function) {
        b = kind;
        c = function;
        d = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.b) {
            case 0: {
                return ReportDrawnKt.f(this.c, this.d, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 1: {
                return ReportDrawnKt.a(this.c, this.d, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
        }
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The stored mask gets its lowest bit set before updateChangedFlags. For example, a stored
        // 6 becomes 7 and a stored 1 stays 1. The incoming value is only null-checked by the
        // getClass call above.
        SecondaryScreensKt.detailTopBar(this.c, composer, RecomposeScopeImplKt.updateChangedFlags(this.d | 1));
        return Unit.INSTANCE;
    }
}
