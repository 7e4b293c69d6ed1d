/*
 * Runs one of four network jobs for a book or chapter URL as a coroutine body chosen by kind.
 * Kinds 0 and 2 load chapter content, and kind 1 turns the crawled chapter list into numbered
 * Episode objects. Any other kind looks for a cover image URL in the fetched page. create copies
 * the URL and kind into a new instance, and invoke runs that instance's invokeSuspend with Unit.
 */
package com.priratra.chengziqipao;

import io.ktor.client.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class NovelInfoFetcher extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * 0, 1 and 2 select their own case; create turns every other value into 3, the cover lookup.
     */
    public final int kind;
    public final String bookUrl;

    public NovelInfoFetcher(String str, kotlin.coroutines.Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.bookUrl = str;
    }

    /**
     * Each branch rebuilds the fetcher with the same URL, so a reused instance never carries state
     * between runs.
     */
    @Override
    public final kotlin.coroutines.Continuation create(Object obj, kotlin.coroutines.Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new NovelInfoFetcher(this.bookUrl, continuation, 0);
            case 1:
                return new NovelInfoFetcher(this.bookUrl, continuation, 1);
            case 2:
                return new NovelInfoFetcher(this.bookUrl, continuation, 2);
            default:
                return new NovelInfoFetcher(this.bookUrl, continuation, 3);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) obj;
        kotlin.coroutines.Continuation continuation = (kotlin.coroutines.Continuation) obj2;
        switch (i) {
            case 0:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 1:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            case 2:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
            default:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(kotlin.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        String resolved = null;
        String url = this.bookUrl;
        switch (i) {
            case 0:
                // A failed resume value is thrown before the request; every case starts with this
                // check.
                kotlin.ResultKt.throwOnFailure(obj);
                HttpClient httpClient = ChapterCrawler.httpClient;
                return ChapterCrawler.loadChapterContent(url);
            case 1:
                kotlin.ResultKt.throwOnFailure(obj);
                HttpClient httpClient2 = ChapterCrawler.httpClient;
                List<ChapterLink> chapterList = ChapterCrawler.getChapterList(url);
                Iterable<ChapterLink> iterable = chapterList;
                // Capacity comes from collectionSizeOrDefault, which gives the list's size here,
                // or 10 when the iterable is not a Collection.
                ArrayList arrayList = new ArrayList(kotlin.collections.CollectionsKt.collectionSizeOrDefault(iterable, 10));
                Iterator<ChapterLink> it = iterable.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int i3 = i2 + 1;
                    // Guards the index against wrapping negative after Int.MAX_VALUE entries by
                    // throwing.
                    if (i2 < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    ChapterLink chapterLink = (ChapterLink) next;
                    // Keeps each link's title and URL and passes the zero-based position last, so
                    // the third chapter gets 2.
                    arrayList.add(new Episode(0, chapterLink.title, null, null, null, null, chapterLink.url, null, i2));
                    i2 = i3;
                }
                return arrayList;
            case 2:
                kotlin.ResultKt.throwOnFailure(obj);
                HttpClient httpClient3 = ChapterCrawler.httpClient;
                return ChapterCrawler.loadChapterContent(url);
            default:
                kotlin.ResultKt.throwOnFailure(obj);
                HttpClient httpClient4 = ChapterCrawler.httpClient;
                // Any Exception during the lookup ends in the empty string at the bottom rather
                // than propagating.
                try {
                    org.jsoup.nodes.Document document = ChapterCrawler.fetchDocument(url);
                    if (document != null) {
                        // The og:image meta value wins if, after trimming, it is not blank and
                        // does not contain "nocover" (case-sensitive). It is resolved against the
                        // book URL.
                        String ogImage = kotlin.text.StringsKt.trim((CharSequence) document.select("meta[property=og:image]").attr("content")).toString();
                        if (!kotlin.text.StringsKt.isBlank(ogImage) && !kotlin.text.StringsKt.contains(ogImage, "nocover", false)) {
                            return ChapterCrawler.resolveUrl(url, ogImage);
                        }
                        // Otherwise the first element matching any listed cover selector, in
                        // document order, is used.
                        org.jsoup.nodes.Element image = (org.jsoup.nodes.Element) kotlin.collections.CollectionsKt.firstOrNull((java.util.List) document.select("div#bookimg img, div.bookimg img, div#fmimg img, div.bookinfo img, div.border_left img, div.pic img, div.img img, div.cover img, dt img, .info1 img, .info img, .panel-body img"));
                        String src;
                        if (image != null) {
                            // Attributes are tried in this order: raw data-original, absolute
                            // data-original, raw src, absolute src. The first non-blank one is
                            // resolved against the book URL.
                            src = image.attr("data-original");
                            if (kotlin.text.StringsKt.isBlank(src)) {
                                src = null;
                            }
                            if (src != null) {
                                return ChapterCrawler.resolveUrl(url, src);
                            }
                        }
                        if (image != null) {
                            String absoluteOriginal = image.absUrl("data-original");
                            if (kotlin.text.StringsKt.isBlank(absoluteOriginal)) {
                                absoluteOriginal = null;
                            }
                            if (absoluteOriginal != null) {
                                return ChapterCrawler.resolveUrl(url, absoluteOriginal);
                            }
                        }
                        if (image == null || kotlin.text.StringsKt.isBlank(src = image.attr("src"))) {
                            src = null;
                        }
                        if (src == null) {
                            if (image != null) {
                                String absoluteSrc = image.absUrl("src");
                                if (kotlin.text.StringsKt.isBlank(absoluteSrc)) {
                                    absoluteSrc = null;
                                }
                                if (absoluteSrc != null) {
                                    resolved = ChapterCrawler.resolveUrl(url, absoluteSrc);
                                }
                            }
                            // No usable attribute on the image, or no image at all, gives the
                            // empty string.
                            if (resolved == null) {
                                return "";
                            }
                            return resolved;
                        }
                        return ChapterCrawler.resolveUrl(url, src);
                    }
                } catch (Exception unused) {
                }
                return "";
        }
    }
}
