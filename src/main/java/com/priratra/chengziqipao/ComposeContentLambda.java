/*
 * Function object that re-invokes one of three composable functions with a stored text and
 * changed-flags value, chosen by kind. The Compose runtime calls it with a Composer and an
 * Integer. The Integer is only type-checked, and its value is ignored. Each branch passes the
 * stored text and the refreshed flags to its target.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda implements Function2 {
    public final int kind;
    public final String $secondaryText;
    /**
     * Changed bitmask from the original call. Each invocation ORs in bit 0 before passing it
     * through updateChangedFlags, so for example a stored 6 becomes 7.
     */
    public final int $$changed;

    public ComposeContentLambda(String secondaryText, int changed, int kind) {
        this.kind = kind;
        this.$secondaryText = secondaryText;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Kind 0 goes to BookListRow.showShelfEmptyState, and kind 1 goes to
        // StatusText.showLoadingState. Any other value falls to StatusText.showEmptyState.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                String secondaryText = this.$secondaryText;
                int $changed = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                BookListRow.showShelfEmptyState(secondaryText, composer, $changed);
                return Unit.INSTANCE;
            case 1:
                Composer loadingComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                String loadingText = this.$secondaryText;
                int $changed2 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                StatusText.showLoadingState(loadingText, loadingComposer, $changed2);
                return Unit.INSTANCE;
            default:
                Composer emptyComposer = (Composer) obj;
                ((Integer) obj2).getClass();
                String emptyText = this.$secondaryText;
                int $changed3 = RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1);
                StatusText.showEmptyState(emptyText, emptyComposer, $changed3);
                return Unit.INSTANCE;
        }
    }
}
