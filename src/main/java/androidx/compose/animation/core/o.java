/*
 * Holds two captured objects, one int and a case selector, so a (Composer, Int) callback can be
 * rebuilt without a separate class per call site. invoke switches on the selector, casts both
 * captured objects to the types that case needs and calls one fixed composable function. Cases 0
 * to 9 pass the incoming int through and return the callee's result. From case 10 onward the
 * incoming int is ignored, flags are derived from the stored int and Unit is returned.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.CanvasKt;
import androidx.compose.foundation.contextmenu.ContextMenuColors;
import androidx.compose.foundation.contextmenu.ContextMenuScope;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemContentFactoryKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemProvider;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalContext;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.runtime.internal.ComposableLambdaNImpl;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.RetainedValuesStore;
import androidx.compose.ui.Modifier;

import com.priratra.chengziqipao.AdManager;
import com.priratra.chengziqipao.BookstoreComposables;
import com.priratra.chengziqipao.PlaybackScreenKt;
import com.priratra.chengziqipao.SecondaryScreensKt;
import com.priratra.chengziqipao.WelfareScreenKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * (Composer, Int) lambda over two captured values that dispatches on {@link #b}.
 */
public final class o implements Function2 {

    /**
     * Selector fixed at construction. Values 0 to 12 match a named case, and every other value
     * runs the WelfareScreen branch.
     */
    public final int b;
    /**
     * Untyped so one class can carry the differing pairs each case needs. Their actual types are
     * checked only by the casts in invoke.
     */
    public final Object d;
    public final int c;
    public final Object e;

    /**
     * Takes the int before the second object. Both constructors fill the same four fields and
     * differ only in argument order, so either call shape yields an identical instance for equal
     * values.
     */
    public o(Object first, int flags, Object second, int caseIndex) {
        this.d = first;
        this.c = flags;
        this.e = second;
        this.b = caseIndex;
    }

    /**
     * Same result as the other constructor, with the int moved to third position.
     */
    public o(Object first, Object second, int flags, int caseIndex) {
        this.d = first;
        this.e = second;
        this.c = flags;
        this.b = caseIndex;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (b) {
            case 0: {
                Transition transition = (Transition) this.d;
                Composer composer = (Composer) arg1;
                // Unboxing throws NullPointerException if the second argument is null, and the
                // same holds for every case that reads it.
                int flags = (Integer) arg2;
                return Transition.a(transition, this.e, this.c, composer, flags);
            }

            case 1: {
                Modifier mod = (Modifier) this.d;
                Function1 onDraw = (Function1) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                // The callee takes the stored int first and the Modifier last, unlike the order in
                // which the fields are held.
                return CanvasKt.c(this.c, onDraw, mod, composer, flags);
            }

            case 2: {
                ContextMenuScope self = (ContextMenuScope) this.d;
                ContextMenuColors colors = (ContextMenuColors) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return ContextMenuScope.b(self, colors, this.c, composer, flags);
            }

            case 3: {
                LazyLayoutItemProvider self = (LazyLayoutItemProvider) this.d;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                // Here the second captured object goes after the stored int rather than beside the
                // first object.
                return LazyLayoutItemContentFactoryKt.b(self, this.c, this.e, composer, flags);
            }

            case 4: {
                ProvidedValue providedValue = (ProvidedValue) this.d;
                Function2 content = (Function2) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return CompositionLocalKt.a(providedValue, content, this.c, composer, flags);
            }

            case 5: {
                ProvidedValue[] values = (ProvidedValue[]) this.d;
                Function2 content = (Function2) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return CompositionLocalKt.d(values, content, this.c, composer, flags);
            }

            case 6: {
                CompositionLocalContext ctx = (CompositionLocalContext) this.d;
                Function2 content = (Function2) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return CompositionLocalKt.c(ctx, content, this.c, composer, flags);
            }

            case 7: {
                ComposableLambdaImpl impl = (ComposableLambdaImpl) this.d;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                // The second captured object is passed right after the lambda, ahead of the stored
                // int.
                return ComposableLambdaImpl.o(impl, this.e, this.c, composer, flags);
            }

            case 8: {
                Object[] args = (Object[]) this.d;
                ComposableLambdaNImpl lambda = (ComposableLambdaNImpl) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                // In this call the stored int sits between the argument array and the lambda.
                return ComposableLambdaNImpl.a(args, this.c, lambda, composer, flags);
            }

            case 9: {
                RetainedValuesStore store = (RetainedValuesStore) this.d;
                Function2 content = (Function2) this.e;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return LocalRetainedValuesStoreKt.a(store, content, this.c, composer, flags);
            }

            case 10: {
                Function0 onMaskClick = (Function0) this.d;
                Function3 content = (Function3) this.e;
                Composer composer = (Composer) arg1;
                // From here on the incoming int is ignored, and the stored one gets bit 0 set. So
                // c = 2 is passed to updateChangedFlags as 3, and c = 3 stays 3.
                BookstoreComposables.MaskedContent(onMaskClick, content, composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }

            case 11: {
                Function0 onBack = (Function0) this.d;
                Function0 onShowChapterList = (Function0) this.e;
                Composer composer = (Composer) arg1;
                PlaybackScreenKt.PlayerHeader(onBack, onShowChapterList, composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }

            case 12: {
                String label = (String) this.d;
                String value = (String) this.e;
                Composer composer = (Composer) arg1;
                // Both captured objects must be Strings here; otherwise the casts above throw
                // ClassCastException before any composable runs.
                SecondaryScreensKt.detailMetric(label, value, composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }

            default: {
                // Fallback branch. An unmatched selector paired with an object that is not an
                // AdManager fails with ClassCastException at this cast.
                AdManager adManager = (AdManager) this.d;
                Function0 onBack = (Function0) this.e;
                Composer composer = (Composer) arg1;
                WelfareScreenKt.WelfareScreen(adManager, onBack, composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
