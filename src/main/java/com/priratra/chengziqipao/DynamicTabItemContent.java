/*
 * Supplies the content of one lazy-list item on the bookstore tab; Compose invokes it with a
 * LazyItemScope, the Composer and change flags. The constructor used picks the card: mode 0
 * renders a ranking wide card, and mode 1 renders a horizontal recommend card titled from the
 * section. Both modes build a click action only when title is non-null. They remember a
 * TabActionLambda, so recompositions reuse it until onClick, section or title changes.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class DynamicTabItemContent implements Function3 {
    /**
     * Set only by the constructors: 0 by the one whose first argument is items, 1 by the one whose
     * first argument is section.
     */
    public final int mode;
    public final HomeConfigSection section;
    public final ArrayList items;
    public final Function1 onSelect;
    public final String title;
    public final CompactLayoutFlags navController;
    public final Function2 onClick;

    /**
     * This argument order selects mode 1.
     */
    public DynamicTabItemContent(HomeConfigSection section, ArrayList items, Function1 onSelect, String title, CompactLayoutFlags navController, Function2 onClick) {
        this.mode = 1;
        this.section = section;
        this.items = items;
        this.onSelect = onSelect;
        this.title = title;
        this.navController = navController;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object receiver, Object composer, Object changed) {
        int mode = this.mode;
        LazyItemScope lazyItemScope = (LazyItemScope) receiver;
        switch (mode) {
            case 0: {
                Composer $composer = (Composer) composer;
                int $dirty = (Integer) changed;
                // getClass acts as a null check on the receiver and throws NullPointerException if
                // it is null.
                lazyItemScope.getClass();
                // When the masked flags equal 16 (for example $dirty = 16), the first argument is
                // false; if the composer then declines, skipToGroupEnd reuses the previous output
                // instead of rebuilding the card.
                if ($composer.shouldExecute(($dirty & 0x11) != 16, $dirty & 1)) {
                    // Trace start and trace end are guarded by the same check, so they stay
                    // paired.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1111942756, $dirty,-1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:648)");
                    }
                    Function0 onClick;
                    String currentType = this.title;
                    if (currentType == null) {
                        // Each branch opens its own replace group with a distinct key, so the
                        // composer can tell the two branches apart when title turns null or back.
                        $composer.startReplaceGroup(-1196034380);
                        $composer.endReplaceGroup();
                        onClick = null;
                    } else {
                        $composer.startReplaceGroup(-1196034379);
                        boolean changedOnClick = $composer.changed(this.onClick);
                        HomeConfigSection config = this.section;
                        boolean changedSection = $composer.changedInstance(config);
                        boolean changedType = $composer.changed(currentType);
                        Object rememberedValue = $composer.rememberedValue();
                        // A new action is built when any of the three inputs changed or nothing is
                        // stored yet. Otherwise the stored instance is reused, so the card
                        // receives a stable lambda across recompositions.
                        if ((changedOnClick | changedSection | changedType) || rememberedValue == Composer.Companion.getEmpty()) {
                            rememberedValue = new TabActionLambda(this.onClick,config,currentType,0);
                            $composer.updateRememberedValue(rememberedValue);
                        }
                        onClick = (Function0) rememberedValue;
                        $composer.endReplaceGroup();
                    }
                    // onClick is null here whenever title is null.
                    BookListRow.bookstoreRankingWideCard(this.items,this.onSelect,this.navController,onClick,$composer,0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default: {
                Composer $composer = (Composer) composer;
                int $dirty = (Integer) changed;
                lazyItemScope.getClass();
                if ($composer.shouldExecute(($dirty & 0x11) != 16, $dirty & 1)) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(121552796, $dirty,-1, "com.priratra.chengziqipao.BookstoreDynamicTab.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BookstoreScreen.kt:653)");
                    }
                    String aboveTitle = "完结推荐";
                    HomeConfigSection config = this.section;
                    // The heading falls back to the fixed default when section is null or its
                    // title is null.
                    if (config != null) {
                        String computedTitle = config.title;
                        aboveTitle = computedTitle != null ? computedTitle : "完结推荐";
                    }
                    Function0 onClick;
                    String currentType = this.title;
                    if (currentType == null) {
                        $composer.startReplaceGroup(522030646);
                        $composer.endReplaceGroup();
                        onClick = null;
                    } else {
                        $composer.startReplaceGroup(522030647);
                        boolean changedOnClick = $composer.changed(this.onClick);
                        HomeConfigSection currentConfig = this.section;
                        boolean changedSection = $composer.changedInstance(currentConfig);
                        boolean changedType = $composer.changed(currentType);
                        Object rememberedValue = $composer.rememberedValue();
                        if ((changedOnClick | changedSection | changedType) || rememberedValue == Composer.Companion.getEmpty()) {
                            // Same remember rule as mode 0, except the action is built with 2 as
                            // its last argument instead of 0.
                            rememberedValue = new TabActionLambda(this.onClick,currentConfig,currentType,2);
                            $composer.updateRememberedValue(rememberedValue);
                        }
                        onClick = (Function0) rememberedValue;
                        $composer.endReplaceGroup();
                    }
                    // The fourth argument is passed as null.
                    BookListRow.renderHorizontalRecommendCard(aboveTitle,this.items,this.onSelect,null,onClick,this.navController,$composer,0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    $composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
        }
    }

    /**
     * This argument order selects mode 0.
     */
    public DynamicTabItemContent(ArrayList items, Function1 onSelect, CompactLayoutFlags navController, String title, Function2 onClick, HomeConfigSection section) {
        this.mode = 0;
        this.items = items;
        this.onSelect = onSelect;
        this.navController = navController;
        this.title = title;
        this.onClick = onClick;
        this.section = section;
    }
}
