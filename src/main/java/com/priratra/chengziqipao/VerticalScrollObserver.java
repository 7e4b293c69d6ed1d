/*
 * Watches nested scrolling and calls the supplied function whenever a user-input scroll carries
 * vertical movement, without consuming any of it.
 */
package com.priratra.chengziqipao;

import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection;
import androidx.compose.ui.input.nestedscroll.NestedScrollSource;

import kotlin.jvm.functions.Function0;

public final class VerticalScrollObserver implements NestedScrollConnection {
    public final Function0 onUserScroll;

    public VerticalScrollObserver(Function0 function0) {
        this.onUserScroll = function0;
    }

    @Override
    public final long onPreScroll_OzD1aCk(long j, int i) {
        // Low 32 bits of the packed offset hold the vertical delta
        if (NestedScrollSource.equals_impl0(i, NestedScrollSource.Companion.getUserInput_WNlRxjI())
                && Float.intBitsToFloat((int) (j & 0xffffffffL)) != 0.0f) {
            this.onUserScroll.invoke();
        }
        // Returning zero leaves the whole delta to the child and parent scrollers. A purely
        // horizontal drag, or a scroll from a non-user source, does not trigger the callback.
        return Offset.Companion.getZero_F1C5BW0();
    }
}
