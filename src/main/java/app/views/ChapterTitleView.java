package app.views;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

/**
 * The page a chapter shows while its text loads (PageLoadType.CHAP_LOAD_PAGE): its title, for the chapter
 * chapIndex (1-based).
 */
public final class ChapterTitleView extends TextView {
    private String title = "";
    private int chapIndex;

    public ChapterTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
        setText(title);
    }

    public final int getChapIndex() {
        return this.chapIndex;
    }

    public final void setChapIndex(int chapIndex) {
        this.chapIndex = chapIndex;
    }
}
