/*
 * Holds no captured state. Kind 0 passes the argument as a Function0 to ReportDrawnComposition.a,
 * and any other kind passes it as a CompositionLocalAccessorScope to LocalActivityKt.a.
 */
package androidx.activity.compose;

import androidx.compose.runtime.CompositionLocalAccessorScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class j_2 implements Function1 {
    public final int b;

    public j_2(int kind) {
        b = kind;
    }

    @Override
    public final Object invoke(Object argument) {
        switch (this.b) {
            case 0: {
                return ReportDrawnComposition.a((Function0) argument);
            }
        }
        return LocalActivityKt.a((CompositionLocalAccessorScope) argument);
    }
}
