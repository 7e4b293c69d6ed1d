package book

import android.os.Parcel
import android.os.Parcelable
import androidx.core.os.ParcelCompat

/**
 * Reads a Book in the order Book.writeToParcel writes it: title, part count, each part after its
 * tag (1 for a Chapter, 2 for a Volume), then id, label and extra.
 */
class BookCreator : Parcelable.Creator<Book> {
    override fun createFromParcel(parcel: Parcel): Book {
        val title = parcel.readString() ?: ""
        val parts = ArrayList<BookNode>()
        repeat(parcel.readInt()) {
            val part: BookNode? = if (parcel.readInt() == 1) {
                ParcelCompat.readParcelable(parcel, Node::class.java.classLoader, Chapter::class.java)
            } else {
                ParcelCompat.readParcelable(parcel, Node::class.java.classLoader, Volume::class.java)
            }
            if (part != null) parts.add(part)
        }
        val book = Book(title, parts)
        book.id = parcel.readLong()
        book.label = parcel.readString()
        book.extra = ParcelCompat.readParcelable(parcel, Node::class.java.classLoader, Parcelable::class.java)
        return book
    }

    override fun newArray(size: Int): Array<Book?> = arrayOfNulls(size)
}
