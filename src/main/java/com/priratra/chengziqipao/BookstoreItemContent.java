/*
 * Renders one lazy-list item of a bookstore tab: a banner built from the tab's banner config and
 * the first book of the list, followed by a vertical spacer. The variant chosen at construction
 * picks the banner: 0 gives BookstoreConfigImageBanner and any other value gives slimBanner. Both
 * branches otherwise run the same steps with the same captured tab, books, click callback and
 * metrics. invoke follows Compose's generated-lambda pattern: it receives the item scope, the
 * Composer and the changed flags, and returns Unit.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class BookstoreItemContent implements Function3 {
    /**
     * Selects which banner composable invoke calls; it does not change the arguments passed to it.
     */
    public final int variant;
    public final HomeConfigTab tab;
    public final List books;
    public final Function1 onBookClick;
    public final BookstoreMetrics uiState;

    public BookstoreItemContent(HomeConfigTab homeConfigTab, List list, Function1 function1, BookstoreMetrics bookstoreMetrics, int variant) {
        this.variant = variant;
        this.tab = homeConfigTab;
        this.books = list;
        this.onBookClick = function1;
        this.uiState = bookstoreMetrics;
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object scope, Object composerArg, Object changedArg) {
        int spacerHeight;
        switch (this.variant) {
            case 0: {
                LazyItemScope lazyItemScope = (LazyItemScope) scope;
                Composer composer = (Composer) composerArg;
                // Changed flags from Compose. (flags & 0x11) == 16 means the inputs are reported
                // unchanged and the call is not forced. For example, 16 lets the composer skip,
                // while 17 or 0 makes it run.
                int intValue = ((Integer) changedArg).intValue();
                // getClass() is only a null check on the scope, which is otherwise unused.
                lazyItemScope.getClass();
                if (composer.shouldExecute((intValue & 0x11) != 16, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(2121977864, intValue, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:688)");
                    }
                    HomeConfigBanner homeConfigBanner = this.tab.banner;
                    // firstOrNull gives null for an empty book list, so an empty list passes null
                    // to the banner rather than throwing.
                    BookSummary bookSummary = (BookSummary) kotlin.collections.CollectionsKt.firstOrNull(this.books);
                    // Derived from BookSummary's Compose stability marker shifted left by 3 into
                    // the flag bits the banner call reads; no other bits are set, so nothing is
                    // forced.
                    int bannerFlags = BookSummary.$stable << 3;
                    Function1 function1 = this.onBookClick;
                    BookstoreMetrics bookstoreMetrics = this.uiState;
                    BookListRow.BookstoreConfigImageBanner(homeConfigBanner, bookSummary, function1, bookstoreMetrics, composer, bannerFlags);
                    // Compact metrics tighten the gap below the banner to 14 dp instead of 18 dp.
                    if (bookstoreMetrics.compact) {
                        spacerHeight = 14;
                    } else {
                        spacerHeight = 18;
                    }
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(spacerHeight)), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipping, the previous output of this group is kept as is, and neither
                    // banner nor spacer is recomposed.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                LazyItemScope lazyItemScope = (LazyItemScope) scope;
                Composer composer = (Composer) composerArg;
                int intValue = ((Integer) changedArg).intValue();
                lazyItemScope.getClass();
                if (composer.shouldExecute((intValue & 0x11) != 16, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-620038017, intValue, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:651)");
                    }
                    HomeConfigBanner homeConfigBanner = this.tab.banner;
                    BookSummary bookSummary = (BookSummary) kotlin.collections.CollectionsKt.firstOrNull(this.books);
                    int bannerFlags = BookSummary.$stable << 3;
                    Function1 function1 = this.onBookClick;
                    BookstoreMetrics bookstoreMetrics = this.uiState;
                    // Same flow as variant 0, except that it draws the slim banner and uses a
                    // different trace key.
                    BookListRow.slimBanner(homeConfigBanner, bookSummary, function1, bookstoreMetrics, composer, bannerFlags);
                    if (bookstoreMetrics.compact) {
                        spacerHeight = 14;
                    } else {
                        spacerHeight = 18;
                    }
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion_2, Dp.constructor_impl(spacerHeight)), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }
}
