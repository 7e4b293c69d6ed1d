/*
 * Represents one titled chapter as a list of text lines, which can sit directly in a Book or
 * inside a Volume.
 */
package book

import android.os.Parcel

class Chapter(val title: String, val lines: ArrayList<String>) : Node(), BookNode {

    constructor(title: String) : this(title, ArrayList())

    /**
     * Example: format("  ") on title "A" with lines ["x"] gives "  A\n    x". An empty title
     * prints as a placeholder.
     */
    override fun format(indent: String): String {
        return indent + (if (title.isEmpty()) "No title chapter" else title) + "\n" +
                lines.joinToString("\n") { indent + "  " + it }
    }

    /**
     * The title and lines are written before Node.writeToParcel runs, so the matching reader has
     * to read them in that order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeStringList(lines)
        super.writeToParcel(parcel, flags)
    }

    override fun equals(other: Any?): Boolean = when {
        this === other -> true
        other !is Chapter -> false
        title != other.title -> false
        lines != other.lines -> false
        else -> true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + lines.hashCode()
        return result
    }

    override fun toString(): String = format("")

    companion object {
        @JvmField
        val CREATOR = ChapterCreator()
    }
}
