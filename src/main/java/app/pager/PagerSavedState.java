/*
 * Saved view state for a pager. The current page, page count and offset are written after the
 * superclass state, in that order, and SavedStateCreator reads them back in the same order.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class PagerSavedState extends View.BaseSavedState {
   public int currentPage;
   public static final SavedStateCreator CREATOR = new SavedStateCreator();
   public int offset;
   public int pageCount;

   public PagerSavedState(Parcel source) {
      super(source);
   }

   public PagerSavedState(Parcelable superState) {
      super(superState);
   }

   @Override
   public final void writeToParcel(Parcel out, int flags) {
      super.writeToParcel(out, flags);
      out.writeInt(this.currentPage);
      out.writeInt(this.pageCount);
      out.writeInt(this.offset);
   }
}
