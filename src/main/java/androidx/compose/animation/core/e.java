/*
 * Packs one captured object, one int and a case selector into a single Function2 so that a
 * (Composer, Int) callback can be replayed later. invoke uses the selector to cast the captured
 * object to the type that case expects, then forwards it with the int to one fixed composable
 * call. Cases 0 to 4 pass the incoming int straight through and return whatever their callee
 * returns. Case 5 and the default case ignore the incoming int and return Unit.
 */
package androidx.compose.animation.core;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.priratra.chengziqipao.BookListRow;
import com.priratra.chengziqipao.BookstoreMetrics;
import com.priratra.chengziqipao.SecondaryScreensKt;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function2;

/**
 * (Composer, Int) lambda that dispatches on {@link #b}.
 */
public final class e implements Function2 {

    /**
     * Case selector read on every invoke. Values 0 to 5 pick a named case, and any other value,
     * negative or larger, falls into the default TagRow branch.
     */
    public final int b;
    public final Object d;
    public final int c;

    /**
     * All fields are final and set only here, so each instance always runs the same branch with
     * the same captured values.
     */
    public e(Object target, int extra, int caseIndex) {
        this.d = target;
        this.c = extra;
        this.b = caseIndex;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2) {
        switch (b) {
            case 0: {
                InfiniteTransition self = (InfiniteTransition) this.d;
                Composer composer = (Composer) arg1;
                // Unboxing throws NullPointerException if the second argument is null. A captured
                // object of the wrong type fails at the cast above with ClassCastException.
                int flags = (Integer) arg2;
                return InfiniteTransition.a(self, this.c, composer, flags);
            }

            case 1: {
                Modifier mod = (Modifier) this.d;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return BoxKt.a(mod, this.c, composer, flags);
            }

            case 2: {
                PagerLazyLayoutItemProvider self = (PagerLazyLayoutItemProvider) this.d;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return PagerLazyLayoutItemProvider.a(self, this.c, composer, flags);
            }

            case 3: {
                TextFieldSelectionManager self = (TextFieldSelectionManager) this.d;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return CoreTextFieldKt.g(self, this.c, composer, flags);
            }

            case 4: {
                TextLinkScope self = (TextLinkScope) this.d;
                Composer composer = (Composer) arg1;
                int flags = (Integer) arg2;
                return TextLinkScope.m(self, this.c, composer, flags);
            }

            case 5: {
                BookstoreMetrics metrics = (BookstoreMetrics) this.d;
                Composer composer = (Composer) arg1;
                // The second invoke argument is not used here. The stored int gets bit 0 set
                // first, so c = 4 reaches updateChangedFlags as 5.
                BookListRow.MetricsRow(metrics, composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }

            default: {
                List tags = (List) this.d;
                Composer composer = (Composer) arg1;
                SecondaryScreensKt.TagRow(tags, composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }
        }
    }
}
