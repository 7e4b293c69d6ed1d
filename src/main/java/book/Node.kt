package book

import android.os.Parcel
import android.os.Parcelable

/**
 * Base of the book tree (Book, Volume, Chapter): the fields every node carries. Subclasses parcel
 * their own fields first, then id, label and extra.
 */
abstract class Node : Parcelable {
    @JvmField
    var id: Long = 0L

    @JvmField
    var label: String? = null

    @JvmField
    var extra: Parcelable? = null

    /** The address a chapter's text is loaded from; it is not parcelled. */
    @JvmField
    var href: String? = null

    abstract fun format(indent: String): String

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeParcelable(extra, flags)
    }
}
