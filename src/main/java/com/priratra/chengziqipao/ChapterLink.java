package com.priratra.chengziqipao;

import androidx.compose.animation.core.c;
import androidx.compose.runtime.collection.a_2;

public final class ChapterLink {
    public final String title;
    public final String url;

    public ChapterLink(String title, String url) {
        this.title = title;
        this.url = url;
    }

    /**
     * Two links are equal only when both title and url match. A null title or url throws here.
     */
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
        // Folds both fields into the hash, in step with equals.
        return c.e(this.title.hashCode() * 31, 31, this.url);
    }

    public final String toString() {
        // content=null is fixed text, not a field.
        return a_2.o("Chapter(title=", this.title, ", url=", this.url, ", content=null)");
    }
}
