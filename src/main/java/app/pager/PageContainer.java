package app.pager;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import app.reader.PageHolder;

import java.util.ArrayList;

/**
 * A view group that shows a list of pages, pageLimit of them at a time around the current page, and turns them
 * with a PageEffect. Pages are numbered from 1 (currentPage); the page list and its views come from the
 * pageAdapter (a PageBinder) through the pageViewPool. The page views are stacked with the earliest page on top
 * (child 0 is the last page shown), which the effects' layouts rely on.
 */
public abstract class PageContainer extends ViewGroup {
    public final PageViewPool pageViewPool = new PageViewPool(this);
    public PageBinder pageAdapter;
    public int pageLimit = 3;
    private int currentPage = 1;
    private PageEffect pageEffect;
    private final PageRefresher refresher = new PageRefresher(this);

    public PageContainer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public static int getCurrentPage(PageContainer container) {
        return container.currentPage;
    }

    public static void setCurrentPage(PageContainer container, int page) {
        container.currentPage = page;
    }

    public static PageViewPool getPageViewPool(PageContainer container) {
        return container.pageViewPool;
    }

    public static PageBinder getPageBinder(PageContainer container) {
        return container.pageAdapter;
    }

    /** The number of pages in the page list. */
    public abstract int getContainerPageCount();

    /** Sets the adapter that binds the pages; its page list changes reach this container through its pageState. */
    public void setPageAdapter(PageBinder adapter) {
        if (this.pageAdapter != null) {
            this.pageAdapter.getPageState().unregisterObserver(this.refresher);
        }
        this.pageAdapter = adapter;
        this.pageViewPool.setBinder(adapter);
        adapter.getPageState().registerObserver(this.refresher);
    }

    public final PageEffect getPageEffect() {
        return this.pageEffect;
    }

    /** Switches the page-turn effect; the pages shown take the new effect's layout. */
    public void setPageEffect(PageEffect effect) {
        if (this.pageEffect != null) {
            this.pageEffect.reset();
        }
        this.pageEffect = effect;
        effect.container = this;
        effect.onAttach();
        invalidate();
    }

    /** Shows page (1-based) and the pages around it. */
    public void flipTo(int page) {
        this.currentPage = page;
        this.refresher.refreshPages(true);
    }

    public final boolean hasNext() {
        return this.currentPage < getContainerPageCount();
    }

    public final boolean hasPrevious() {
        return this.currentPage > 1;
    }

    public final boolean isAtStart() {
        return this.currentPage <= 1;
    }

    public final boolean isAtEnd() {
        return this.currentPage >= getContainerPageCount();
    }

    public final int getPageChildCount() {
        return getChildCount();
    }

    public final View getPageChildAt(int index) {
        return getChildAt(index);
    }

    /** Adds a page view beneath the pages already shown, then lets the effect place every page. */
    public final void addPageView(View view, int index) {
        addView(view, index == -1 ? 0 : index);
        if (this.pageEffect != null) {
            for (int i = 0; i < getChildCount(); i++) {
                this.pageEffect.layoutChild(getChildAt(i), i);
            }
        }
    }

    private View pageAt(int position) {
        for (PageHolder holder : this.pageViewPool.getAttachedPages()) {
            if (holder.position == position) {
                return holder.view;
            }
        }
        return null;
    }

    public final View getCurPage() {
        return pageAt(this.currentPage - 1);
    }

    public final View getPrevPage() {
        return pageAt(this.currentPage - 2);
    }

    public final View getNextPage() {
        return pageAt(this.currentPage);
    }

    public final ArrayList<View> getAllPrevPages() {
        ArrayList<View> pages = new ArrayList<>();
        for (PageHolder holder : this.pageViewPool.getAttachedPages()) {
            if (holder.position < this.currentPage - 1) {
                pages.add(holder.view);
            }
        }
        return pages;
    }

    public final ArrayList<View> getAllNextPages() {
        ArrayList<View> pages = new ArrayList<>();
        for (PageHolder holder : this.pageViewPool.getAttachedPages()) {
            if (holder.position > this.currentPage - 1) {
                pages.add(holder.view);
            }
        }
        return pages;
    }

    /** How far a finger moves before a drag turns the page. */
    public final int getFlipTouchSlop() {
        return ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        int childWidth = Math.max(0, width - getPaddingLeft() - getPaddingRight());
        int childHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(getPaddingLeft(), getPaddingTop(), r - l - getPaddingRight(), b - t - getPaddingBottom());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (this.pageEffect != null) {
            this.pageEffect.onDraw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.pageEffect == null || !this.pageEffect.isInteractive()) {
            return super.onTouchEvent(event);
        }
        this.pageEffect.onTouchEvent(event);
        return true;
    }
}
