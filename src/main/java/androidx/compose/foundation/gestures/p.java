/*
 * Holds one ScrollEvents and, when called with no arguments, passes it to the
 * MouseWheelScrollingLogic helper for tag 0 or to the TrackpadScrollingLogic helper for any other
 * tag.
 */
package androidx.compose.foundation.gestures;

import kotlin.jvm.functions.Function0;

import scroll.ScrollEvents;

public final class p implements Function0 {
    public final int b;
    public final ScrollEvents c;

    public p(ScrollEvents events, int classId) {
        this.b = classId;
        this.c = events;
    }

    @Override
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return MouseWheelScrollingLogic.b(this.c);
            default:
                return TrackpadScrollingLogic.a(this.c);
        }
    }
}
