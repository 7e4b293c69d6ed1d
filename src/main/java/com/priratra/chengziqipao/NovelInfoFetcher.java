package com.priratra.chengziqipao;

import io.ktor.client.HttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

public final class NovelInfoFetcher extends o4.SuspendLambda implements Function2 {
    public final int kind;
    public final String bookUrl;

    public NovelInfoFetcher(String str, m4.Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.bookUrl = str;
    }

    @Override
    public final m4.Continuation create(Object obj, m4.Continuation continuation) {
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
        h5.CoroutineScope coroutineScope = (h5.CoroutineScope) obj;
        m4.Continuation continuation = (m4.Continuation) obj2;
        switch (i) {
            case 0:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(i4.Unit.INSTANCE);
            case 1:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(i4.Unit.INSTANCE);
            case 2:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(i4.Unit.INSTANCE);
            default:
                return ((NovelInfoFetcher) create(coroutineScope, continuation)).invokeSuspend(i4.Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = this.kind;
        String resolved = null;
        String url = this.bookUrl;
        switch (i) {
            case 0:
                i4.a_2.f(obj);
                HttpClient httpClient = ChapterCrawler.httpClient;
                return ChapterCrawler.loadChapterContent(url);
            case 1:
                i4.a_2.f(obj);
                HttpClient httpClient2 = ChapterCrawler.httpClient;
                List<ChapterLink> chapterList = ChapterCrawler.getChapterList(url);
                Iterable<ChapterLink> iterable = chapterList;
                ArrayList arrayList = new ArrayList(j4.t.b0(iterable, 10));
                Iterator<ChapterLink> it = iterable.iterator();
                int i2 = 0;
                while (it.hasNext()) {
                    Object next = it.next();
                    int i3 = i2 + 1;
                    if (i2 < 0) {
                        a.a_2.Y();
                        throw null;
                    }
                    ChapterLink chapterLink = (ChapterLink) next;
                    arrayList.add(new Episode(0, chapterLink.title, null, null, null, null, chapterLink.url, null, i2));
                    i2 = i3;
                }
                return arrayList;
            case 2:
                i4.a_2.f(obj);
                HttpClient httpClient3 = ChapterCrawler.httpClient;
                return ChapterCrawler.loadChapterContent(url);
            default:
                i4.a_2.f(obj);
                HttpClient httpClient4 = ChapterCrawler.httpClient;
                try {
                    c3.n document = ChapterCrawler.fetchDocument(url);
                    if (document != null) {
                        String ogImage = e5.q.V0(document.N("meta[property=og:image]").a("content")).toString();
                        if (!e5.q.u0(ogImage) && !e5.q.h0(ogImage, "nocover", false)) {
                            return ChapterCrawler.resolveUrl(url, ogImage);
                        }
                        c3.u image = (c3.n) j4.s.x0(document.N("div#bookimg img, div.bookimg img, div#fmimg img, div.bookinfo img, div.border_left img, div.pic img, div.img img, div.cover img, dt img, .info1 img, .info img, .panel-body img"));
                        String src;
                        if (image != null) {
                            src = image.a("data-original");
                            if (e5.q.u0(src)) {
                                src = null;
                            }
                            if (src != null) {
                                return src;
                            }
                        }
                        if (image != null) {
                            String absoluteOriginal = image.c("data-original");
                            if (e5.q.u0(absoluteOriginal)) {
                                absoluteOriginal = null;
                            }
                            if (absoluteOriginal != null) {
                                return ChapterCrawler.resolveUrl(url, absoluteOriginal);
                            }
                        }
                        if (image == null || e5.q.u0(src = image.a("src"))) {
                            src = null;
                        }
                        if (src == null) {
                            if (image != null) {
                                String absoluteSrc = image.c("src");
                                if (e5.q.u0(absoluteSrc)) {
                                    absoluteSrc = null;
                                }
                                if (absoluteSrc != null) {
                                    resolved = ChapterCrawler.resolveUrl(url, absoluteSrc);
                                }
                            }
                            if (resolved == null) {
                                return "";
                            }
                            return resolved;
                        }
                        return src;
                    }
                } catch (Exception unused) {
                }
                return "";
        }
    }
}
