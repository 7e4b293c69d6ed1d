/*
 * Renders one home-config section as an item of a lazy list. It looks up the section's items in
 * sectionMap by section id and builds display rows with ShelfScreen.buildRows, passing the items
 * list, the shared seenKeys set and the fixed argument 5. It then adds the flattened rows to
 * seenKeys. A refresh action bound to onSectionChange and the section is remembered across
 * recompositions and passed, together with the rows, to ShelfScreen.renderRows.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class BookstoreTabSectionContent implements Function3 {
    /**
     * Maps a section id to its item list; an id with no entry is treated as an empty list.
     */
    public final Map sectionMap;
    public final HomeConfigSection section;
    public final List items;
    /**
     * Shared across sections and mutated during composition. Each invocation adds this section's
     * row entries, so later buildRows calls receive a set that already contains them.
     */
    public final LinkedHashSet seenKeys;
    public final Function1 onItemSelect;
    public final BookstoreMetrics metrics;
    public final Function1 onSectionChange;

    public BookstoreTabSectionContent(Map sectionMap, HomeConfigSection section, List items, LinkedHashSet seenKeys, Function1 onItemSelect, BookstoreMetrics metrics, Function1 onSectionChange) {
        this.sectionMap = sectionMap;
        this.section = section;
        this.items = items;
        this.seenKeys = seenKeys;
        this.onItemSelect = onItemSelect;
        this.metrics = metrics;
        this.onSectionChange = onSectionChange;
    }

    @Override
    public final Object invoke(Object lazyItemScope, Object composer, Object obj) {
        invoke((LazyItemScope) lazyItemScope, (Composer) composer, ((Number) obj).intValue());
        return kotlin.Unit.INSTANCE;
    }

    public final void invoke(LazyItemScope lazyItemScope, Composer composer, int i) {
        lazyItemScope.getClass();
        // The composer runs the body unless bit 0 and the (i & 17) == 16 pattern allow skipping.
        // When skipping is allowed, the group is skipped as a whole.
        if (composer.shouldExecute((i & 17) != 16, i & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1934651232, i, -1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:673)");
            }
            HomeConfigSection homeConfigSection = this.section;
            List sectionItems = (List) sectionMap.get(homeConfigSection.id);
            if (sectionItems == null) {
                sectionItems = CollectionsKt.emptyList();
            }
            List list = this.items;
            LinkedHashSet linkedHashSet = this.seenKeys;
            // Rows are rebuilt on every composition of this item; they are not remembered.
            ArrayList buildRows = ShelfScreen.buildRows(sectionItems, list, linkedHashSet, 5);
            CollectionsKt.addAll(linkedHashSet, (Iterable) ShelfScreen.flatten(buildRows));
            boolean refreshable = homeConfigSection.refreshable;
            Function1 function1 = this.onSectionChange;
            // The action is rebuilt only when the callback or the section instance changes;
            // otherwise the same Function0 is reused, so renderRows sees a stable argument.
            boolean changed = composer.changed(function1) | composer.changedInstance(homeConfigSection);
            Object rememberedValue = composer.rememberedValue();
            if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = new HomeSectionAction(function1, homeConfigSection, 0);
                composer.updateRememberedValue(rememberedValue);
            }
            ShelfScreen.renderRows(buildRows, this.onItemSelect, this.metrics, refreshable, (Function0) rememberedValue, composer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
