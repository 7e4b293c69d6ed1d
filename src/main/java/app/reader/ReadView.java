package app.reader;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;

import app.pageflip.CoverAnimation;
import app.pager.PageContainer;
import app.pager.PageState;
import app.pager.PoolThreadFactory;

import flex.FlexContainer;
import flex.FlexItem;
import flex.FlexLine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Pair;

/**
 * A page container that reads a book: every chapter of the book first stands in the page list as one loading
 * page (PageLoadType.CHAP_LOAD_PAGE); when a chapter comes near the current page its text is fetched and split
 * into pages on the ReadView-ThreadPool (once the view's size is known, see ReadStyle.lock), and its loading page
 * is replaced by its pages (PageLoadType.READ_PAGE), or by a text page (PageLoadType.TOC_INIT_PAGE) that shows why
 * the text could not be fetched. Chapters and pages are numbered from 1.
 */
public abstract class ReadView extends PageContainer {
    public final ReadStyle config;
    public final ElementList pageList = new ElementList();
    public PageViewFactory viewFactory;
    public BookLoader book;
    private final ArrayList<Chapter> chapters = new ArrayList<>();
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor(new PoolThreadFactory(0));
    private int generation;
    private int pendingChapter;
    private int pendingPage;
    private final Runnable relayout = this::relayout;

    /**
     * A chapter: Unload until its text is asked for, Nonpaged while it is fetched and split, Finished once its pages
     * (pageCount of them) stand in the page list; its text is kept for splitting it again.
     */
    private static final class Chapter {
        PageState state = PageState.Unload;
        String text;
        int pageCount = 1;
    }

    public ReadView(Context context) {
        super(context);
        this.config = new ReadStyle(context);
        setPageAdapter(new ReadViewBase(this));
        setPageEffect(new CoverAnimation());
        getViewTreeObserver().addOnPreDrawListener(new ReadViewPreDrawListener(this));
    }

    /** Makes a page view ready to show pages in this view's style. */
    public abstract void setupPageView(View view);

    /** Called when the current page (1-based in the page list) changes. */
    public abstract void updatePageIndex(int page);

    /** Called when the number of pages in the page list changes. */
    public abstract void updatePageCount(int count);

    public final PageViewFactory defaultViewFactory() {
        return new PageViewFactory();
    }

    @Override
    public final int getContainerPageCount() {
        return pageList.items.size();
    }

    /** The size the chapter text is laid out in: the page less its paddings, header and footer. */
    public final Pair<Integer, Integer> measureContentSize() {
        int width = getWidth() - config.paddingLeft - config.paddingRight - config.contentPaddingLeft - config.contentPaddingRight;
        int height = getHeight() - config.paddingTop - config.paddingBottom - config.headerHeight - footerHeight()
                - config.contentPaddingTop - config.contentPaddingBottom;
        return new Pair<>(width, height);
    }

    /** The header's height is headerHeight; the footer's is its text row (footerHeight) and its paddings. */
    public final int footerHeight() {
        return config.footerHeight + config.footerPaddingTop + config.footerPaddingBottom;
    }

    /** Opens book at chapter chapIndex, page pageIndex of that chapter (values below 1 mean the first). */
    public final void show(BookLoader book, int chapIndex, int pageIndex) {
        this.book = book;
        this.generation++;
        this.chapters.clear();
        this.pageList.items.clear();
        int count = book.getChapterCount();
        for (int i = 1; i <= count; i++) {
            this.chapters.add(new Chapter());
            this.pageList.insert(i - 1, PageLoadType.CHAP_LOAD_PAGE, Collections.singletonList(loadingPage(i)));
        }
        if (count > 0) {
            moveTo(chapIndex, pageIndex);
        } else {
            flipTo(1);
        }
    }

    private List<Object> loadingPage(int chapIndex) {
        ArrayList<Object> info = new ArrayList<>();
        info.add(getChapterTitle(chapIndex));
        info.add(chapIndex);
        return info;
    }

    /** Shows page pageIndex of chapter chapIndex (both clamped to what exists). */
    public final void moveTo(int chapIndex, int pageIndex) {
        int chap = Math.max(1, Math.min(chapIndex, chapters.size()));
        Chapter chapter = chapters.get(chap - 1);
        int start = chapterStart(chap);
        if (chapter.state == PageState.Finished) {
            flipTo(start + Math.max(1, Math.min(pageIndex, chapter.pageCount)));
        } else {
            pendingChapter = chap;
            pendingPage = pageIndex;
            flipTo(start + 1);
        }
    }

    /** The chapter of the current page. */
    public final int getCurChapIndex() {
        return locatePage(PageContainer.getCurrentPage(this) - 1).getFirst();
    }

    public final String getChapterTitle(int chapIndex) {
        return book.getChapterTitle(chapIndex);
    }

    public final int getChapterPageCount(int chapIndex) {
        return chapters.get(chapIndex - 1).pageCount;
    }

    /** The chapter and the page within it of position (0-based in the page list). */
    public final Pair<Integer, Integer> locatePage(int position) {
        int start = 0;
        for (int i = 0; i < chapters.size(); i++) {
            int count = chapters.get(i).pageCount;
            if (position < start + count) {
                return new Pair<>(i + 1, position - start + 1);
            }
            start += count;
        }
        throw new IndexOutOfBoundsException("No page at " + position);
    }

    private int chapterStart(int chapIndex) {
        int start = 0;
        for (int i = 0; i < chapIndex - 1; i++) {
            start += chapters.get(i).pageCount;
        }
        return start;
    }

    @Override
    public void flipTo(int page) {
        super.flipTo(page);
        if (getContainerPageCount() == 0) {
            return;
        }
        int chap = getCurChapIndex();
        loadChapter(chap);
        if (chap > 1) {
            loadChapter(chap - 1);
        }
        if (chap < chapters.size()) {
            loadChapter(chap + 1);
        }
        updatePageIndex(page);
    }

    /** Fetches and splits chapter chapIndex on the thread pool unless that is under way or done. */
    private void loadChapter(int chapIndex) {
        Chapter chapter = chapters.get(chapIndex - 1);
        if (chapter.state != PageState.Unload) {
            return;
        }
        chapter.state = PageState.Nonpaged;
        BookLoader loader = this.book;
        int gen = this.generation;
        String title = getChapterTitle(chapIndex);
        String cached = chapter.text;
        threadPool.execute(() -> {
            synchronized (config.lock) {
                while (!config.sizeReady) {
                    try {
                        config.lock.wait();
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
            String text = cached;
            String error = null;
            if (text == null) {
                try {
                    text = loader.loadChapterText(chapIndex);
                } catch (Exception e) {
                    error = e.getMessage() != null ? e.getMessage() : e.toString();
                }
            }
            List<FlexContainer> pages = error == null ? paginate(title, text) : null;
            String loadedText = text;
            String failure = error;
            post(() -> applyChapter(gen, chapIndex, loadedText, pages, failure));
        });
    }

    /** Puts a fetched chapter into the page list in place of its loading page. */
    private void applyChapter(int gen, int chapIndex, String text, List<FlexContainer> pages, String error) {
        if (gen != this.generation) {
            return;
        }
        Chapter chapter = chapters.get(chapIndex - 1);
        int position = chapterStart(chapIndex);
        this.pageList.items.remove(position);
        if (error != null) {
            this.pageList.insert(position, PageLoadType.TOC_INIT_PAGE, Collections.singletonList(error));
            chapter.pageCount = 1;
        } else {
            chapter.text = text;
            this.pageList.insert(position, PageLoadType.READ_PAGE, pages);
            chapter.pageCount = pages.size();
        }
        chapter.state = PageState.Finished;
        pageAdapter.getPageState().onPageRangeRemoved(position, chapter.pageCount);
        if (pendingChapter == chapIndex) {
            pendingChapter = 0;
            if (getCurChapIndex() == chapIndex) {
                moveTo(chapIndex, pendingPage);
                return;
            }
        }
        updatePageCount(getContainerPageCount());
    }

    /** Splits a chapter into pages of the content size: the title on the first page, then the paragraphs. */
    private List<FlexContainer> paginate(String title, String text) {
        float width = config.viewWidth;
        float height = config.viewHeight;
        ArrayList<FlexContainer> pages = new ArrayList<>();
        FlexContainer page = new FlexContainer(0);
        pages.add(page);
        float y = config.contentPaddingTop + config.titlePaddingTop;
        ArrayList<String> titleLines = new ArrayList<>();
        titleLines.add(title);
        y = layLines(pages, titleLines, config.titlePaint, true, 0, config.titleTextMargin, config.titleLineMargin, 0, y, width, height);
        y += config.titlePaddingBottom;
        ArrayList<String> paragraphs = new ArrayList<>();
        for (String line : text.split("\n")) {
            String paragraph = line.replace('\u3000', ' ').trim();
            if (!paragraph.isEmpty()) {
                paragraphs.add(paragraph);
            }
        }
        layLines(pages, paragraphs, config.contentPaint, false, config.firstLineIndent, config.textMargin, config.lineMargin,
                config.paragraphMargin, y, width, height);
        return pages;
    }

    /** Lays paragraphs out line by line from y, adding pages as they fill; returns the y after the last line. */
    private float layLines(ArrayList<FlexContainer> pages, List<String> paragraphs, Paint paint, boolean title, float indent,
            float charGap, float lineGap, float paragraphGap, float y, float width, float height) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float lineHeight = Math.max(1f, metrics.descent - metrics.ascent);
        float left = config.contentPaddingLeft;
        for (String paragraph : paragraphs) {
            FlexLine line = null;
            float x = indent;
            for (int i = 0; i < paragraph.length(); i++) {
                char ch = paragraph.charAt(i);
                float charWidth = paint.measureText(String.valueOf(ch));
                if (line != null && x + charWidth > width) {
                    y += lineHeight + lineGap;
                    line = null;
                    x = 0;
                }
                if (line == null) {
                    if (y + lineHeight > config.contentPaddingTop + height && !pages.get(pages.size() - 1).items.isEmpty()) {
                        pages.add(new FlexContainer(pages.size()));
                        y = config.contentPaddingTop;
                    }
                    line = new FlexLine();
                    line.wrap = title;
                    line.size = y - metrics.ascent;
                    pages.get(pages.size() - 1).items.add(line);
                }
                FlexItem item = new FlexItem(ch);
                item.basis = left + x;
                item.grow = charWidth;
                line.itemList.add(item);
                x += charWidth + charGap;
            }
            y += lineHeight + lineGap + paragraphGap;
        }
        return y;
    }

    /** Applies the style to every page view and splits the fetched chapters again. */
    private void relayout() {
        if (getWidth() > 0) {
            Pair<Integer, Integer> size = measureContentSize();
            config.updateViewSize(size.getFirst(), size.getSecond());
        }
        for (View view : pageViewPool.getAllViews()) {
            setupPageView(view);
            view.invalidate();
        }
        if (book == null || chapters.isEmpty()) {
            return;
        }
        int chap = getCurChapIndex();
        // While the chapter being opened is still loading, the page asked for stays the target
        int page = pendingChapter == chap ? pendingPage : locatePage(PageContainer.getCurrentPage(this) - 1).getSecond();
        generation++;
        pageList.items.clear();
        for (int i = 1; i <= chapters.size(); i++) {
            Chapter chapter = chapters.get(i - 1);
            chapter.state = PageState.Unload;
            chapter.pageCount = 1;
            pageList.insert(i - 1, PageLoadType.CHAP_LOAD_PAGE, Collections.singletonList(loadingPage(i)));
        }
        moveTo(chap, page);
    }

    private void restyle(boolean resplit) {
        if (resplit) {
            removeCallbacks(relayout);
            post(relayout);
            return;
        }
        for (View view : pageViewPool.getAllViews()) {
            setupPageView(view);
            view.invalidate();
        }
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public final void setPageBackgroundColor(int color) {
        config.background = new ColorDrawable(color);
        restyle(false);
    }

    public final void setContentTextColor(int color) {
        config.contentPaint.setColor(color);
        restyle(false);
    }

    public final void setTitleTextColor(int color) {
        config.titlePaint.setColor(color);
        restyle(false);
    }

    public final void setHeaderAndFooterTextColor(int color) {
        config.headerFooterColor = color;
        restyle(false);
    }

    /** The chapter text size in sp. */
    public final void setContentTextSize(float size) {
        config.contentPaint.setTextSize(sp(size));
        restyle(true);
    }

    /** The chapter title size in sp. */
    public final void setTitleTextSize(float size) {
        config.titlePaint.setTextSize(sp(size));
        restyle(true);
    }

    /** The space between lines in dp. */
    public final void setContentLineMargin(int margin) {
        config.lineMargin = dp(margin);
        restyle(true);
    }

    /** The space between paragraphs in dp. */
    public final void setContentParaMargin(float margin) {
        config.paragraphMargin = dp(margin);
        restyle(true);
    }

    /** The page's left and right padding in dp. */
    public final void setPageHorizontalPadding(int padding) {
        config.paddingLeft = (int) dp(padding);
        config.paddingRight = (int) dp(padding);
        restyle(true);
    }
}
