/*
 * Wraps one State as a one-argument callback; each call passes that State and the argument to a
 * static helper chosen by the tag b, and returns that helper's result.
 */
package androidx.compose.foundation.gestures;

import androidx.compose.runtime.State;
import androidx.compose.ui.geometry.Offset;

import kotlin.jvm.functions.Function1;

public final class n implements Function1 {
    public final int b;
    public final State c;

    public n(State state, int classId) {
        this.b = classId;
        this.c = state;
    }

    @Override
    public final Object invoke(Object p1) {
        // Tags 0 and 2 cast the argument to Offset, while tag 1 and any other tag unbox a Float,
        // so an argument of the wrong type throws ClassCastException.
        switch (this.b) {
            case 0:
                return Draggable2DKt.b(this.c, (Offset) p1);
            case 1:
                return DraggableKt.a(this.c, ((Float) p1).floatValue());
            case 2:
                return Scrollable2DStateKt.a(this.c, (Offset) p1);
            default:
                return ScrollableStateKt.a(this.c, ((Float) p1).floatValue());
        }
    }
}
