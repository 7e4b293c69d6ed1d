package com.priratra.chengziqipao;

/** A book the welfare page names (title, detail page URL, cover, author), as openRead opens it. */
public final class BookBrief {
    public final String title;
    public final String url;
    public final String coverUrl;
    public final String author;

    public BookBrief(String title, String url, String coverUrl, String author) {
        this.title = title;
        this.url = url;
        this.coverUrl = coverUrl;
        this.author = author;
    }
}
