package book

/**
 * A part of a book's contents: a Chapter or a Volume of chapters.
 */
interface BookNode {
    fun format(indent: String): String
}
