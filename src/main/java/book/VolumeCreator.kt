package book

import android.os.Parcel
import android.os.Parcelable

/**
 * Reads a Volume through its parcel constructor.
 */
class VolumeCreator : Parcelable.Creator<Volume> {
    override fun createFromParcel(parcel: Parcel): Volume = Volume(parcel)

    override fun newArray(size: Int): Array<Volume?> = arrayOfNulls(size)
}
