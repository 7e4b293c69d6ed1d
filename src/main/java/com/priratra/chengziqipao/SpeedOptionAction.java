/*
 * A zero-argument action that changes playback speed. Kind 0 applies a fixed speed to
 * PlayerHolder.INSTANCE and then sets a MutableState to null. Kind 1 hands the next speed in a
 * cycle to a callback.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SpeedOptionAction implements Function0 {
    // 0 applies the chosen speed, 1 steps to the next speed
    public final int kind;
    public final float $option;
    public final Object $this_html;

    public SpeedOptionAction(float f, MutableState mutableState) {
        this.kind = 0;
        this.$option = f;
        this.$this_html = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        float f = this.$option;
        Object obj = this.$this_html;
        switch (this.kind) {
            case 0:
                MutableState this_html = (MutableState) obj;
                PlayerHolder.INSTANCE.setSpeed(f);
                this_html.setValue(null);
                break;
            // Speeds step from 1.0 to 1.25 to 1.5 to 2.0 and back to 1.0, and any other value,
            // such as 0.75, also goes to 1.0. The exact comparisons work because these values are
            // exact in float.
            default:
                ((Function1) obj).invoke(Float.valueOf(f == 1.0f ? 1.25f : f == 1.25f ? 1.5f : f == 1.5f ? 2.0f : 1.0f));
                break;
        }
        return unit;
    }

    public SpeedOptionAction(float f, Function1 function1) {
        this.kind = 1;
        this.$this_html = function1;
        this.$option = f;
    }
}
