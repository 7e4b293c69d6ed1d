package book

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat

/**
 * Reads a Chapter in the order Chapter.writeToParcel writes it: title, lines, id, label, extra.
 */
class ChapterCreator : Parcelable.Creator<Chapter> {
    override fun createFromParcel(parcel: Parcel): Chapter {
        val chapter = Chapter(parcel.readString() ?: "", parcel.createStringArrayList() ?: ArrayList())
        chapter.id = parcel.readLong()
        chapter.label = parcel.readString()
        chapter.extra = ParcelCompat.readParcelable(parcel, Node::class.java.classLoader, Parcelable::class.java)
        return chapter
    }

    override fun newArray(size: Int): Array<Chapter?> = arrayOfNulls(size)
}
