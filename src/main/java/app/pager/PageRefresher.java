/*
 * Rebuilds a container's page views around its current page. Every existing child is recycled into
 * the view pool and the container is emptied. The page effect is reset if requested, then views
 * for a window of up to pageLimit pages are obtained, added, and recorded in the pool's
 * attachedPages map.
 */
package app.pager;

import android.view.View;

import app.reader.PageHolder;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class PageRefresher {
   public final PageContainer owner;

   public PageRefresher(PageContainer owner) {
      this.owner = owner;
   }

   public final void refreshPages(boolean clear) {
      PageContainer container = this.owner;
      int childCount = container.getPageChildCount();
      // The children are taken first: recycling can drop an old page and take its view out of the container
      List<View> children = new ArrayList<>();
      for(int childIndex = 0; childIndex < childCount; ++childIndex) {
         children.add(container.getPageChildAt(childIndex));
      }

      for(View child : children) {
         PageContainer.getPageViewPool(container).recyclePage(child);
      }

      container.removeAllViews();
      // The effect is reset only when clear is true and an adapter is set.
      if (clear && container.pageAdapter != null) {
         container.getPageEffect().reset();
      }

      PageContainer.getCurrentPage(container);
      int lastPage = container.getContainerPageCount();
      int currentPage = PageContainer.getCurrentPage(container);
      int pageLimit = container.pageLimit;
      // Example with 10 pages and pageLimit 3: current 5 gives window 4..6; current 1 gives
      // firstPage 0, so the window becomes 1..3; current 10 gives windowEnd 11, so the window
      // becomes 8..10.
      int firstPage = currentPage - pageLimit / 2;
      int windowEnd = firstPage + pageLimit - 1;
      // Keep a window of pageLimit pages around the current page inside 1..page count.
      if (firstPage < 1) {
         lastPage = Math.min(pageLimit, lastPage);
         firstPage = 1;
      } else if (windowEnd > lastPage) {
         firstPage = Math.max(1, lastPage - pageLimit + 1);
      } else {
         lastPage = windowEnd;
      }

      // With a page count of 0 the range is 1..0, which is empty, so no views are added.
      Iterator pages = ((List<Number>)CollectionsKt.toMutableList((Collection)CollectionsKt.toList(new IntRange(firstPage, lastPage)))).iterator();

      while(pages.hasNext()) {
         // Page numbers are 1-based, while the pool is asked for 0-based indexes.
         int pageIndex = ((Number)pages.next()).intValue() - 1;
         PageHolder item = PageContainer.getPageViewPool(container).obtainPage(pageIndex);
         View view = item.view;
         container.addPageView(view, -1);
         PageContainer.getPageViewPool(container).attachedPages.put(view, item);
      }

      PageContainer.getCurrentPage(container);
   }
}
