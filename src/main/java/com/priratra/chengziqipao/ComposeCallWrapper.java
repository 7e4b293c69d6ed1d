/*
 * Restart block that Compose calls to recompose FloatingListenPlayer with the action, modifier and
 * flags captured at first composition.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeCallWrapper implements Function2 {
    public final int mode;
    public final Function0 action;
    public final Modifier modifier;
    public final int changed;
    public final int defaults;

    public ComposeCallWrapper(Function0 action, Modifier modifier, int i, int i2, int mode) {
        this.mode = mode;
        this.action = action;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    /**
     * The changed argument passed in is only checked for null. The stored flags, with bit 0 ORed
     * in, go through updateChangedFlags instead. Either mode value makes the same call.
     */
    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (this.mode) {
            case 0:
                BookstoreComposablesKt.FloatingListenPlayer(this.action, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return kotlin.Unit.INSTANCE;
            default:
                BookstoreComposablesKt.FloatingListenPlayer(this.action, this.modifier, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1), this.defaults);
                return kotlin.Unit.INSTANCE;
        }
    }
}
