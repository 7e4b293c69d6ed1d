package app.reader;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.page.ReadPageView;
import app.pager.PaddingUpdater;
import app.pager.PageContainer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

/**
 * The reader's page view: a ReadView whose pages have a header (chapter title and a quit button) and a footer
 * (page progress and clock), that tells a listener when the page changes and hands taps to a click-region
 * listener.
 */
public class PageReaderView extends ReadView {
    private View.OnClickListener headerQuitListener;
    private Function2 pageChangeListener;
    private Function2 clickRegionListener;
    private float downX;
    private float downY;

    public PageReaderView(Context context) {
        super(context);
    }

    public final void setHeaderQuitBtnOnClickListener(View.OnClickListener listener) {
        this.headerQuitListener = listener;
        for (View view : pageViewPool.getAllViews()) {
            if (view instanceof ReadPageView) {
                ((ReadPageView) view).headerQuitImg.setOnClickListener(listener);
            }
        }
    }

    /** listener(page within the chapter, pages in the chapter) runs whenever either changes. */
    public final void setOnPageChangeListener(Function2 listener) {
        this.pageChangeListener = listener;
    }

    /**
     * listener(x, y) gets a tap's place in percent of the view's width and height; it returns whether it used the
     * tap.
     */
    public final void setOnClickRegionListener(Function2 listener) {
        this.clickRegionListener = listener;
    }

    @Override
    public void setupPageView(View view) {
        new PaddingUpdater(this, 16).invoke(view);
        if (view instanceof ReadPageView) {
            ReadPageView page = (ReadPageView) view;
            new PaddingUpdater(this, 11).invoke(view);
            new PaddingUpdater(this, 8).invoke(view);
            new PaddingUpdater(this, 13).invoke(view);
            page.header.getLayoutParams().height = config.headerHeight;
            page.footer.getLayoutParams().height = footerHeight();
            page.headerChapTitle.setTextColor(config.headerFooterColor);
            page.footerProgress.setTextColor(config.headerFooterColor);
            page.footerClock.setTextColor(config.headerFooterColor);
            page.footerClock.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date()));
            page.headerQuitImg.setOnClickListener(headerQuitListener);
        } else if (view instanceof TextView) {
            ((TextView) view).setTextColor(config.contentPaint.getColor());
        }
    }

    @Override
    public void updatePageIndex(int page) {
        notifyPageChange();
    }

    /** The pages of the chapters around the current one were split: the current chapter's count may differ. */
    @Override
    public void updatePageCount(int count) {
        notifyPageChange();
    }

    private void notifyPageChange() {
        if (pageChangeListener == null || PageContainer.getCurrentPage(this) > getContainerPageCount()) {
            return;
        }
        Pair<Integer, Integer> position = locatePage(PageContainer.getCurrentPage(this) - 1);
        pageChangeListener.invoke(position.getSecond(), getChapterPageCount(position.getFirst()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (clickRegionListener != null && getWidth() > 0 && getHeight() > 0) {
            Object used = clickRegionListener.invoke((int) (downX * 100 / getWidth()), (int) (downY * 100 / getHeight()));
            return handled || Boolean.TRUE.equals(used);
        }
        return handled;
    }
}
