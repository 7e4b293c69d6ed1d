/*
 * Each setter changes one padding side of header or footer by calling setPadding with the new
 * value and the view's three current paddings, so calls for different sides add up instead of
 * resetting each other. For example, header paddings of 4, 8, 4, 8 followed by
 * setHeaderPaddingLeft(12) and then setHeaderPaddingBottom(2) end as 12, 8, 4, 2.
 */
package app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A page with a header and a footer whose paddings are set one side at a time (app.pager.PaddingUpdater applies
 * the reader's ReadStyle through these setters).
 */
public class PaddingView extends FrameLayout {
    /**
     * Must be assigned before any header setter is called; the setters dereference it directly, so
     * a null here throws NullPointerException.
     */
    public View header;
    /**
     * Must be assigned before any footer setter is called, for the same reason as header.
     */
    public View footer;

    public PaddingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Reads top, right and bottom back from the view itself, so padding values set elsewhere on
     * header survive.
     */
    public final void setHeaderPaddingLeft(int padding) {
        header.setPadding(padding, header.getPaddingTop(), header.getPaddingRight(), header.getPaddingBottom());
    }

    public final void setHeaderPaddingTop(int padding) {
        header.setPadding(header.getPaddingLeft(), padding, header.getPaddingRight(), header.getPaddingBottom());
    }

    public final void setHeaderPaddingRight(int padding) {
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop(), padding, header.getPaddingBottom());
    }

    public final void setHeaderPaddingBottom(int padding) {
        header.setPadding(header.getPaddingLeft(), header.getPaddingTop(), header.getPaddingRight(), padding);
    }

    /**
     * The footer setters mirror the header ones.
     */
    public final void setFooterPaddingLeft(int padding) {
        footer.setPadding(padding, footer.getPaddingTop(), footer.getPaddingRight(), footer.getPaddingBottom());
    }

    public final void setFooterPaddingTop(int padding) {
        footer.setPadding(footer.getPaddingLeft(), padding, footer.getPaddingRight(), footer.getPaddingBottom());
    }

    public final void setFooterPaddingRight(int padding) {
        footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), padding, footer.getPaddingBottom());
    }

    public final void setFooterPaddingBottom(int padding) {
        footer.setPadding(footer.getPaddingLeft(), footer.getPaddingTop(), footer.getPaddingRight(), padding);
    }
}
