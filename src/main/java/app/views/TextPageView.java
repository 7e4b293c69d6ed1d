package app.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A page that shows one plain text (PageLoadType.TOC_INIT_PAGE), e.g. while the book opens or when it has no
 * chapter to show.
 */
public final class TextPageView extends TextView {
    public TextPageView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }
}
