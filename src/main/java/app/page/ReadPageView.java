package app.page;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.widget.PaddingView;

import org.peyilo.libreadview.basic.page.ReadBody;

/**
 * A page of chapter text (PageLoadType.READ_PAGE): app.reader.PageViewFactory inflates
 * R.layout.libreadview_item_read_page into it and keeps its parts here.
 */
public final class ReadPageView extends PaddingView {
    public View child;
    public ReadBody body;
    public TextView headerChapTitle;
    public ImageView headerQuitImg;
    public TextView footerProgress;
    public TextView footerClock;

    public ReadPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view that holds the inflated layout. */
    public final View getRoot() {
        return this;
    }
}
