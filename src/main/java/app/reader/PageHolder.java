package app.reader;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

/**
 * One page view of the page container with the page type it was made for (a PageLoadType ordinal) and the
 * position in the page list it is bound to.
 */
public final class PageHolder {
    public final View view;
    public int type;
    public int position = -1;

    public PageHolder(View view) {
        this.view = view;
    }

    /** Takes the view out of its parent; the pool calls it when it drops the holder. */
    public final void detach() {
        ViewParent parent = this.view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this.view);
        }
    }
}
