/*
 * Captures the arguments for one of two three-argument calls and completes them with the call's
 * own arguments. Tag 0 forwards to ClickableKt with p1 as a Modifier; tag 1, or any other tag,
 * forwards to SearchBarDefaults with p1 as a Function2 content.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class w implements Function3 {
    public final int b;
    public final String c;
    public final boolean d;
    public final Object f;
    public final Object g;
    public final Object h;
    public final Object i;
    public final Object j;
    public final boolean e;

    /**
     * Fixes tag 1 and keeps the parameters in forwarding order: text, flag, source, three
     * contents, colors, then the second flag.
     */
    public w(String text, boolean flag, MutableInteractionSource source, Function2 firstContent, Function2 secondContent, Function2 thirdContent, TextFieldColors colors, boolean secondFlag) {
        this.b = 1;
        this.c = text;
        this.d = flag;
        this.f = source;
        this.g = firstContent;
        this.h = secondContent;
        this.i = thirdContent;
        this.j = colors;
        this.e = secondFlag;
    }

    /**
     * Fixes tag 0. The fields are filled out of parameter order, and invoke reads them back as
     * flag, text, role, label, first action, second action, second flag, then third action. The
     * label therefore moves ahead of the actions, and the third action moves after the second
     * flag.
     */
    public w(boolean flag, String text, Role role, Function0 firstAction, Function0 secondAction, Function0 thirdAction, String label, boolean secondFlag) {
        this.b = 0;
        this.d = flag;
        this.c = text;
        this.g = role;
        this.f = label;
        this.h = firstAction;
        this.i = secondAction;
        this.e = secondFlag;
        this.j = thirdAction;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.b) {
            case 0:
                return ClickableKt.d(this.d, this.c, (Role) this.g, (String) this.f, (Function0) this.h, (Function0) this.i, this.e, (Function0) this.j, (Modifier) p1, (Composer) p2, (Integer) p3);
            default:
                return SearchBarDefaults.b(this.c, this.d, (MutableInteractionSource) this.f, (Function2) this.g, (Function2) this.h, (Function2) this.i, (TextFieldColors) this.j, this.e, (Function2) p1, (Composer) p2, (Integer) p3);
        }
    }
}
