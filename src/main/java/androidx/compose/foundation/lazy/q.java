/*
 * Packs thirty unrelated one-argument callbacks into a single Function1 class. The constructor
 * stores an integer id, and each call to invoke switches on that id, casts the argument to the
 * type the selected case expects, hands it to one static method elsewhere in Compose, and returns
 * that method's result unchanged. An instance holds no other state, so one object per id can be
 * shared and called any number of times in any order. Ids 0 through 28 each select their own case.
 * Any other value, including 29 or a negative number, falls to the default, which treats the
 * argument as a SnapshotIdSet.
 */
package androidx.compose.foundation.lazy;

import androidx.compose.animation.core.AnimationVector2D;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.selection.SelectableGroupKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionState;
import androidx.compose.foundation.text.selection.SelectionMagnifierKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarImpl;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.carousel.CarouselKt;
import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.material3.internal.AccessibilityServiceStateProvider_androidKt;
import androidx.compose.material3.internal.AccessibilityUtilKt;
import androidx.compose.material3.internal.BasicEdgeToEdgeDialog_androidKt;
import androidx.compose.material3.internal.ChildParentSemanticsKt;
import androidx.compose.material3.internal.ChildSemanticsNode;
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults;
import androidx.compose.material3.pulltorefresh.PullToRefreshStateImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.runtime.snapshots.GlobalSnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.TraversableNode;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.Lifecycle;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Because b is final and invoke is the only method, the id chosen at construction fixes the
 * behavior for the object's whole life, and nothing can change it later.
 */
public final class q implements Function1 {
    // selects the lambda body that invoke runs
    public final int b;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Every case except 27 and 28 performs an unchecked cast before the call, so an argument
        // of the wrong type for the stored id throws ClassCastException. For example, q(4) expects
        // an Integer, and passing a String fails at the cast. A null argument passes any of these
        // casts and reaches the target method as null.
        switch (this.b) {
            case 0:
                // Cases 0, 3, 7, 17 and 18 all take a List. Only the id tells them apart, so
                // reusing one instance for another of these owners would silently call the wrong
                // method.
                return LazyListState.a((List) obj);
            case 1:
                return LazyGridIntervalContent.g((LazyGridItemSpanScope) obj);
            case 2:
                return LazyGridMeasureKt.c((Placeable.PlacementScope) obj);
            case 3:
                return LazyGridState.d((List) obj);
            case 4:
                // Cases 4 and 5 both accept an Integer but call different methods of
                // LazyGridStateKt. Swapping their ids changes the behavior without any type error.
                return LazyGridStateKt.d((Integer) obj);
            case 5:
                return LazyGridStateKt.b((Integer) obj);
            case 6:
                return LazyStaggeredGridMeasureKt.c((Placeable.PlacementScope) obj);
            case 7:
                return LazyStaggeredGridState.b((List) obj);
            case 8:
                // Cases 8, 14, 15, 20, 21, 22 and 23 share the SemanticsPropertyReceiver argument
                // type. Each still routes to its own owner class and method.
                return SelectableGroupKt.a((SemanticsPropertyReceiver) obj);
            case 9:
                return TextFieldSelectionState.d((Rect) obj);
            case 10:
                return SelectionMagnifierKt.b((Offset) obj);
            case 11:
                return SelectionMagnifierKt.d((AnimationVector2D) obj);
            case 12:
                return SelectionRegistrarImpl.c((Long) obj);
            case 13:
                return TextFieldSelectionManager.a((TextFieldValue) obj);
            case 14:
                return CarouselKt.e((SemanticsPropertyReceiver) obj);
            case 15:
                return CarouselKt.f((SemanticsPropertyReceiver) obj);
            case 16:
                return CarouselKt.b((Placeable.PlacementScope) obj);
            case 17:
                return CarouselPagerState.g((List) obj);
            case 18:
                return CarouselState.a((List) obj);
            case 19:
                return AccessibilityServiceStateProvider_androidKt.d((Lifecycle.Event) obj);
            case 20:
                return AccessibilityUtilKt.e((SemanticsPropertyReceiver) obj);
            case 21:
                return AccessibilityUtilKt.a((SemanticsPropertyReceiver) obj);
            case 22:
                return BasicEdgeToEdgeDialog_androidKt.c((SemanticsPropertyReceiver) obj);
            case 23:
                return ChildParentSemanticsKt.a((SemanticsPropertyReceiver) obj);
            case 24:
                return ChildSemanticsNode.b((TraversableNode) obj);
            case 25:
                return PullToRefreshDefaults.n((ContentDrawScope) obj);
            case 26:
                return PullToRefreshStateImpl.b((Float) obj);
            case 27:
                // Cases 27 and 28 forward the argument without a cast, so an object of any type
                // reaches these two methods and no ClassCastException can arise here.
                return RetainedValuesStoreRegistry.a(obj);
            case 28:
                return GlobalSnapshot.a(obj);
            // The default branch catches every id not listed above, not just 29. A mistyped id
            // therefore ends up casting its argument to SnapshotIdSet and fails there if the types
            // differ.
            default:
                return SnapshotKt.a((SnapshotIdSet) obj);
        }
    }

    /**
     * The id is stored without any range check. Validity only shows when invoke runs and a cast
     * succeeds or fails.
     */
    public q(int id) {
        this.b = id;
    }
}
