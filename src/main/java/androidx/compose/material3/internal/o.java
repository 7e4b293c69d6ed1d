/*
 * A one-argument callback that carries three captured objects and an id. Invoke casts c, d and e
 * to the types the selected case needs and passes them ahead of the runtime argument to one static
 * method. The runtime argument's type differs by case: a PlacementScope, a DisposableEffectScope,
 * a FocusState, a SemanticsPropertyReceiver or a Size. Callers must therefore pair each id with
 * the right kind of call site.
 */
package androidx.compose.material3.internal;

import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.layout.MeasureScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.LifecycleOwner;

import h5.c0_2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class o implements Function1 {
    // selects the lambda body that invoke runs
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                // Case 0 passes a MeasureScope, the owning DraggableAnchorsNode and a Placeable,
                // and receives the placement scope as the argument.
                return DraggableAnchorsNode.a((MeasureScope) this.c, (DraggableAnchorsNode) this.d, (Placeable) this.e, (Placeable.PlacementScope) obj);
            case 1:
                return AccessibilityServiceStateProvider_androidKt.f((LifecycleOwner) this.c, (Function1) this.d, (Function0) this.e, (DisposableEffectScope) obj);
            case 2:
                return BasicTooltipKt.h((c0_2) this.c, (MutableState) this.d, (TooltipState) this.e, (FocusState) obj);
            case 3:
                // Unlike the other cases, case 3 expects c to be a String, so the first captured
                // object here is text rather than a state or scope.
                return BasicTooltipKt.j((String) this.c, (c0_2) this.d, (TooltipState) this.e, (SemanticsPropertyReceiver) obj);
            default:
                // The default covers id 4 and any other unlisted id. It casts c to
                // TextFieldLabelPosition, so a wrong id fails at that cast.
                return TextFieldImplKt.k((TextFieldLabelPosition) this.c, (Function0) this.d, (MutableState) this.e, (Size) obj);
        }
    }

    /**
     * The id comes first here, and the three objects land in c, d and e in the order given, which
     * is the order every case reads them.
     */
    public o(int id, Object first, Object second, Object third) {
        this.b = id;
        this.c = first;
        this.d = second;
        this.e = third;
    }
}
