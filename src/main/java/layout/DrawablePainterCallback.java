/*
 * Handles a Drawable's invalidate and scheduling callbacks. On invalidation it updates two state
 * values of the painter; scheduled runnables are posted to, or removed from, a shared Handler
 * obtained through a Lazy.
 */
package layout;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import androidx.compose.runtime.MutableState;
import androidx.compose.ui.geometry.Size;

import com.google.accompanist.drawablepainter.DrawablePainter;

import kotlin.Lazy;

public final class DrawablePainterCallback implements Drawable.Callback {

    public final DrawablePainter painter;

    public DrawablePainterCallback(DrawablePainter painter) {
        this.painter = painter;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable) {
        // getClass() acts as a null check: a null drawable throws NullPointerException before any
        // state changes.
        drawable.getClass();
        DrawablePainter painter = this.painter;
        // Bump the redraw counter, then refresh the cached intrinsic size.
        MutableState mutableState = painter.c;
        // Writing a new value to Compose state marks the readers of that state for another draw.
        mutableState.setValue(((Number) mutableState.getValue()).intValue() + 1);
        painter.d.setValue(Size.box_impl(DrawableUtils.intrinsicSize(painter.b)));
    }

    @Override
    public final void scheduleDrawable(Drawable drawable, Runnable runnable, long j) {
        drawable.getClass();
        // After both null checks, the runnable is posted for time j on the
        // SystemClock.uptimeMillis clock that postAtTime uses, not after a delay of j.
        runnable.getClass();
        ((Handler) ((Lazy) DrawableUtils.mainHandler).getValue()).postAtTime(runnable, j);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable, Runnable runnable) {
        drawable.getClass();
        // removeCallbacks drops every pending post of this runnable on the handler, not just one.
        runnable.getClass();
        ((Handler) ((Lazy) DrawableUtils.mainHandler).getValue()).removeCallbacks(runnable);
    }

}
