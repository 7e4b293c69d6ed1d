package book

/**
 * The top of a book tree (Book).
 */
interface BookRoot
