/*
 * Packs up to five captured values and an integer kind into one Function1, and on each call hands
 * the captures plus the call argument to the target that the kind selects. Kinds 0, 1 and 2 only
 * cast the fields and pass them through to ActivityResultRegistryKt.b, TextFieldCursorKt.a or
 * AndroidLegacyPlatformTextInputServiceAdapter.a, returning what they return. Any other kind reads
 * five mutable states and refreshes up to two TextViews from them, using the argument only for a
 * null check. Each call reads the states again, so repeated calls pick up their current values.
 */
package androidx.activity.compose;

import android.widget.TextView;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.TextFieldCursorKt;
import androidx.compose.foundation.text.input.internal.AndroidLegacyPlatformTextInputServiceAdapter;
import androidx.compose.foundation.text.input.internal.CursorAnimationState;
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.text.input.ImeOptions;
import androidx.compose.ui.text.input.OffsetMapping;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Function1 {
    public final int b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;

    /**
     * The kind goes to b and the five values to c through g in parameter order. Each branch of
     * invoke casts them by position, so a caller must order them to match the kind it passes, or
     * the casts throw ClassCastException.
     */
    public a_2(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        b = kind;
        c = first;
        d = second;
        e = third;
        f = fourth;
        g = fifth;
    }

    @Override
    public final Object invoke(Object argument) {
        // Dispatch happens on every call, not at construction, so a single instance always takes
        // the same branch.
        switch (this.b) {
            case 0: {
                return ActivityResultRegistryKt.b((ActivityResultLauncherHolder) this.c, (ActivityResultRegistry) this.d, (String) this.e, (ActivityResultContract) this.f, (State) this.g, (DisposableEffectScope) argument);
            }
            case 1: {
                return TextFieldCursorKt.a((CursorAnimationState) this.c, (OffsetMapping) this.d, (TextFieldValue) this.e, (LegacyTextFieldState) this.f, (Brush) this.g, (ContentDrawScope) argument);
            }
            case 2: {
                return AndroidLegacyPlatformTextInputServiceAdapter.a((TextFieldValue) this.c, (AndroidLegacyPlatformTextInputServiceAdapter) this.d, (ImeOptions) this.e, (Function1) this.f, (Function1) this.g, (LegacyTextInputMethodRequest) argument);
            }
            default: {
                // Kinds 3 and up, and negative kinds, all land here, and every field is then
                // expected to hold a MutableState.
                State state = (MutableState) this.c;
                State state2 = (MutableState) this.d;
                State state3 = (MutableState) this.e;
                State state4 = (MutableState) this.f;
                State state5 = (MutableState) this.g;
                ((DrawerLayout) argument).getClass();
                // The argument was only null-checked through getClass and is not otherwise used. A
                // null first state skips both the visibility and the first text update.
                TextView textView = (TextView) state.getValue();
                if (textView != null) {
                    // The value 8 is View.GONE and 0 is View.VISIBLE, so a true second state shows
                    // the view and false hides it. A null Boolean would throw while unboxing.
                    int i = 8;
                    if (((Boolean) state2.getValue()).booleanValue()) {
                        i = 0;
                    }
                    textView.setVisibility(i);
                }
                // The first state is read again and textView is reassigned, so the text goes to
                // whatever view the state holds now. Text is set only when both the string and the
                // view are non-null.
                if (((String) state3.getValue()) != null && (textView = (TextView) state.getValue()) != null) {
                    textView.setText((String) state3.getValue());
                }
                TextView textView2 = (TextView) state4.getValue();
                if (textView2 != null) {
                    // The fifth state picks one of two fixed labels. It must hold a non-null
                    // Boolean or unboxing throws.
                    textView2.setText(((Boolean) state5.getValue()).booleanValue() ? "\u5df2\u5728\u4e66\u67b6" : "\u52a0\u5165\u4e66\u67b6");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
