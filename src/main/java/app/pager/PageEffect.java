/*
 * Abstract base for page-turn effects bound to a PageContainer. Subclasses supply the navigation
 * checks, child layout, touch handling, drag start and end, and reset; onAttach, onDraw and
 * onReset do nothing unless overridden.
 */
package app.pager;

import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public abstract class PageEffect {
   public PageContainer container;
   public boolean enabled = true;
   /**
    * Holds one map of child state per child; PageChangeObserver fills it before a relayout and
    * reads it back afterwards.
    */
   public final ArrayList items = new ArrayList();

   public abstract boolean canGoNext();

   public abstract boolean canGoPrev();

   /**
    * Throws IllegalStateException while container is null, so any call that reaches the container
    * fails until the container is assigned.
    */
   public final PageContainer getContainer() {
      PageContainer container = this.container;
      if (container == null) {
         throw new IllegalStateException("AbstractPageContainer is not initialized. Did you forget to call setPageContainer()?");
      } else {
         return container;
      }
   }

   public boolean isInteractive() {
      return true;
   }

   public abstract void layoutChild(View child, int index);

   public void onAttach() {
   }

   public abstract void onDragEnd();

   public abstract void onDragStart();

   public void onDraw(Canvas canvas) {
   }

   public void onReset() {
   }

   public abstract void onTouchEvent(MotionEvent event);

   public abstract void reset();
}
