/*
 * Links ReadView layout to ReadStyle. It reads measureContentSize as a width-height pair and
 * publishes it through updateViewSize, which wakes threads waiting on the style's lock.
 */
package app.reader;

import android.view.ViewTreeObserver;

import kotlin.Pair;

public final class ReadViewPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final ReadView readView;

    public ReadViewPreDrawListener(ReadView readView) {
        this.readView = readView;
    }

    // Hands the measured content size to the style once, then stops listening.
    @Override
    public final boolean onPreDraw() {
        ReadView readView = this.readView;
        Pair<Integer, Integer> size = readView.measureContentSize();
        int width = size.getFirst();
        int height = size.getSecond();
        ReadStyle readStyle = readView.config;
        readStyle.updateViewSize(width, height);
        size.toString();
        readView.getWidth();
        readView.getHeight();
        // Removing itself here limits the handoff to the first pre-draw pass, and returning true
        // lets that frame draw.
        readView.getViewTreeObserver().removeOnPreDrawListener(this);
        return true;
    }
}
