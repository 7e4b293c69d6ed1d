/*
 * Skip callback that seeks the AppViewModel by a fixed offset from the position held in a
 * MutableLongState. Kind 0 moves 15000 forward and every other kind moves 15000 back, both in the
 * state's units.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableLongState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SeekOffsetAction implements Function0 {
    public final int kind;
    public final AppViewModel player;
    public final MutableLongState positionState;

    public SeekOffsetAction(AppViewModel appViewModel, MutableLongState mutableLongState, int i) {
        this.kind = i;
        this.player = appViewModel;
        this.positionState = mutableLongState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The position is read when the callback runs, not when it is built. For example,
                // a state of 40000 gives seekTo(55000).
                this.player.seekTo(this.positionState.getLongValue() + 15000);
                return Unit.INSTANCE;
            default:
                // There is no clamping here: a state of 10000 gives seekTo(-5000), so the range is
                // left to seekTo.
                this.player.seekTo(this.positionState.getLongValue() - 15000);
                return Unit.INSTANCE;
        }
    }
}
