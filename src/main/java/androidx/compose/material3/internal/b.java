/*
 * A zero-argument callback that stores two objects and an id. On each invoke it casts the two
 * objects to the types the chosen case needs and passes them, in stored order, to one static
 * method, returning that method's result.
 */
package androidx.compose.material3.internal;

import android.view.accessibility.AccessibilityManager;

import androidx.compose.foundation.shape.CornerBasedShape;
import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.material3.TooltipState;

import h5.c0_2;

import support.ShapeAnimationHandle;

import kotlin.jvm.functions.Function0;

public final class b implements Function0 {
    // selects the lambda body that invoke runs
    public final int b;
    public final Object c;
    public final Object d;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return AccessibilityServiceStateProvider_androidKt.b((Listener) this.c, (AccessibilityManager) this.d);
            case 1:
                return AnimatedShapeKt.a((ShapeAnimationHandle) this.c, (RoundedCornerShape) this.d);
            case 2:
                return AnimatedShapeKt.b((ShapeAnimationHandle) this.c, (CornerBasedShape) this.d);
            default:
                return BasicTooltipKt.g((c0_2) this.c, (TooltipState) this.d);
        }
    }

    /**
     * Nothing ties the objects to the id, so a mismatch appears as ClassCastException on the first
     * invoke, not here. Any id other than 0, 1 and 2 reaches the BasicTooltipKt case, which casts
     * c to c0_2 and d to TooltipState.
     */
    public b(Object first, Object second, int id) {
        this.b = id;
        this.c = first;
        this.d = second;
    }
}
