/*
 * Stores arguments for one of two composables and runs it once invoke() gets a Composer and a
 * changed-bits int: BasicTooltipKt.f for a tooltip popup or MenuKt.k for a menu item row. The
 * untyped slots f, g and h are cast according to b, while the two Function2 slots and the boolean
 * go through as stored.
 */
package androidx.compose.foundation;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.material3.MenuItemColors;
import androidx.compose.material3.MenuKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.window.PopupPositionProvider;

import kotlin.jvm.functions.Function2;

public final class m implements Function2 {

    public final boolean d;

    // Selects which wrapped call invoke() makes.
    public final int b;

    public final Object f;

    public final Object g;

    public final Object h;

    public final Function2 c;

    public final Function2 e;

    /**
     * Sets b to 0, the tooltip branch.
     */
    public m(BasicTooltipState state, PopupPositionProvider positionProvider, h5.c0_2 scope, boolean enabled, Function2 header, Function2 footer) {
        this.b = 0;
        this.f = state;
        this.g = positionProvider;
        this.h = scope;
        this.d = enabled;
        this.c = header;
        this.e = footer;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (b) {
            case 0: {
                BasicTooltipState state = (BasicTooltipState) this.f;
                PopupPositionProvider positionProvider =
                        (PopupPositionProvider) this.g;
                h5.c0_2 scope = (h5.c0_2) this.h;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                return BasicTooltipKt.f(
                        state, positionProvider, scope, d, c, e, composer, intValue);
            }
            default: {
                MenuItemColors state = (MenuItemColors) this.f;
                // In this branch g holds the RowScopeInstance given to the second constructor,
                // read back as a RowScope.
                RowScope positionProvider = (RowScope) this.g;
                Function2 content = (Function2) this.h;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The composer and incoming int go through unchanged, and MenuKt.k's result is
                // returned.
                return MenuKt.k(
                        c, state, d, e, positionProvider, content, composer, intValue);
            }
        }
    }

    /**
     * Sets b to 1, which falls to the default branch.
     */
    public m(Function2 header, MenuItemColors state, boolean enabled, Function2 footer, RowScopeInstance positionProvider, Function2 content) {
        this.b = 1;
        this.c = header;
        this.f = state;
        this.d = enabled;
        this.e = footer;
        this.g = positionProvider;
        this.h = content;
    }
}
