package com.priratra.chengziqipao;

public final class WelfareBookMeta {
    public final String author;
    public final String coverUrl;
    public final String description;
    public final String title;
    public final String url;

    public WelfareBookMeta(String title, String url, String coverUrl, String author, String description) {
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.author = author;
        this.description = description;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof WelfareBookMeta)) {
            return false;
        }
        WelfareBookMeta welfareBookMeta = (WelfareBookMeta) other;
        return this.title.equals(welfareBookMeta.title) && this.url.equals(welfareBookMeta.url) && this.coverUrl.equals(welfareBookMeta.coverUrl) && this.author.equals(welfareBookMeta.author) && this.description.equals(welfareBookMeta.description);
    }

    @Override
    public final int hashCode() {
        int hash = androidx.compose.animation.core.c.e(androidx.compose.animation.core.c.e(androidx.compose.animation.core.c.e(this.title.hashCode()
                * 31, 31, this.url), 31, this.coverUrl), 31, this.author);
        return this.description.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = androidx.compose.runtime.collection.a_2.u("WelfareBookMeta(title=", this.title, ", url=", this.url,
                ", coverUrl=");
        androidx.recyclerview.widget.a_2.C(builder, this.coverUrl, ", author=", this.author, ", description=");
        return android.support.v4.media.a_2.o(builder, this.description, ")");
    }
}
