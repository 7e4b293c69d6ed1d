/*
 * Recomposition lambda that redraws one of two list composables with the captured list and
 * callback. Kinds 0 and 1 both restart the home search results, while kind 2 and any other value
 * restart the banner. The composer arrives as the first argument and the second is ignored.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


public final class ListComposableLambda implements Function2 {
    /** Composition wrapper selector. */
    public final int kind;
    public final List list;
    public final Function1 status;
    public final int changed;

    /**
     * The parameter order puts the change mask first and the kind second, unlike the field order,
     * so callers must pass them in that order.
     */
    public ListComposableLambda(int changed, int kind, List list, Function1 status) { this.kind = kind; this.list = list; this.status = status; this.changed = changed; }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: StatusText.showHomeSearchResults(list, status, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1)); break;
            case 1: StatusText.showHomeSearchResults(list, status, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1)); break;
            case 2: StatusText.showBanner(list, status, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1)); break;
            default: StatusText.showBanner(list, status, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1)); break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
