/*
 * Stores five captured objects, one int and a case selector, so a (Composer, Int) callback with
 * five values can be replayed later. invoke casts the captured objects per case and calls one
 * fixed function. Cases 0 to 2 forward the incoming int and return the callee's result. Cases 3
 * onward ignore the incoming int, derive flags from the stored int and return Unit. The first
 * constructor hard-wires case 2 and stores its arguments in a shuffled field order, which case 2
 * undoes when calling back.
 */
package androidx.compose.animation.core;

import androidx.compose.material3.ListItemKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

import com.priratra.chengziqipao.BookListRow;
import com.priratra.chengziqipao.BookstoreMetrics;
import com.priratra.chengziqipao.ListEntry;
import com.priratra.chengziqipao.SecondaryScreensKt;
import com.priratra.chengziqipao.StatusText;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * (Composer, Int) lambda over five captured values that dispatches on {@link #b}.
 */
public final class s implements Function2 {

    /**
     * Selector read in invoke. Values 0 to 5 match a named case, and any other value runs the
     * EntryRow branch.
     */
    public final int b;
    public final Object d;
    public final Object e;
    public final Object f;
    public final Object g;
    public final Object h;
    /**
     * Passed unchanged in cases 0 to 2 and with bit 0 set in the rest.
     */
    public final int c;

    /**
     * Always selects case 2. p1 goes to f, p2 to g and p3 to e, so field order does not follow
     * argument order.
     */
    public s(ComposableLambdaImpl impl, Object p1, Object p2, Object p3, Object p4, int changed) {
        this.b = 2;
        this.d = impl;
        this.f = p1;
        this.g = p2;
        this.e = p3;
        this.h = p4;
        this.c = changed;
    }

    /**
     * Stores the five values in d through h in argument order, for any selector.
     */
    public s(Object first, Object second, Object third, Object fourth, Object fifth, int flags, int caseIndex) {
        this.d = first;
        this.e = second;
        this.f = third;
        this.g = fourth;
        this.h = fifth;
        this.c = flags;
        this.b = caseIndex;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (b) {
            case 0: {
                Transition transition = (Transition) d;
                Transition.TransitionAnimationState animState = (Transition.TransitionAnimationState) e;
                Object initialValue = f;
                Object targetValue = g;
                FiniteAnimationSpec spec = (FiniteAnimationSpec) h;
                Composer comp = (Composer) composer;
                // Unboxing throws NullPointerException if the incoming int argument is null.
                int intValue = (Integer) changed;
                // The stored int precedes the Composer and the incoming int, matching the other
                // forwarding cases.
                return TransitionKt.a(transition, animState, initialValue, targetValue, spec, c, comp, intValue);
            }

            case 1: {
                Function2 f1 = (Function2) d;
                Function2 f2 = (Function2) e;
                Function2 f3 = (Function2) f;
                Function2 f4 = (Function2) g;
                Function2 f5 = (Function2) h;
                Composer comp = (Composer) composer;
                int intValue = (Integer) changed;
                return ListItemKt.z(f1, f2, f3, f4, f5, c, comp, intValue);
            }

            case 2: {
                ComposableLambdaImpl impl = (ComposableLambdaImpl) d;
                Composer comp = (Composer) composer;
                int intValue = (Integer) changed;
                // Passing f, g, e, h restores the constructor's p1, p2, p3, p4 order. Reordering
                // these, or the first constructor's assignments on their own, would hand arguments
                // to the wrong parameters.
                return ComposableLambdaImpl.n(impl, f, g, e, h, c, comp, intValue);
            }

            case 3: {
                String name = (String) d;
                List showFavoriteButton = (List) e;
                Function1 restart = (Function1) f;
                Function0 cover = (Function0) g;
                BookstoreMetrics metrics = (BookstoreMetrics) h;
                Composer comp = (Composer) composer;
                // The incoming int is ignored from here on; for c = 6 the callee receives
                // updateChangedFlags(7).
                BookListRow.BookListSection(name, showFavoriteButton, restart, cover, metrics, comp,
                        RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }

            case 4: {
                State bookListRow = (State) d;
                Function1 bookListScreen = (Function1) e;
                String checkRefresh = (String) f;
                Function1 secondBook = (Function1) g;
                BookstoreMetrics topBookList = (BookstoreMetrics) h;
                Composer comp = (Composer) composer;
                BookListRow.BookListContent(bookListRow, bookListScreen, checkRefresh, secondBook, topBookList, comp,
                        RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }

            case 5: {
                String statusMessage = (String) d;
                List loadMoreText = (List) e;
                Function0 onStateChanged = (Function0) f;
                Function1 onLoadMore = (Function1) g;
                Function1 onAudioItemClick = (Function1) h;
                Composer comp = (Composer) composer;
                StatusText.StatusList(statusMessage, loadMoreText, onStateChanged, onLoadMore, onAudioItemClick, comp,
                        RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }

            default: {
                // Default branch for any unmatched selector. If d is not a ListEntry, the cast
                // throws ClassCastException before EntryRow runs.
                ListEntry entry = (ListEntry) d;
                String title = (String) e;
                String description = (String) f;
                Function0 onClick = (Function0) g;
                Function1 onChange = (Function1) h;
                Composer comp = (Composer) composer;
                SecondaryScreensKt.EntryRow(entry, title, description, onClick, onChange, comp,
                        RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
