/*
 * Supplies lazy-list item bodies for two home layouts, and the constructor used decides which one.
 * Kind 0 draws a gap sized by the metrics, then the weekly-must-read row for the items, with a
 * remembered action built from onMore and the section. Kind 1 draws a section module titled by a
 * book item, with a remembered action built from a two-argument callback and that item. The fields
 * are typed loosely so one class can hold either shape, and each branch casts them back, so the
 * kind must match the constructor.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class HomeSectionContent implements Function3 {
    /**
     * Set to 0 by the section constructor and to 1 by the book-item constructor; it decides which
     * casts invoke applies.
     */
    public final int kind;
    /**
     * Holds BookstoreMetrics for kind 0 and a BookItem for kind 1.
     */
    public final Object config;
    public final List items;
    public final Function1 onSelect;
    /**
     * Holds a HomeConfigSection for kind 0 and a Function2 for kind 1.
     */
    public final Object section;
    public final Function1 onMore;

    public HomeSectionContent(BookstoreMetrics config, ArrayList items, Function1 onSelect, HomeConfigSection section, Function1 onMore) {
        this.kind = 0;
        this.config = config;
        this.items = items;
        this.onSelect = onSelect;
        this.section = section;
        this.onMore = onMore;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        int i = kind;
        LazyItemScope lazyItemScope = (LazyItemScope) obj;
        Composer composer = (Composer) obj2;
        int intValue = (Integer) obj3;
        switch (i) {
            case 0:
                lazyItemScope.getClass();
                // The item body runs unless bits 0 and 4 of the mask read exactly 16, in which
                // case Compose may skip it.
                if (composer.shouldExecute((intValue & 17) != 16, intValue & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1348990134, intValue, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:655)");
                    }
                    SpacerKt.Spacer(SizeKt.height_3ABfNKs(Modifier.Companion, Dp.constructor_impl(((BookstoreMetrics) this.config).compact ? 14 : 18)), composer, 0);
                    HomeConfigSection homeConfigSection = (HomeConfigSection) this.section;
                    // The section's refreshable flag is passed through to the row.
                    boolean z = homeConfigSection.refreshable;
                    Function1 function1 = this.onMore;
                    // The action is rebuilt only when onMore or the section instance has changed,
                    // or when nothing is remembered yet; otherwise the stored one is reused, so
                    // the row gets the same Function0 across recompositions.
                    boolean zChanged = composer.changed(function1) | composer.changedInstance(homeConfigSection);
                    Object objRememberedValue = composer.rememberedValue();
                    if (zChanged || objRememberedValue == Composer.Companion.getEmpty()) {
                        objRememberedValue = new HomeSectionAction(function1, homeConfigSection, 2);
                        composer.updateRememberedValue(objRememberedValue);
                    }
                    // The cast back to ArrayList holds because the kind-0 constructor accepts only
                    // an ArrayList.
                    BookListRow.weeklyMustRead((ArrayList) this.items, this.onSelect, (BookstoreMetrics) this.config, z, (Function0) objRememberedValue, composer, 0);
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
                        ComposerKt.traceEventStart(606475346, intValue, -1, "com.priratra.chengziqipao.HomeContent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (HomeScreen.kt:464)");
                    }
                    BookItem bookItem = (BookItem) this.config;
                    String str = bookItem.title;
                    Function2 function2 = (Function2) this.section;
                    // Uses the same remember pattern, keyed on the callback and the book item.
                    boolean zChanged2 = composer.changed(function2) | composer.changed(bookItem);
                    Object objRememberedValue2 = composer.rememberedValue();
                    if (zChanged2 || objRememberedValue2 == Composer.Companion.getEmpty()) {
                        objRememberedValue2 = new androidx.compose.animation.core.b(function2, bookItem, 11);
                        composer.updateRememberedValue(objRememberedValue2);
                    }
                    // The book item's title heads the module, and onSelect and onMore pass through
                    // unchanged.
                    BookstoreRepository.showSectionModule(str, (List) this.items, (Function0) objRememberedValue2, this.onSelect, this.onMore, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
        }
    }

    /**
     * Fills the same fields in a different arrangement, with the Function2 stored in section and
     * the book item in config.
     */
    public HomeSectionContent(BookItem bookItem, List list, Function2 function2, Function1 function1, Function1 function12) {
        this.kind = 1;
        this.config = bookItem;
        this.items = list;
        this.section = function2;
        this.onSelect = function1;
        this.onMore = function12;
    }
}
