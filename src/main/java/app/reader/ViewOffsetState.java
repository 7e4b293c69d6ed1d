/*
 * Pairs a view with x and y offsets that start at -1 until assigned.
 */
package app.reader;

import android.view.View;

public final class ViewOffsetState {
    public final View view;
    public int offsetX;
    public int offsetY;

    public ViewOffsetState(View view) {
        this.view = view;
        this.offsetX = -1;
        this.offsetY = -1;
    }
}
