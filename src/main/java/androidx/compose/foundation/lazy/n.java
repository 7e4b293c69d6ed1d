/*
 * Captures a MutableState, two lists and a flag. When called with a Placeable.PlacementScope, it
 * hands all five to a placement helper in LazyListMeasureKt for tag 0, or in LazyGridMeasureKt for
 * any other tag, and returns that helper's result.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.Placeable;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class n implements Function1 {
    public final int b;
    public final MutableState c;
    public final List d;
    public final List e;
    public final boolean f;

    public n(MutableState state, List firstList, List secondList, boolean flag, int classId) {
        this.b = classId;
        this.c = state;
        this.d = firstList;
        this.e = secondList;
        this.f = flag;
    }

    @Override
    public final Object invoke(Object p1) {
        // The captured values are passed in the same order to both branches; only the helper
        // differs.
        switch (this.b) {
            case 0:
                return LazyListMeasureKt.d(this.c, this.d, this.e, this.f, (Placeable.PlacementScope) p1);
            default:
                return LazyGridMeasureKt.a(this.c, this.d, this.e, this.f, (Placeable.PlacementScope) p1);
        }
    }
}
