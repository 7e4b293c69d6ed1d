/*
 * Immutable pair of a chapter title and URL. Equality and hashing use both strings, and toString
 * prints content=null on every call because no content is stored.
 */
package com.priratra.chengziqipao;

public final class ChapterLink {
    public final String title;
    public final String url;

    public ChapterLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChapterLink)) {
            return false;
        }
        ChapterLink chapterLink = (ChapterLink) obj;
        if (this.title.equals(chapterLink.title) && this.url.equals(chapterLink.url)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Multiplies by 31 once more after adding the URL hash; for example, title hash 1 and URL
        // hash 2 give (31 + 2) * 31 = 1023.
        return (this.title.hashCode() * 31 + this.url.hashCode()) * 31;
    }

    public final String toString() {
        return "Chapter(title=" + this.title + ", url=" + this.url + ", content=null)";
    }
}
