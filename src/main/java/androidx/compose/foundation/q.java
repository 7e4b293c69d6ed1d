/*
 * Holds up to four object arguments, a boolean and an int, and on invoke() with a Composer and
 * changed-bits int calls one of five composables chosen by b: a tooltip helper, a floating action
 * button menu item, a time picker part, or one of two book list rows. Slots e, f, g and h take a
 * different type in each branch and are cast in invoke(). The first three branches pass the stored
 * int as an ordinary argument and return the callee's result; the last two turn it into changed
 * flags themselves and return Unit.
 */
package androidx.compose.foundation;

import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.window.PopupPositionProvider;

import com.priratra.chengziqipao.BookListRow;
import com.priratra.chengziqipao.BookstoreMetrics;

import kotlin.Function;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class q implements Function2 {

    /**
     * Declared as Object, like e, g and h; what each holds depends on b.
     */
    public final Object f;

    public final Object g;

    public final boolean c;

    // Selects which wrapped call invoke() makes.
    public final int b;

    public final Object h;

    public final int d;

    public final Object e;

    /**
     * Sets b to 1, the floating action button menu branch.
     */
    public q(Modifier modifier, boolean enabled, Alignment.Horizontal alignment, Function0 onClick, Function3 content, int changed) {
        this.b = 1;
        this.e = modifier;
        this.c = enabled;
        this.f = alignment;
        this.g = onClick;
        this.h = content;
        this.d = changed;
    }

    /**
     * The only constructor that takes b from the caller, and so the only way to reach branch 0 or
     * the default branch; the boolean arrives fourth here but is stored in c as elsewhere.
     */
    public q(Object modifier, Object alignment, Object onClick, boolean enabled, Function content, int changed, int branch) {
        this.b = branch;
        this.e = modifier;
        this.f = alignment;
        this.g = onClick;
        this.c = enabled;
        this.h = content;
        this.d = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        switch (b) {
            case 0: {
                PopupPositionProvider modifier = (PopupPositionProvider) this.e;
                BasicTooltipState alignment = (BasicTooltipState) this.f;
                h5.c0_2 onClick = (h5.c0_2) this.g;
                Function2 content = (Function2) this.h;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The boolean c goes fourth and the stored int d sixth, ahead of the composer and
                // incoming int.
                return BasicTooltipKt.e(
                        modifier,
                        alignment,
                        onClick,
                        c,
                        content,
                        d,
                        composer,
                        intValue);
            }
            case 1: {
                Modifier modifier = (Modifier) this.e;
                Alignment.Horizontal alignment = (Alignment.Horizontal) this.f;
                Function0 onClick = (Function0) this.g;
                Function3 content = (Function3) this.h;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Here the boolean follows the modifier directly, unlike the tooltip branch.
                return FloatingActionButtonMenuKt.r(
                        modifier,
                        c,
                        alignment,
                        onClick,
                        content,
                        d,
                        composer,
                        intValue);
            }
            case 2: {
                Shape modifier = (Shape) this.e;
                Function0 alignment = (Function0) this.f;
                TimePickerColors onClick = (TimePickerColors) this.g;
                Function3 content = (Function3) this.h;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The boolean leads the argument list in this branch.
                return TimePickerKt.Y(
                        c,
                        modifier,
                        alignment,
                        onClick,
                        content,
                        d,
                        composer,
                        intValue);
            }
            case 3: {
                List modifier = (List) this.e;
                String alignment = (String) this.f;
                Function1 onClick = (Function1) this.g;
                BookstoreMetrics content = (BookstoreMetrics) this.h;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // The incoming int is read and dropped; d with its low bit set is passed through
                // RecomposeScopeImplKt.updateChangedFlags instead, so d = 0 goes in as 1.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(d | 1);
                BookListRow.OptionRow(
                        modifier,
                        alignment,
                        onClick,
                        content,
                        c,
                        composer,
                        updateChangedFlags);
                // Returns Unit because OptionRow's result is not passed back.
                return Unit.INSTANCE;
            }
            // Reached for any b outside 0 to 3; the book list item column branch.
            default: {
                List modifier = (List) this.e;
                Function1 alignment = (Function1) this.f;
                BookstoreMetrics onClick = (BookstoreMetrics) this.g;
                Function0 content = (Function0) this.h;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // Same flag handling as the option row: the stored d gains its low bit before
                // updateChangedFlags.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(d | 1);
                BookListRow.ItemColumn(
                        modifier, alignment, onClick, c, content, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Sets b to 3, the option row branch.
     */
    public q(List modifier, String alignment, Function1 onClick, BookstoreMetrics content, boolean enabled, int changed) {
        this.b = 3;
        this.e = modifier;
        this.f = alignment;
        this.g = onClick;
        this.h = content;
        this.c = enabled;
        this.d = changed;
    }

    /**
     * Sets b to 2, the time picker branch.
     */
    public q(boolean enabled, Shape modifier, Function0 alignment, TimePickerColors onClick, Function3 content, int changed) {
        this.b = 2;
        this.c = enabled;
        this.e = modifier;
        this.f = alignment;
        this.g = onClick;
        this.h = content;
        this.d = changed;
    }
}
