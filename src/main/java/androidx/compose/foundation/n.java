/*
 * Captures ten arguments and replays them into either BasicTooltipKt.k or SwipeToDismissBoxKt.h
 * when invoke() supplies a Composer and a changed-bits int. The modifier, three booleans and the
 * two int flags sit in typed fields shared by both branches, while i, j, k and l are cast by
 * branch. The same slot can hold different roles: l is the tooltip state in one branch and a
 * Function3 in the other.
 */
package androidx.compose.foundation;

import androidx.compose.material3.SwipeToDismissBoxKt;
import androidx.compose.material3.SwipeToDismissBoxState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.Function;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class n implements Function2 {

    /**
     * Typed as kotlin.Function so it can hold the Function2 of branch 0 or the Function1 of branch
     * 1; j likewise holds a Function2 or a Function3.
     */
    public final Function k;

    public final Object i;

    public final Modifier c;

    public final boolean d;

    public final Function j;

    public final int h;

    public final boolean e;

    public final Object l;

    // Selects which wrapped call invoke() makes.
    public final int b;

    public final boolean f;

    public final int g;

    /**
     * Sets b to 1, the swipe-to-dismiss branch.
     */
    public n(SwipeToDismissBoxState anchor, Function3 content, Modifier modifier, boolean enabled, boolean visible, boolean dismissible, Function1 onDismiss, Function3 background, int flagsA, int flagsB) {
        this.b = 1;
        this.i = anchor;
        this.j = content;
        this.c = modifier;
        this.d = enabled;
        this.e = visible;
        this.f = dismissible;
        this.k = onDismiss;
        this.l = background;
        this.g = flagsA;
        this.h = flagsB;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (b) {
            case 0: {
                PopupPositionProvider anchor = (PopupPositionProvider) this.i;
                Function2 content = (Function2) this.j;
                BasicTooltipState background = (BasicTooltipState) this.l;
                Function2 onDismiss = (Function2) this.k;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Argument order differs from field order: the tooltip state from l goes third,
                // and the callback from k comes after the three booleans.
                return BasicTooltipKt.k(
                        anchor,
                        content,
                        background,
                        c,
                        d,
                        e,
                        f,
                        onDismiss,
                        g,
                        h,
                        composer,
                        intValue);
            }
            default: {
                SwipeToDismissBoxState anchor = (SwipeToDismissBoxState) this.i;
                Function3 content = (Function3) this.j;
                Function1 onDismiss = (Function1) this.k;
                Function3 background = (Function3) this.l;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The Function3 from l follows the callback from k, then flagsA and flagsB, then
                // the composer and incoming int unchanged.
                return SwipeToDismissBoxKt.h(
                        anchor,
                        content,
                        c,
                        d,
                        e,
                        f,
                        onDismiss,
                        background,
                        g,
                        h,
                        composer,
                        intValue);
            }
        }
    }

    /**
     * Sets b to 0, the tooltip branch.
     */
    public n(PopupPositionProvider anchor, Function2 content, BasicTooltipState background, Modifier modifier, boolean enabled, boolean visible, boolean dismissible, Function2 onDismiss, int flagsA, int flagsB) {
        this.b = 0;
        this.i = anchor;
        this.j = content;
        this.l = background;
        this.c = modifier;
        this.d = enabled;
        this.e = visible;
        this.f = dismissible;
        this.k = onDismiss;
        this.g = flagsA;
        this.h = flagsB;
    }
}
