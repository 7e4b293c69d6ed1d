/*
 * Defers one of two composable calls until a Composer and a changed-bits integer are supplied: a
 * BasicTooltipKt helper for a tooltip, or SecondaryScreensKt.BookListItem for a book summary. Both
 * branches read the same slots, with g, h and i cast per branch and two booleans plus two ints
 * passed alongside.
 */
package androidx.compose.foundation;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.priratra.chengziqipao.BookSummary;
import com.priratra.chengziqipao.SecondaryScreensKt;

import kotlin.Function;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class l_2 implements Function2 {

    public final int e;

    public final Function i;

    public final boolean c;

    // Selects which wrapped call invoke() makes.
    public final int b;

    public final Object h;

    public final int f;

    public final Object g;

    public final boolean d;

    /**
     * Sets b to 1, routing invoke() to the BookListItem branch.
     */
    public l_2(BookSummary state, Function1 content, boolean enabled, boolean persistent, Function0 action, int changedBits, int defaultBits) {
        this.b = 1;
        this.g = state;
        this.h = content;
        this.c = enabled;
        this.d = persistent;
        this.i = action;
        this.e = changedBits;
        this.f = defaultBits;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (b) {
            case 0: {
                BasicTooltipState state = (BasicTooltipState) this.g;
                Modifier content = (Modifier) this.h;
                Function2 action = (Function2) this.i;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The incoming int is passed on unchanged and the helper's own result is returned.
                return BasicTooltipKt.g(
                        c,
                        state,
                        d,
                        content,
                        action,
                        e,
                        f,
                        composer,
                        intValue);
            }
            default: {
                BookSummary state = (BookSummary) this.g;
                Function1 content = (Function1) this.h;
                Function0 action = (Function0) this.i;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // Here the incoming int is unboxed and dropped; the stored e gets its low bit
                // forced on before RecomposeScopeImplKt.updateChangedFlags, so e = 6 goes in as 7
                // and e = 7 stays 7.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(e | 1);
                SecondaryScreensKt.BookListItem(
                        state,
                        content,
                        c,
                        d,
                        action,
                        composer,
                        updateChangedFlags,
                        f);
                // Returns Unit because BookListItem's result is not passed back.
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets b to 0, the tooltip branch; the Modifier lands in h and the Function2 in i.
     */
    public l_2(boolean enabled, BasicTooltipState state, boolean persistent, Modifier content, Function2 action, int changedBits, int defaultBits) {
        this.b = 0;
        this.c = enabled;
        this.g = state;
        this.d = persistent;
        this.h = content;
        this.i = action;
        this.e = changedBits;
        this.f = defaultBits;
    }
}
