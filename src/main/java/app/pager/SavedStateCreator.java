/*
 * Parcelable creator that rebuilds PagerSavedState from a Parcel and makes typed arrays of it.
 */
package app.pager;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedStateCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      // The constructor reads the superclass state first, so the reads below start at the current
      // page, then the page count, then the offset, matching writeToParcel.
      PagerSavedState state = new PagerSavedState(parcel);
      state.currentPage = parcel.readInt();
      state.pageCount = parcel.readInt();
      state.offset = parcel.readInt();
      return state;
   }

   @Override
   public final Object[] newArray(int size) {
      return new PagerSavedState[size];
   }
}
