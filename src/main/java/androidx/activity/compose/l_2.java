/*
 * Captures only a changed mask and, on each call, either forwards it to ReportDrawnKt.d or renders
 * one of four content functions with it. In every rendering branch the incoming changed value is
 * ignored, and the stored mask with bit 0 set goes through updateChangedFlags.
 */
package androidx.activity.compose;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.priratra.chengziqipao.ActionButton;
import com.priratra.chengziqipao.BookListRow;
import com.priratra.chengziqipao.ScreenSection;
import com.priratra.chengziqipao.SecondaryScreensKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class l_2 implements Function2 {
    public final int b;
    public final int c;

    /**
     * The mask comes before the kind in the parameter list but is stored in c, while the kind
     * lands in b.
     */
    public l_2(int changed, int kind) {
        b = kind;
        c = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.b) {
            case 0: {
                // Only this branch uses the incoming changed value, unboxing it, so a null second
                // argument throws here.
                return ReportDrawnKt.d(this.c, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 1: {
                // Kinds 1 and 2 never read the second argument, so a null there is accepted. Bit 0
                // is forced, turning a stored 0 into 1.
                ScreenSection.Content((Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }
            case 2: {
                ActionButton.Content((Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }
            case 3: {
                ((Integer) changedArg).getClass();
                Composer composer = (Composer) composerArg;
                BookListRow.Content(composer, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
                return Unit.INSTANCE;
            }
        }
        // Kinds 4 and above and negative kinds all render SettingsDivider.
        SecondaryScreensKt.SettingsDivider((Composer) composerArg, RecomposeScopeImplKt.updateChangedFlags(this.c | 1));
        return Unit.INSTANCE;
    }
}
