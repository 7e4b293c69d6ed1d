/*
 * Callback that saves the current coordinates of a floating control to the settings store as
 * strings. Kind 0 writes the x and y states under the bookstore keys, and any other kind writes
 * them under the reader keys. Both values are read when the callback runs, so the latest positions
 * are saved, x before y.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableFloatState;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class FloatPositionSaver implements Function0<Unit> {
    /** 0 saves the bookstore position, anything else the reader position. */
    public final int kind;
    public final SettingsStore prefs;
    public final MutableFloatState xState;
    public final MutableFloatState yState;

    public FloatPositionSaver(SettingsStore arg1, MutableFloatState arg2, MutableFloatState arg3, int kind) {
        this.kind = kind;
        this.prefs = arg1;
        this.xState = arg2;
        this.yState = arg3;
    }

    @Override
    public final Unit invoke() {
        if (this.kind == 0) {
            // String.valueOf stores Java float text, e.g. 12.5f is written as "12.5".
            String ready = String.valueOf(this.xState.getFloatValue());

            SettingsStore arg0_3 = this.prefs;
            arg0_3.writeValue("bookstore_listen_float_x", ready);
            arg0_3.writeValue("bookstore_listen_float_y", String.valueOf(this.yState.getFloatValue()));
        } else {
            String ready = String.valueOf(this.xState.getFloatValue());

            SettingsStore arg0_1 = this.prefs;
            arg0_1.writeValue("reader_listen_float_x", ready);
            arg0_1.writeValue("reader_listen_float_y", String.valueOf(this.yState.getFloatValue()));
        }
        return Unit.INSTANCE;
    }
}
