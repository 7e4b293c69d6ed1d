/*
 * Stores the arguments of one of several composable calls and replays that call when invoked with
 * a Composer and an Integer. The tag b picks the target: tags 0 and 1 go to LazyDslKt, 2 to
 * CardKt, 3 to CheckboxKt, 4 to DatePickerKt, 5 to DateRangePickerKt, 6 to
 * FloatingActionButtonMenuKt, 7 and 8 to IconButtonKt, and 9 to BookListRow.render. Any other tag
 * goes to SecondaryScreensKt.bookScreen. Each constructor fills the shared Object slots in the
 * layout its tags read back, so what a slot holds depends on the tag, and a tag that does not
 * match the stored types fails with ClassCastException inside invoke.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.FloatingActionButtonMenuKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.IconButtonShapes;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.state.ToggleableState;

import com.priratra.chengziqipao.BookSummary;
import com.priratra.chengziqipao.BookListRow;
import com.priratra.chengziqipao.BookRepository;
import com.priratra.chengziqipao.BookstoreMetrics;
import com.priratra.chengziqipao.SecondaryScreensKt;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class b implements Function2 {
    /**
     * Chooses the invoke branch and therefore how every other field is read. The constructors for
     * tags 3, 6, 7, 9 and 10 fix it themselves; the others take it from classId.
     */
    public final int b;
    /**
     * Holds the Modifier for tags 0 to 8, the State for tag 9 and the BookRepository for tag 10.
     */
    public final Object c;
    public final Object h;
    public final Object d;
    public final Object e;
    public final Object k;
    public final Object l;
    public final Object g;
    /**
     * The single boolean each target takes; its place in the forwarded argument list differs per
     * tag.
     */
    public final boolean f;
    /**
     * For tags 0 to 9 this is the changed mask. For tag 10 it is the int argument passed just
     * before the BookSummary.
     */
    public final int i;
    /**
     * For tags 0 to 9 this is the defaults mask. For tag 10 it is the changed mask, since that
     * target takes no defaults mask.
     */
    public final int j;

    /**
     * Fixes tag 9 and stores the arguments that invoke reads back for BookListRow.render.
     */
    public b(State state, Function1 firstCallback, String text, List items, String otherText, Function1 secondCallback, BookstoreMetrics metrics, boolean flag, int changed, int defaults) {
        this.b = 9;
        this.c = state;
        this.h = firstCallback;
        this.d = text;
        this.e = items;
        this.k = otherText;
        this.l = secondCallback;
        this.g = metrics;
        this.f = flag;
        this.i = changed;
        this.j = defaults;
    }

    /**
     * Shared by tags 0 and 1. Arrangement and alignment are kept as Object because tag 0 casts
     * them to Arrangement.Vertical and Alignment.Horizontal, while tag 1 casts them to
     * Arrangement.Horizontal and Alignment.Vertical. The classId must therefore match the
     * orientation of the values passed in.
     */
    public b(Modifier modifier, LazyListState state, PaddingValues values, boolean flag, Object arrangement, Object alignment, FlingBehavior behavior, Function1 content, int changed, int defaults, int classId) {
        this.b = classId;
        this.c = modifier;
        this.d = state;
        this.e = values;
        this.f = flag;
        this.k = arrangement;
        this.l = alignment;
        this.g = behavior;
        this.h = content;
        this.i = changed;
        this.j = defaults;
    }

    /**
     * Fixes tag 3. The two Stroke values go into k and l, and invoke forwards them in that same
     * order, after the ToggleableState and the action.
     */
    public b(ToggleableState state, Function0 action, Stroke firstStroke, Stroke secondStroke, Modifier modifier, boolean flag, CheckboxColors colors, MutableInteractionSource source, int changed, int defaults) {
        this.b = 3;
        this.d = state;
        this.e = action;
        this.k = firstStroke;
        this.l = secondStroke;
        this.c = modifier;
        this.f = flag;
        this.g = colors;
        this.h = source;
        this.i = changed;
        this.j = defaults;
    }

    /**
     * Fixes tag 10. The int value goes into i and changed goes into j, which reverses how tags 0
     * to 9 use those two fields.
     */
    public b(BookRepository repository, int value, BookSummary book, boolean flag, Function0 action, Function1 callback, Function2 firstSlot, Function2 secondSlot, Function2 thirdSlot, int changed) {
        this.b = 10;
        this.c = repository;
        this.i = value;
        this.d = book;
        this.f = flag;
        this.e = action;
        this.h = callback;
        this.k = firstSlot;
        this.l = secondSlot;
        this.g = thirdSlot;
        this.j = changed;
    }

    /**
     * Shared by tags 4 and 5. The state is kept as Object because tag 4 casts it to
     * DatePickerState and tag 5 to DateRangePickerState. Both tags read the remaining slots in the
     * same order.
     */
    public b(Object state, Modifier modifier, DatePickerFormatter formatter, DatePickerColors colors, Function2 firstSlot, Function2 secondSlot, boolean flag, FocusRequester requester, int changed, int defaults, int classId) {
        this.b = classId;
        this.d = state;
        this.c = modifier;
        this.e = formatter;
        this.k = colors;
        this.l = firstSlot;
        this.g = secondSlot;
        this.f = flag;
        this.h = requester;
        this.i = changed;
        this.j = defaults;
    }

    /**
     * Fixes tag 7. IconButtonShapes is stored in e, the slot that other tags use for a Shape,
     * formatter or alignment.
     */
    public b(Function0 action, IconButtonShapes shapes, Modifier modifier, boolean flag, IconButtonColors colors, BorderStroke border, MutableInteractionSource source, Function2 content, int changed, int defaults) {
        this.b = 7;
        this.d = action;
        this.e = shapes;
        this.c = modifier;
        this.f = flag;
        this.k = colors;
        this.l = border;
        this.g = source;
        this.h = content;
        this.i = changed;
        this.j = defaults;
    }

    /**
     * Shared by tags 2 and 8. Tag 2 reads k, l and h as CardColors, CardElevation and a Function3
     * content. Tag 8 reads the same slots as IconButtonColors, BorderStroke and a Function2
     * content.
     */
    public b(Function0 action, Modifier modifier, boolean flag, Shape shape, Object colors, Object elevationOrBorder, MutableInteractionSource source, Function2 content, int changed, int defaults, int classId) {
        this.b = classId;
        this.d = action;
        this.c = modifier;
        this.f = flag;
        this.e = shape;
        this.k = colors;
        this.l = elevationOrBorder;
        this.g = source;
        this.h = content;
        this.i = changed;
        this.j = defaults;
    }

    /**
     * Fixes tag 6. The boolean comes first here and in the forwarded call, ahead of the first
     * callback and the Modifier.
     */
    public b(boolean flag, Function1 firstCallback, Modifier modifier, Function1 secondCallback, Alignment alignment, Function1 thirdCallback, Function1 fourthCallback, Function3 content, int changed, int defaults) {
        this.b = 6;
        this.f = flag;
        this.h = firstCallback;
        this.c = modifier;
        this.d = secondCallback;
        this.e = alignment;
        this.k = thirdCallback;
        this.l = fourthCallback;
        this.g = content;
        this.i = changed;
        this.j = defaults;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.b) {
            case 0:
                return LazyDslKt.d((Modifier) this.c, (LazyListState) this.d, (PaddingValues) this.e, this.f, (Arrangement.Vertical) this.k, (Alignment.Horizontal) this.l, (FlingBehavior) this.g, (Function1) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 1:
                return LazyDslKt.a((Modifier) this.c, (LazyListState) this.d, (PaddingValues) this.e, this.f, (Arrangement.Horizontal) this.k, (Alignment.Vertical) this.l, (FlingBehavior) this.g, (Function1) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 2:
                return CardKt.e((Function0) this.d, (Modifier) this.c, this.f, (Shape) this.e, (CardColors) this.k, (CardElevation) this.l, (MutableInteractionSource) this.g, (Function3) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 3:
                return CheckboxKt.e((ToggleableState) this.d, (Function0) this.e, (Stroke) this.k, (Stroke) this.l, (Modifier) this.c, this.f, (CheckboxColors) this.g, (MutableInteractionSource) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 4:
                return DatePickerKt.j0((DatePickerState) this.d, (Modifier) this.c, (DatePickerFormatter) this.e, (DatePickerColors) this.k, (Function2) this.l, (Function2) this.g, this.f, (FocusRequester) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 5:
                return DateRangePickerKt.u((DateRangePickerState) this.d, (Modifier) this.c, (DatePickerFormatter) this.e, (DatePickerColors) this.k, (Function2) this.l, (Function2) this.g, this.f, (FocusRequester) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 6:
                return FloatingActionButtonMenuKt.c(this.f, (Function1) this.h, (Modifier) this.c, (Function1) this.d, (Alignment) this.e, (Function1) this.k, (Function1) this.l, (Function3) this.g, this.i, this.j, (Composer) p1, (Integer) p2);
            case 7:
                return IconButtonKt.g((Function0) this.d, (IconButtonShapes) this.e, (Modifier) this.c, this.f, (IconButtonColors) this.k, (BorderStroke) this.l, (MutableInteractionSource) this.g, (Function2) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 8:
                return IconButtonKt.H((Function0) this.d, (Modifier) this.c, this.f, (Shape) this.e, (IconButtonColors) this.k, (BorderStroke) this.l, (MutableInteractionSource) this.g, (Function2) this.h, this.i, this.j, (Composer) p1, (Integer) p2);
            case 9:
                BookstoreMetrics bookstoreMetrics = (BookstoreMetrics) this.g;
                // The changed mask has its lowest bit set and then passes through
                // updateChangedFlags before re-entering the composable. For example, a stored 6
                // becomes 7 before normalisation. The defaults mask j is passed through unchanged.
                BookListRow.render((State) this.c, (Function1) this.h, (String) this.d, (List) this.e, (String) this.k, (Function1) this.l, bookstoreMetrics, this.f, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.i | 1), this.j);
                return Unit.INSTANCE;
            default:
                // Same handling as tag 9, but applied to j because this shape keeps its changed
                // mask there. No defaults mask is passed, and the stored int i goes in as the
                // second argument.
                SecondaryScreensKt.bookScreen((BookRepository) this.c, this.i, (BookSummary) this.d, this.f, (Function0) this.e, (Function1) this.h, (Function2) this.k, (Function2) this.l, (Function2) this.g, (Composer) p1, RecomposeScopeImplKt.updateChangedFlags(this.j | 1));
                return Unit.INSTANCE;
        }
    }
}
