/*
 * A two-argument composable callback that captures a long, one object, a Holder and an int along
 * with an id. Each invoke passes those four values followed by the Composer and the Integer it
 * receives to one static method. The id in b picks that method, and the default covers id 2 and
 * any other value.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.NavigationItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import model.Holder;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class s implements Function2 {
    // selects the lambda body that invoke runs
    public final int b;
    /**
     * Passed as the fourth argument in every case, just ahead of the Composer. The constructor
     * parameter holding it is named changed.
     */
    public final int f;
    public final long c;
    public final Object d;
    /**
     * Declared as Holder but cast to Function2 in cases 0 and 1 and to Function0 in the default,
     * so the stored object must also implement whichever type its id requires.
     */
    public final Holder e;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        switch (this.b) {
            case 0:
                return ProvideContentColorTextStyleKt.b(this.c, (TextStyle) this.d, (Function2) this.e, this.f, (Composer) p1, (Integer) p2);
            case 1:
                return TextFieldImplKt.t(this.c, (TextStyle) this.d, (Function2) this.e, this.f, (Composer) p1, (Integer) p2);
            default:
                return NavigationItemKt.p(this.c, (Shape) this.d, (Function0) this.e, this.f, (Composer) p1, (Integer) p2);
        }
    }

    /**
     * The parameter order (value, obj, holder, changed, id) differs from the field declaration
     * order. Keep call sites matched to it.
     */
    public s(long value, Object obj, Holder holder, int changed, int id) {
        this.b = id;
        this.c = value;
        this.d = obj;
        this.e = holder;
        this.f = changed;
    }
}
