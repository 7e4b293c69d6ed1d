/*
 * Draws one page of a Compose pager of image banners. For each page index it takes that entry from
 * banners and passes it to BookstoreScreenKt.ConfigImageBanner, so every page shares the same
 * book, click callback and metrics object. Compose change flags decide whether the page is drawn
 * again or skipped.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.pager.PagerScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class BannerCarouselItem implements Function4 {
    public final ArrayList banners;
    public final BookSummary book;
    public final Function1 onBannerClick;
    public final BookstoreMetrics navigation;

    public BannerCarouselItem(ArrayList arrayList, BookSummary bookSummary, Function1 function1, BookstoreMetrics bookstoreMetrics) {
        this.banners = arrayList;
        this.book = bookSummary;
        this.onBannerClick = function1;
        this.navigation = bookstoreMetrics;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        PagerScope pagerScope = (PagerScope) obj;
        int page = (Integer) obj2;
        Composer composer = (Composer) obj3;
        int changedFlags = (Integer) obj4;
        pagerScope.getClass();
        // When the caller has not already reported on the page argument, compare it with the last
        // value: 32 means changed, 16 means unchanged.
        if ((changedFlags & 0x30) == 0) {
            changedFlags |= composer.changed(page) ? 32 : 16;
        }
        // Skipping is possible only when the masked flags equal 144 (bits 0x80 and 0x10 set, bit 1
        // clear). For example, incoming flags 0 with an unchanged page give 16, so the page is
        // still drawn.
        if (composer.shouldExecute((changedFlags & 0x91) != 144, changedFlags & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1705158869, changedFlags, -1, "com.priratra.chengziqipao.BookstoreConfigImageBannerCarousel.<anonymous> (BookstoreScreen.kt:924)");
            }
            // page must be below banners.size(), or get throws IndexOutOfBoundsException.
            HomeConfigBanner homeConfigBanner = (HomeConfigBanner) this.banners.get(page);
            int i = BookSummary.$stable;
            int i3 = i << 3;
            BookstoreScreenKt.ConfigImageBanner(homeConfigBanner, this.book, this.onBannerClick, this.navigation, composer, i3);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
