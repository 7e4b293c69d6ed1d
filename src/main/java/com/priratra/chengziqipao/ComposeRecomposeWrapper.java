/*
 * Runs DraggableFloatingListenPlayer again with the stored click handler and modifier when Compose
 * recomposes it. It takes the Composer and an Integer, and both kind branches make the same call.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposeRecomposeWrapper implements Function2 {
    public final int kind;
    public final Function0 onClick;
    public final Modifier modifier;
    public final int flags;

    public ComposeRecomposeWrapper(Function0 function0, Modifier modifier, int i, int i2) {
        this.kind = i2;
        this.onClick = function0;
        this.modifier = modifier;
        this.flags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // OR-ing 1 sets the lowest bit, so stored flags 6 become 7 before
                // updateChangedFlags adjusts them for this rerun.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookstoreComposablesKt.DraggableFloatingListenPlayer(this.onClick, this.modifier, composer, updateChangedFlags, 0);
                return kotlin.Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookstoreComposablesKt.DraggableFloatingListenPlayer(this.onClick, this.modifier, composer, updateChangedFlags2, 0);
                return kotlin.Unit.INSTANCE;
        }
    }
}
