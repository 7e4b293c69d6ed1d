/*
 * An immutable value holding a book's title, url, cover url, author and description, with
 * value-based equality, hashing and a readable string form.
 */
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
        // Two instances are equal only when all five strings match by String.equals.
        return this.title.equals(welfareBookMeta.title) && this.url.equals(welfareBookMeta.url) && this.coverUrl.equals(welfareBookMeta.coverUrl) && this.author.equals(welfareBookMeta.author) && this.description.equals(welfareBookMeta.description);
    }

    @Override
    public final int hashCode() {
        // The hash folds title, url, coverUrl and author with a factor of 31 and adds description
        // last. For example, if every field hashed to 1: 1*31+1=32, 32*31+1=993, 993*31+1=30784,
        // and 30784*31+1=954305.
        int hash = (this.author.hashCode() + (this.coverUrl.hashCode() + (this.url.hashCode() + this.title.hashCode()
                * 31) * 31) * 31) * 31;
        return this.description.hashCode() + hash;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("WelfareBookMeta(title=").append(this.title).append(", url=").append(this.url)
                .append(", coverUrl=");
        builder.append(this.coverUrl).append(", author=").append(this.author).append(", description=");
        return builder.append(this.description).append(")").toString();
    }
}
