/*
 * Holds a titled book whose top level mixes chapters and volumes, and gives a flat, zero-based
 * index over every chapter in it. getChapterCount caches its total behind countDirty, and
 * chapterAt checks the index against that total before building and caching a flat chapter list
 * behind chaptersDirty. Parceling writes the title, the part count, a type tag and the part for
 * each entry, and then id, label and extra.
 */
package book

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.ui.util.fastForEach
import androidx.compose.ui.util.fastSumBy

class Book(val title: String, val parts: ArrayList<BookNode>) : Node(), BookRoot {

    constructor(title: String) : this(title, ArrayList())

    /**
     * These flags are only ever cleared in this class. After parts changes, they have to be set
     * back to true, or the old count and chapter list keep being returned.
     */
    var chaptersDirty: Boolean = true
    var allChapters: ArrayList<Chapter>? = null

    var countDirty: Boolean = true
    var cachedChapterCount: Int = 0

    override fun format(indent: String): String {
        return (if (title.isEmpty()) "No title book" else title) + "\n" +
                parts.joinToString("\n\n") { it.format("    ") }
    }

    /**
     * Reports CONTENTS_FILE_DESCRIPTOR only when extra reports it. A null extra counts as 0.
     */
    override fun describeContents() = if ((extra?.describeContents() ?: 0) and Parcelable.CONTENTS_FILE_DESCRIPTOR != 0) Parcelable.CONTENTS_FILE_DESCRIPTOR else 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        // The count is written before the parts so the number of tag-and-part pairs is known
        // before they are read.
        parcel.writeInt(parts.size)
        parts.fastForEach {
            when (it) {
                is Chapter -> {
                    // Tag 1 marks a Chapter and tag 2 a Volume, so the type is known before the
                    // part itself is read. Any other BookNode type throws
                    // NoWhenBranchMatchedException.
                    parcel.writeInt(1)
                    parcel.writeParcelable(it, flags)
                }

                is Volume -> {
                    parcel.writeInt(2)
                    parcel.writeParcelable(it, flags)
                }

                else -> throw NoWhenBranchMatchedException()
            }
        }
        // id, label and extra come after every part, so whatever reads this parcel must read them
        // in the same order.
        parcel.writeLong(id)
        parcel.writeString(label)
        parcel.writeParcelable(extra, flags)
    }

    /**
     * Only title and parts are compared, so two books that differ only in id, label or extra are
     * equal.
     */
    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Book -> false
        title != other.title -> false
        parts != other.parts -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + parts.hashCode()
        return result
    }

    override fun toString(): String = format("")

    fun getChapterCount(): Int {
        if (countDirty) {
            // Example: parts [Chapter, Volume with 3 chapters, Chapter] sum to 1 + 3 + 1 = 5.
            cachedChapterCount = parts.fastSumBy {
                when (it) {
                    is Volume -> it.chapterCount
                    is Chapter -> 1
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            countDirty = false
        }
        return cachedChapterCount
    }

    fun chapterAt(index: Int): Chapter {
        if (index < 0 || index >= getChapterCount()) {
            throw IndexOutOfBoundsException("Chapter at index $index not found, the chapCount of this book is ${getChapterCount()}")
        }

        if (chaptersDirty) {
            val chapters = ArrayList<Chapter>()
            parts.fastForEach {
                chapters.addAll(
                    when (it) {
                        is Volume -> ArrayList<Chapter>().apply {
                            // Takes the first chapterCount chapters of the volume by index.
                            repeat(it.chapterCount) { i -> add(it.chapters[i]) }
                        }

                        is Chapter -> listOf(it)
                        else -> throw NoWhenBranchMatchedException()
                    }
                )
            }
            chaptersDirty = false
            // Example: with the parts above, indexes 1 to 3 fall in the volume and index 4 is the
            // last chapter.
            allChapters = chapters
        }
        // allChapters is always assigned when chaptersDirty is cleared, so the error branch is
        // reached only if the field is set to null while the flag is false.
        return allChapters?.get(index) ?: error("Book.allChapters is null.")
    }

    companion object {
        @JvmField
        val CREATOR = BookCreator()
    }
}
