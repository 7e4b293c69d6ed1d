/*
 * Holds a reader page's layout and text style. It covers paddings and header and footer heights in
 * whole pixels, the title and content paints, spacing, background and header/footer color, all set
 * at construction from the context's display metrics. It also carries the measured view size,
 * which updateViewSize publishes under lock and then wakes any thread waiting on that lock.
 */
package app.reader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import app.text.TextAlignment;

public final class ReadStyle {
    public View.OnClickListener onClickListener;
    /**
     * Becomes true only in updateViewSize, after viewWidth and viewHeight are written. It stays
     * false until then.
     */
    public boolean sizeReady;
    public float viewWidth;
    public float viewHeight;
    /**
     * Monitor that guards viewWidth, viewHeight and sizeReady in updateViewSize, and the object
     * whose waiters are notified.
     */
    public final Object lock;
    public int paddingLeft;
    public int paddingRight;
    public int paddingTop;
    public int paddingBottom;
    public int headerHeight;
    public int footerHeight;
    public int headerPaddingLeft;
    public int headerPaddingRight;
    public int headerPaddingTop;
    public int headerPaddingBottom;
    public int footerPaddingLeft;
    public int footerPaddingRight;
    public int footerPaddingTop;
    public int footerPaddingBottom;
    public int titlePaddingLeft;
    public int titlePaddingRight;
    public int titlePaddingTop;
    public int titlePaddingBottom;
    public int contentPaddingLeft;
    public int contentPaddingRight;
    public int contentPaddingTop;
    public int contentPaddingBottom;
    public int extraPaddingTop;
    public int extraPaddingBottom;
    public final Paint titlePaint;
    public float titleTextMargin;
    public final float titleLineMargin;
    public TextAlignment titleAlignment;
    public final Paint contentPaint;
    public float firstLineIndent;
    public float textMargin;
    public float lineMargin;
    public float paragraphMargin;
    public Drawable background;
    public int headerFooterColor;

    public ReadStyle(Context context) {
        // A null context fails with NullPointerException here, before any field is set.
        context.getClass();
        this.lock = new Object();
        // Each dp value passes through dpToPx, which truncates. For example, 20 dp at density
        // 2.625 is 52.5 px, stored as 52.
        this.paddingLeft = dpToPx(context, 0);
        this.paddingRight = dpToPx(context, 0);
        this.paddingTop = dpToPx(context, 20);
        this.paddingBottom = dpToPx(context, 20);
        this.headerHeight = dpToPx(context, 64);
        this.footerHeight = dpToPx(context, 20);
        this.headerPaddingLeft = dpToPx(context, 0);
        this.headerPaddingRight = dpToPx(context, 0);
        this.headerPaddingTop = dpToPx(context, 20);
        this.headerPaddingBottom = dpToPx(context, 20);
        this.footerPaddingLeft = dpToPx(context, 0);
        this.footerPaddingRight = dpToPx(context, 0);
        this.footerPaddingTop = dpToPx(context, 10);
        this.footerPaddingBottom = dpToPx(context, 10);
        this.titlePaddingLeft = dpToPx(context, 0);
        this.titlePaddingRight = dpToPx(context, 0);
        this.titlePaddingTop = dpToPx(context, 0);
        this.titlePaddingBottom = dpToPx(context, 72);
        this.contentPaddingLeft = dpToPx(context, 0);
        this.contentPaddingRight = dpToPx(context, 0);
        this.contentPaddingTop = dpToPx(context, 0);
        this.contentPaddingBottom = dpToPx(context, 0);
        this.extraPaddingTop = dpToPx(context, 0);
        this.extraPaddingBottom = dpToPx(context, 0);
        Paint paint = new Paint();
        // Both paints share this same default typeface instance.
        Typeface typeface = Typeface.DEFAULT;
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(2, 28.0f, context.getResources().getDisplayMetrics()));
        paint.setColor(-16777216);
        paint.setAntiAlias(true);
        this.titlePaint = paint;
        this.titleTextMargin = dpToPxFloat(context, 0.0f);
        this.titleLineMargin = dpToPxFloat(context, 10.0f);
        this.titleAlignment = TextAlignment.LEFT;
        Paint contentPaint = new Paint();
        contentPaint.setTypeface(typeface);
        contentPaint.setTextSize(TypedValue.applyDimension(2, 20.0f, context.getResources().getDisplayMetrics()));
        contentPaint.setColor(Color.parseColor("#1E1A1A"));
        contentPaint.setAntiAlias(true);
        this.contentPaint = contentPaint;
        // The indent is the content paint's measured width of a two-character string, so it must
        // follow the text size and typeface set above. Later changes to contentPaint do not update
        // it.
        this.firstLineIndent = this.contentPaint.measureText("测试");
        this.textMargin = dpToPxFloat(context, 0.0f);
        this.lineMargin = dpToPxFloat(context, 10.0f);
        // Margins use the unrounded dpToPxFloat, so fractional pixels are kept, e.g. 18 dp at
        // density 2.625 gives 47.25.
        this.paragraphMargin = dpToPxFloat(context, 18.0f);
        this.background = new ColorDrawable(-1);
        this.headerFooterColor = -16777216;
    }

    /**
     * Callable from any thread. It writes both sizes and sets sizeReady inside the lock before
     * notifyAll, so a waiter woken here sees both dimensions. The ints are stored as floats
     * unchanged: 1080 by 1920 becomes 1080.0 and 1920.0.
     */
    public final void updateViewSize(int width, int height) {
        synchronized (this.lock) {
            this.viewWidth = width;
            this.viewHeight = height;
            this.sizeReady = true;
            this.lock.notifyAll();
        }
    }

    /**
     * The int cast truncates toward zero instead of rounding.
     */
    private static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    /**
     * Same dp conversion as dpToPx without truncation, used for margins and spacing.
     */
    private static float dpToPxFloat(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
