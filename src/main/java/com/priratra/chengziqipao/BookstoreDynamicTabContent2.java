/*
 * Supplies the body of one lazy-list item in a Compose bookstore tab: a category navigation block
 * built from the tab's category items, followed by a vertical gap. The kind fixed at construction
 * picks the navigation composable and the trace key: kind 1 uses squareNav, and kind 0 and every
 * other value use BookstoreConfigCategoryNav. The content callback and metrics go straight to the
 * navigation composable, and the gap height follows the metrics' compact flag.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BookstoreDynamicTabContent2 implements Function3 {
    /**
     * Fixed at construction and read on every invoke, so one instance always draws the same
     * layout.
     */
    public final int kind;
    public final HomeConfigTab tab;
    public final Function2 content;
    public final BookstoreMetrics config;

    public BookstoreDynamicTabContent2(HomeConfigTab tab, Function2 content, BookstoreMetrics config, int i) {
        this.kind = i;
        this.tab = tab;
        this.content = content;
        this.config = config;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = kind;
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        // The third argument is the Compose change bitmask for this lambda.
        int intValue = (Integer) obj3;
        switch (i) {
            case 0:
                lazyItemScope.getClass();
                // The body runs unless the mask's bits 0 and 4 read exactly 16 (bit 4 set, bit 0
                // clear), in which case Compose may skip it; for example mask 16 gives false and
                // may skip, while mask 17 gives true and runs.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    // The trace start and end calls fire only while a composition trace is being
                    // recorded, and they must stay paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1149726207, intValue, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:691)");
                    }
                    BookListRow.BookstoreConfigCategoryNav(this.tab.categoryNav.items, this.content, this.config, composer, 0);
                    // The gap after the navigation block is 14 dp when the config is compact and
                    // 18 dp otherwise.
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(this.config.compact ? 14 : 18)), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // Skipping keeps the UI already emitted for this group instead of redrawing
                    // it.
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            case 1:
                lazyItemScope.getClass();
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-2129053345, intValue, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:664)");
                    }
                    // Kind 1 draws the square navigation composable in place of the config
                    // category nav.
                    BookListRow.squareNav(this.tab.categoryNav.items, this.content, this.config, composer, 0);
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(this.config.compact ? 14 : 18)), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                lazyItemScope.getClass();
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(947602375, intValue, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:678)");
                    }
                    // The default branch draws the same thing as kind 0 and differs only in its
                    // trace key.
                    BookListRow.BookstoreConfigCategoryNav(this.tab.categoryNav.items, this.content, this.config, composer, 0);
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(this.config.compact ? 14 : 18)), composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }
}
