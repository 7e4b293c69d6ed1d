package androidx.compose.foundation;

import android.view.View;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.contextmenu.data.TextContextMenuSession;
import androidx.compose.foundation.text.contextmenu.internal.DefaultTextContextMenuDropdownProvider_androidKt;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuDataProvider;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.OffsetProvider;
import androidx.compose.material3.ExposedDropdownMenu_androidKt;
import androidx.compose.material3.MenuDefaults;
import androidx.compose.material3.MenuKt;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.material3.TimePickerDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Density;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import com.priratra.chengziqipao.ActionButton;
import com.priratra.chengziqipao.AdManager;
import com.priratra.chengziqipao.AppState;
import com.priratra.chengziqipao.BookListRow;
import com.priratra.chengziqipao.BookstoreMetrics;
import com.priratra.chengziqipao.PieceKind;
import com.priratra.chengziqipao.PreAdEntry;
import com.priratra.chengziqipao.PreAdScreenKt;
import com.priratra.chengziqipao.SecondaryScreensKt;

import kotlin.Function;
import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

/**
 * Defers one of eighteen three-argument composable calls until invoke() supplies a Composer and a
 * changed-bits int; b picks the call and the casts applied to d, e and f. Branches 0 to 12 pass c
 * as an ordinary argument plus the incoming int and return the callee's result. Branches 13 and up
 * drop the incoming int, build changed flags from c, call an app row or screen, and return Unit.
 */
public final class v implements Function2 {

    /**
     * d, e and f are untyped so one class can serve every branch; a mismatch with b surfaces as
     * ClassCastException in invoke().
     */
    public final Object d;

    public final Object f;

    public final Object e;

    // Selects which wrapped call invoke() makes.
    public final int b;

    /**
     * Plain argument for branches 0 to 12; source of the changed flags for 13 and up.
     */
    public final int c;

    /**
     * Sets b to 14, the input field branch; the metrics object goes in d even though it is listed
     * last.
     */
    public v(String second, Function1 third, BookstoreMetrics first, int changed) {
        this.b = 14;
        this.e = second;
        this.f = third;
        this.d = first;
        this.c = changed;
    }

    @Override
    public final Object invoke(Object o, Object o1) {
        // Cases are keyed by b alone; any value above 16 or below 0 reaches the default text
        // detail screen.
        switch (b) {
            case 0: {
                Modifier first = (Modifier) this.d;
                String second = (String) this.e;
                Function1 third = (Function1) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // From here through case 12 the incoming int is forwarded unchanged and the
                // callee's return value becomes invoke()'s result.
                return CanvasKt.a(first, second, third, c, composer, intValue);
            }
            case 1: {
                TextContextMenuSession first = (TextContextMenuSession) this.d;
                TextContextMenuDataProvider second = (TextContextMenuDataProvider) this.e;
                Function0 third = (Function0) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                return DefaultTextContextMenuDropdownProvider_androidKt.d(
                        first, second, third, c, composer, intValue);
            }
            case 2: {
                ProvidableCompositionLocal first =
                        (ProvidableCompositionLocal) this.d;
                Function5 second = (Function5) this.e;
                Function2 third = (Function2) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The composition local from d, the Function5 from e and the Function2 from f go
                // in slot order.
                return BasicTextContextMenuProviderKt.f(
                        first, second, third, c, composer, intValue);
            }
            case 3: {
                OffsetProvider first = (OffsetProvider) this.d;
                Alignment second = (Alignment) this.e;
                Function2 third = (Function2) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Selection handle branch: the offset provider and alignment come from d and e,
                // the content from f.
                return AndroidSelectionHandles_androidKt.c(
                        first, second, third, c, composer, intValue);
            }
            case 4: {
                View first = (View) this.d;
                Density second = (Density) this.e;
                Function0 third = (Function0) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // The View from d and the Density from e precede the callback from f.
                return ExposedDropdownMenu_androidKt.c(
                        first, second, third, c, composer, intValue);
            }
            case 5: {
                MenuDefaults first = (MenuDefaults) this.d;
                Function2 second = (Function2) this.e;
                Function2 third = (Function2) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // MenuDefaults.a takes the MenuDefaults instance from d as its first argument.
                return MenuDefaults.a(first, second, third, c, composer, intValue);
            }
            case 6: {
                Function2 second = (Function2) this.e;
                Modifier first = (Modifier) this.d;
                Function2 third = (Function2) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Order differs from the slots: e is passed before d here.
                return MenuKt.o(second, first, third, c, composer, intValue);
            }
            case 7: {
                Function2 first = (Function2) this.d;
                Function2 second = (Function2) this.e;
                PaddingValues third = (PaddingValues) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Both Function2 slots and the padding from f keep slot order.
                return SegmentedButtonKt.d(first, second, third, c, composer, intValue);
            }
            case 8: {
                Function2 first = (Function2) this.d;
                Function2 second = (Function2) this.e;
                Function3 third = (Function3) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Unlike case 7, f holds a Function3 here.
                return TimePickerDialogKt.g(first, second, third, c, composer, intValue);
            }
            case 9: {
                ComposableLambdaImpl first = (ComposableLambdaImpl) this.d;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // e and f go through uncast, so this branch accepts any object types for them.
                return ComposableLambdaImpl.l(
                        first, this.e, this.f, c, composer, intValue);
            }
            case 10: {
                RetainedValuesStoreRegistry first = (RetainedValuesStoreRegistry) this.d;
                Function2 third = (Function2) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Only e goes uncast here; f must be a Function2.
                return RetainedValuesStoreRegistry.b(
                        first, this.e, third, c, composer, intValue);
            }
            case 11: {
                LifecycleOwner first = (LifecycleOwner) this.d;
                LifecycleResumePauseEffectScope second =
                        (LifecycleResumePauseEffectScope) this.e;
                Function1 third = (Function1) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                // Cases 11 and 12 share a layout and differ only in the scope type read from e and
                // the LifecycleEffectKt helper called.
                return LifecycleEffectKt.a(
                        first, second, third, c, composer, intValue);
            }
            case 12: {
                LifecycleOwner first = (LifecycleOwner) this.d;
                LifecycleStartStopEffectScope second =
                        (LifecycleStartStopEffectScope) this.e;
                Function1 third = (Function1) this.f;
                Composer composer = (Composer) o;
                int intValue = ((Integer) o1).intValue();
                return LifecycleEffectKt.f(
                        first, second, third, c, composer, intValue);
            }
            case 13: {
                PieceKind first = (PieceKind) this.d;
                // The list from e is cast raw, with no element check.
                List second = (List) this.e;
                Function1 third = (Function1) this.f;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // From here on the incoming int is unboxed but ignored; c with its low bit forced
                // on goes through RecomposeScopeImplKt.updateChangedFlags, so c = 4 is passed as
                // 5.
                ActionButton.PieceOptions(first, second, third, composer, RecomposeScopeImplKt.updateChangedFlags(c | 1));
                // Returns Unit because the row's result is not passed back; the same holds for the
                // remaining cases.
                return Unit.INSTANCE;
            }
            case 14: {
                String second = (String) this.e;
                Function1 third = (Function1) this.f;
                BookstoreMetrics first = (BookstoreMetrics) this.d;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // InputField takes e first, then f, then the metrics from d.
                BookListRow.InputField(second, third, first, composer, RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }
            case 15: {
                String second = (String) this.e;
                Function0 first = (Function0) this.d;
                Function3 third = (Function3) this.f;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // TitledSection likewise takes e before d.
                AppState.TitledSection(second, first, third, composer, RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }
            case 16: {
                PreAdEntry first = (PreAdEntry) this.d;
                AdManager second = (AdManager) this.e;
                Function0 third = (Function0) this.f;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                // PreAdScreen keeps slot order d, e, f.
                PreAdScreenKt.PreAdScreen(
                        first, second, third, composer, RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }
            // Catches b = 17 and any other value outside 0 to 16, calling TextDetailScreen with e
            // before d.
            default: {
                String second = (String) this.e;
                String first = (String) this.d;
                Function0 third = (Function0) this.f;
                Composer composer = (Composer) o;
                ((Integer) o1).intValue();
                SecondaryScreensKt.TextDetailScreen(
                        second, first, third, composer, RecomposeScopeImplKt.updateChangedFlags(c | 1));
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * Caller chooses b; the first object goes to e and the second to d, the reverse of the other
     * caller-chosen constructor.
     */
    public v(Object second, Object first, Function third, int changed, int branch) {
        this.b = branch;
        this.e = second;
        this.d = first;
        this.f = third;
        this.c = changed;
    }

    /**
     * Caller chooses b; objects land in d, e and f in the order given, and c takes changed.
     */
    public v(int changed, int branch, Object first, Object second, Object third) {
        this.b = branch;
        this.d = first;
        this.e = second;
        this.f = third;
        this.c = changed;
    }
}
