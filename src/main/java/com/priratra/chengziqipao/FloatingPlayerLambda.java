/*
 * Two-argument callback taking a Composer and an int, with three modes. Modes 0 and 1 call
 * BookstoreFloatingListenPlayer with the captured enabled flag, two callbacks and modifier. Mode 2
 * forwards the captured modifier, time-picker state, colors and enabled flag to TimePickerKt.b.
 * firstCapture and secondCapture change type with the mode, so the constructor used decides how
 * invoke casts them.
 */
package com.priratra.chengziqipao;

import androidx.compose.material3.AnalogTimePickerState;
import androidx.compose.material3.TimePickerColors;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FloatingPlayerLambda implements Function2 {
    public final int mode;
    public final Modifier modifier;
    public final Object firstCapture;
    public final Object secondCapture;
    public final boolean enabled;
    public final int changedFlags;

    /**
     * Fixes mode 2, the only mode whose captures are time-picker types.
     */
    public FloatingPlayerLambda(Modifier modifier, AnalogTimePickerState state, TimePickerColors colors, boolean enabled, int changedFlags) {
        this.mode = 2;
        this.modifier = modifier;
        this.firstCapture = state;
        this.secondCapture = colors;
        this.enabled = enabled;
        this.changedFlags = changedFlags;
    }

    /**
     * mode must be 0 or 1 here, because mode 2 would cast the two callbacks to time-picker types
     * and the casts would fail.
     */
    public FloatingPlayerLambda(boolean enabled, Function0 function0, Function0 function02, Modifier modifier, int changedFlags, int mode) {
        this.mode = mode;
        this.enabled = enabled;
        this.firstCapture = function0;
        this.secondCapture = function02;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                Composer composer = (Composer) obj;
                // Sets the lowest bit of the captured changed mask and passes it through
                // updateChangedFlags; the second argument is not used in this mode.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BookstoreComposables.BookstoreFloatingListenPlayer(this.enabled, (Function0) this.firstCapture, (Function0) this.secondCapture, this.modifier, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer2 = (Composer) obj;
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                BookstoreComposables.BookstoreFloatingListenPlayer(this.enabled, (Function0) this.firstCapture, (Function0) this.secondCapture, this.modifier, composer2, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                // In mode 2 the second argument must be an Integer. It is passed after the
                // Composer, and b's result is returned instead of Unit.
                int intValue = (Integer) obj2;
                return TimePickerKt.b(this.modifier, (AnalogTimePickerState) this.firstCapture, (TimePickerColors) this.secondCapture, this.enabled, this.changedFlags, (Composer) obj, intValue);
            }
        }
    }
}
