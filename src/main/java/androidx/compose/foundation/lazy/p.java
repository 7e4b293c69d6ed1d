/*
 * Stateless two-argument callback whose tag b selects one of thirty static helpers. It casts both
 * arguments to the types that helper takes and returns its result unchanged. Most branches take a
 * SaverScope with a state or text-style value. Tags 8 to 16 take a StyleStateKey and a StyleState,
 * tag 3 takes a LazyGridItemSpanScope and an Integer, tag 20 takes a Composer and an Integer, and
 * tag 21 takes two IntRects.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.style.StyleState;
import androidx.compose.foundation.style.StyleStateKey;
import androidx.compose.foundation.style.StyleStateKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.internal.ComposableSingletons$BasicEdgeToEdgeDialog_androidKt;
import androidx.compose.material3.internal.DropdownMenuPositionProvider;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.LinkAnnotation;
import androidx.compose.ui.text.SaversKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.text.style.BaselineShift;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.text.style.TextGeometricTransform;
import androidx.compose.ui.text.style.TextIndent;
import androidx.compose.ui.unit.IntRect;

import kotlin.jvm.functions.Function2;

public final class p implements Function2 {
    /**
     * The only field. It is fixed at construction and alone decides which branch runs and which
     * argument types are accepted.
     */
    public final int b;

    public p(int classId) {
        this.b = classId;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // There is no range check: any tag above 28, and any negative tag, lands in the
        // BaselineShift branch. Arguments of the wrong type throw ClassCastException at the cast.
        switch (this.b) {
            case 0:
                // Tags 0 to 7 cover the list, grid and staggered-grid states, each with the
                // SaverScope as the first argument. The one exception is tag 3, which takes a span
                // scope and an item index instead.
                return LazyListState.b((SaverScope) p1, (LazyListState) p2);
            case 1:
                return ((LazyListState.Companion) null).c((SaverScope) p1, (LazyListState) p2);
            case 2:
                return ((LazyListState.Companion) null).a((SaverScope) p1, (LazyListState) p2);
            case 3:
                return LazyGridIntervalContent.j((LazyGridItemSpanScope) p1, (Integer) p2);
            case 4:
                return LazyGridState.a((SaverScope) p1, (LazyGridState) p2);
            case 5:
                return ((LazyGridState.Companion) null).b((SaverScope) p1, (LazyGridState) p2);
            case 6:
                return ((LazyGridState.Companion) null).a((SaverScope) p1, (LazyGridState) p2);
            case 7:
                return LazyStaggeredGridState.a((SaverScope) p1, (LazyStaggeredGridState) p2);
            case 8:
                // Tags 8 to 16 all pass the same StyleStateKey and StyleState pair and differ only
                // in which StyleStateKt helper they call.
                return StyleStateKt.i((StyleStateKey) p1, (StyleState) p2);
            case 9:
                return StyleStateKt.g((StyleStateKey) p1, (StyleState) p2);
            case 10:
                return StyleStateKt.h((StyleStateKey) p1, (StyleState) p2);
            case 11:
                return StyleStateKt.c((StyleStateKey) p1, (StyleState) p2);
            case 12:
                return StyleStateKt.b((StyleStateKey) p1, (StyleState) p2);
            case 13:
                return StyleStateKt.d((StyleStateKey) p1, (StyleState) p2);
            case 14:
                return StyleStateKt.f((StyleStateKey) p1, (StyleState) p2);
            case 15:
                return StyleStateKt.e((StyleStateKey) p1, (StyleState) p2);
            case 16:
                return StyleStateKt.a((StyleStateKey) p1, (StyleState) p2);
            case 17:
                // Tags 17 to 19 and 22 pass selection, carousel and pull-to-refresh states in the
                // same SaverScope-first form.
                return SelectionRegistrarImpl.d((SaverScope) p1, (SelectionRegistrarImpl) p2);
            case 18:
                return CarouselPagerState.h((SaverScope) p1, (CarouselPagerState) p2);
            case 19:
                return CarouselState.c((SaverScope) p1, (CarouselState) p2);
            case 20:
                // Tag 20 is the only branch whose first argument is a Composer, with the Integer
                // second.
                return ComposableSingletons$BasicEdgeToEdgeDialog_androidKt.a((Composer) p1, (Integer) p2);
            case 21:
                // Tag 21 forwards two IntRect values in call order.
                return DropdownMenuPositionProvider.a((IntRect) p1, (IntRect) p2);
            case 22:
                return PullToRefreshStateImpl.a((SaverScope) p1, (PullToRefreshStateImpl) p2);
            case 23:
                // Tags 23 to 29 send text values to SaversKt helpers with the SaverScope first: an
                // annotated string, decoration, geometric transform, indent, font weight, URL link
                // annotation or baseline shift.
                return SaversKt.n((SaverScope) p1, (AnnotatedString) p2);
            case 24:
                return SaversKt.p((SaverScope) p1, (TextDecoration) p2);
            case 25:
                return SaversKt.g((SaverScope) p1, (TextGeometricTransform) p2);
            case 26:
                return SaversKt.e((SaverScope) p1, (TextIndent) p2);
            case 27:
                return SaversKt.W((SaverScope) p1, (FontWeight) p2);
            case 28:
                return SaversKt.Y((SaverScope) p1, (LinkAnnotation.Url) p2);
            default:
                return SaversKt.Z((SaverScope) p1, (BaselineShift) p2);
        }
    }
}
