/*
 * Notifies registered PageRefresher objects when pages are removed or must be rebuilt, keeping
 * each container's current page and attached page holders consistent. For a removal, it collects
 * the sorted positions of the attached holders. Where the removed position falls relative to those
 * positions and to the current page decides the next step: shift holder positions and rebind in
 * place, rebind without shifting, or rebuild the page window. In the rebuild case of the general
 * path, it saves child transforms in the page effect, rebuilds the children, lays them out to fill
 * the container, then restores the saved transforms and ends the drag.
 */
package app.pager;

import android.database.Observable;
import android.view.View;
import android.view.ViewGroup;

import app.reader.PageHolder;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The inherited mObservers list holds the refreshers to notify, managed through the platform
 * Observable's registerObserver and unregisterObserver.
 */
public final class PageChangeObserver extends Observable {
   public final void onPageRangeRemoved(int position, int count) {
      // Observers are visited from last registered to first; each entry is cast to PageRefresher,
      // and its owner is the container whose pages are adjusted.
      for(int index = this.mObservers.size() - 1; -1 < index; --index) {
         PageRefresher refresher = (PageRefresher)this.mObservers.get(index);
         PageContainer container = refresher.owner;
         List positions;
         updatePages: {
            // With count 0 the removal is handled as a single page, matching the ", 1" in the
            // error message; no break follows this block, so control then also runs the general
            // path below.
            if (count == 0) {
               PageContainer.getCurrentPage(container);
               positions = new ArrayList();
               Iterator attached = PageContainer.getPageViewPool(container).getAttachedPages().iterator();

               while(attached.hasNext()) {
                  Object item = attached.next();
                  positions.add(((PageHolder)item).position);
               }

               // Sorting puts the smallest attached position first and the largest last, which the
               // range checks below rely on.
               CollectionsKt.sort(positions);
               // With no attached holders there is nothing to compare against, so this path throws
               // instead of guessing.
               if (positions.isEmpty()) {
                  throw new IllegalStateException("onItemRangeRemoved(" + position
                        + ", 1):  attachedPagesPosition.isEmpty()");
               }

               int nextPosition = position + 1;
               // The removed page lies before every attached page, so the current page drops by
               // one and each holder moves down by one and is rebound. Example: removing position
               // 3 with holders at 5, 6, 7 leaves them at 4, 5, 6.
               if (nextPosition <= (Integer)positions.get(0)) {
                  PageContainer.setCurrentPage(container, PageContainer.getCurrentPage(container) - 1);
                  Iterator items = PageContainer.getPageViewPool(container).getAttachedPages().iterator();

                  while(items.hasNext()) {
                     PageHolder item = (PageHolder)items.next();
                     --item.position;
                     PageContainer.getPageBinder(container).bindPage(item, item.position);
                     item.view.invalidate();
                  }
               } else if (position <= ((Number)positions.get(positions.size() - 1)).intValue()) {
                  // The current page is 1-based while positions are 0-based, so current - 1 is the
                  // current page's position. Example: current 4 (position 3) and removed position
                  // 1 give 2 <= 3, so current becomes 3.
                  if (nextPosition <= PageContainer.getCurrentPage(container) - 1) {
                     PageContainer.setCurrentPage(container, PageContainer.getCurrentPage(container) - 1);
                     refresher.refreshPages(true);
                  } else if (position > PageContainer.getCurrentPage(container) - 1) {
                     refresher.refreshPages(true);
                  } else {
                     // The removed page is the current one, so the current page is clamped so it
                     // never exceeds the container's page count.
                     if (container.getContainerPageCount() < PageContainer.getCurrentPage(container)) {
                        PageContainer.setCurrentPage(container, container.getContainerPageCount());
                     }

                     refresher.refreshPages(true);
                  }
               }

               PageContainer.getCurrentPage(container);
            }

            PageContainer.getCurrentPage(container);
            positions = new ArrayList();
            Iterator attached = PageContainer.getPageViewPool(container).getAttachedPages().iterator();

            while(attached.hasNext()) {
               PageHolder item = (PageHolder)attached.next();
               positions.add(item.position);
            }

            CollectionsKt.sort(positions);
            // An empty holder list here makes get(-1) throw IndexOutOfBoundsException. When the
            // removal lies past every attached page, holders keep their positions and are only
            // rebound and redrawn.
            if (position > (Integer)positions.get(positions.size() - 1)) {
               Iterator items = PageContainer.getPageViewPool(container).getAttachedPages().iterator();

               while(items.hasNext()) {
                  PageHolder item = (PageHolder)items.next();
                  PageContainer.getPageBinder(container).bindPage(item, item.position);
                  item.view.invalidate();
               }
               break updatePages;
            }

            // The removal lies before every attached page, so the current page and each holder
            // shift by count - 1. Example: count 3 moves holders at 5 and 6 to 7 and 8.
            if (position + 1 <= (Integer)positions.get(0)) {
               PageContainer.setCurrentPage(container, PageContainer.getCurrentPage(container) + count - 1);
               Iterator items = PageContainer.getPageViewPool(container).getAttachedPages().iterator();

               while(items.hasNext()) {
                  PageHolder item = (PageHolder)items.next();
                  item.position += count - 1;
                  PageContainer.getPageBinder(container).bindPage(item, item.position);
                  item.view.invalidate();
               }
               break updatePages;
            }

            // Snapshot the children's transforms so they survive the relayout below.
            PageEffect effect = container.getPageEffect();
            // Clearing first makes the list hold exactly one map per current child, in child
            // order, which the count check on restore depends on.
            effect.items.clear();
            int effectChildCount = effect.getContainer().getPageChildCount();

            for(int childIndex = 0; childIndex < effectChildCount; ++childIndex) {
               View child = effect.getContainer().getPageChildAt(childIndex);
               Map state = new LinkedHashMap();
               state.put("translationX", child.getTranslationX());
               state.put("translationY", child.getTranslationY());
               state.put("scrollX", child.getScrollX());
               state.put("scrollY", child.getScrollY());
               state.put("visibility", child.getVisibility());
               effect.items.add(state);
            }

            // The current page shifts by count - 1 only when the removed position lies before the
            // current page's position.
            if (position < PageContainer.getCurrentPage(container) - 1) {
               PageContainer.setCurrentPage(container, PageContainer.getCurrentPage(container) + count - 1);
            }

            // Passing false rebuilds the children without resetting the effect, so the saved
            // transforms can still be applied to the new children.
            refresher.refreshPages(false);
            int childCount = container.getPageChildCount();

            // Each visible child fills the container minus its padding and the child's margins.
            for(int childIndex = 0; childIndex < childCount; ++childIndex) {
               View child = container.getPageChildAt(childIndex);
               // 8 is View.GONE; gone children are neither measured nor laid out.
               if (child.getVisibility() != 8) {
                  int measuredWidth = container.getMeasuredWidth();
                  int measuredHeight = container.getMeasuredHeight();
                  int left = container.getPaddingLeft();
                  int paddingRight = container.getPaddingRight();
                  int top = container.getPaddingTop();
                  int paddingBottom = container.getPaddingBottom();
                  int availableWidth = measuredWidth - left - paddingRight;
                  int availableHeight = measuredHeight - top - paddingBottom;
                  ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
                  boolean hasMargins = layoutParams instanceof ViewGroup.MarginLayoutParams;
                  if (hasMargins) {
                     ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
                     availableWidth -= params.leftMargin + params.rightMargin;
                     availableHeight -= params.topMargin + params.bottomMargin;
                  }

                  // Clamping to 0 keeps the exact size from going negative when padding plus
                  // margins exceed the container. Example: width 1080, padding 20 per side and
                  // margins 10 per side give 1020.
                  int width = Math.max(0, availableWidth);
                  int height = Math.max(0, availableHeight);
                  // 1073741824 is MeasureSpec.EXACTLY, so each child is forced to exactly the
                  // available size.
                  child.measure(View.MeasureSpec.makeMeasureSpec(width, 1073741824), View.MeasureSpec.makeMeasureSpec(height, 1073741824));
                  int right = measuredWidth - paddingRight;
                  int bottom = measuredHeight - paddingBottom;
                  if (hasMargins) {
                     ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)layoutParams;
                     left += params.leftMargin;
                     top += params.topMargin;
                     right -= params.rightMargin;
                     bottom -= params.bottomMargin;
                  }

                  // Continuing the example, the child is placed from 30 to 1050, with the
                  // container padding and the child's own margins as insets.
                  child.layout(left, top, right, bottom);
               }
            }

            PageEffect restoredEffect = container.getPageEffect();
            int restoredChildCount = restoredEffect.getContainer().getPageChildCount();
            ArrayList savedStates = restoredEffect.items;
            // The saved state is restored only when the child count matches the snapshot;
            // otherwise it is dropped and onDragEnd is not called.
            if (restoredChildCount == savedStates.size()) {
               for(int childIndex = 0; childIndex < restoredChildCount; ++childIndex) {
                  View child = restoredEffect.getContainer().getPageChildAt(childIndex);
                  Map state = (Map)savedStates.get(childIndex);
                  child.setTranslationX((Float)state.get("translationX"));
                  child.setTranslationY((Float)state.get("translationY"));
                  child.setScrollX((Integer)state.get("scrollX"));
                  child.setScrollY((Integer)state.get("scrollY"));
                  child.setVisibility((Integer)state.get("visibility"));
               }

               restoredEffect.onDragEnd();
            }

            // The saved state is cleared either way, so it never carries into a later call.
            savedStates.clear();
         }

         PageContainer.getCurrentPage(container);
      }

   }

   /**
    * Rebuilds the page window of every registered refresher with an effect reset, from the last
    * registered observer to the first.
    */
   public final void refreshObservers() {
      for(int index = this.mObservers.size() - 1; -1 < index; --index) {
         ((PageRefresher)this.mObservers.get(index)).refreshPages(true);
      }

   }
}
