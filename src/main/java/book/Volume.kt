/*
 * Builds a volume of chapters straight from a Parcel and writes itself back in the same field
 * order.
 */
package book

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat

class Volume(parcel: Parcel) : Node(), BookNode {
    val title: String = parcel.readString() ?: ""
    /**
     * The list is copied into a new ArrayList, and a null list becomes empty.
     */
    val chapters: ArrayList<Chapter> =
        parcel.createTypedArrayList(Chapter.CREATOR)?.let { ArrayList(it) } ?: ArrayList()
    /**
     * chapterCount is fixed at construction. Later changes to chapters do not change it or the
     * count that Book sums from it.
     */
    val chapterCount: Int = chapters.size

    init {
        // Property initializers run before this block, in declaration order. The title and
        // chapters are therefore read from the parcel before id, label and extra.
        id = parcel.readLong()
        label = parcel.readString()
        extra = ParcelCompat.readParcelable(parcel, Node::class.java.classLoader, Parcelable::class.java)
    }

    override fun format(indent: String): String {
        // Chapters are indented four spaces deeper than the volume title and separated by blank
        // lines.
        return indent + (if (title.isEmpty()) "No title volume" else title) + "\n" +
                chapters.joinToString("\n\n") { it.format(indent + "    ") }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeTypedList(chapters)
        super.writeToParcel(parcel, flags)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Volume -> false
        title != other.title -> false
        chapters != other.chapters -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + chapters.hashCode()
        return result
    }

    override fun toString(): String = format("")

    companion object {
        @JvmField
        val CREATOR = VolumeCreator()
    }
}
