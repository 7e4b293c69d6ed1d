/*
 * Replays a call to one of two composables with the same image vector, string, click action and
 * change flags. Kind 0 calls ListenOption, and any other kind calls SheetJumpButton.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.graphics.vector.ImageVector;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ImageVectorLambda implements Function2 {
    // 0 draws a listen option, anything else a sheet jump button
    public final int kind;
    public final ImageVector $this_ListenOption;
    public final String $tint;
    public final Function0 $onClick;
    /**
     * $$changed is the caller's change-flag word. Each replay ORs in the lowest bit and passes the
     * result through updateChangedFlags.
     */
    public final int $$changed;

    public ImageVectorLambda(ImageVector imageVector, String str, Function0 function0, int changed, int kind) {
        this.kind = kind;
        this.$this_ListenOption = imageVector;
        this.$tint = str;
        this.$onClick = function0;
        this.$$changed = changed;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Only the Composer argument is used; the second invoke argument is ignored.
        Composer p0 = (Composer) obj;
        switch (this.kind) {
            case 0:
                BookstoreComposablesKt.ListenOption(this.$this_ListenOption, this.$tint, this.$onClick, p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
            default:
                PlaybackScreenKtKt.SheetJumpButton(this.$this_ListenOption, this.$tint, this.$onClick, p0, RecomposeScopeImplKt.updateChangedFlags(this.$$changed | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
