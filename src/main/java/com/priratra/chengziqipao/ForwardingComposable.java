/*
 * Restart block that re-runs one of two StatusText composables with a stored label, content lambda
 * and changed flags: showHomeHeader for mode 0 and showHorizontalCategoryTabs for any other mode.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ForwardingComposable implements Function2 {
    public final int mode;
    public final String label;
    public final Function1 content;
    public final int flags;

    /**
     * The parameter order (label, flags, mode, content) differs from the field order.
     */
    public ForwardingComposable(String str, int i, int mode, Function1 content) {
        this.mode = mode;
        this.label = str;
        this.content = content;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.mode) {
            case 0:
                StatusText.showHomeHeader(this.label, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
            default:
                StatusText.showHorizontalCategoryTabs(this.label, this.content, composer, RecomposeScopeImplKt.updateChangedFlags(this.flags | 1));
                return kotlin.Unit.INSTANCE;
        }
    }
}
