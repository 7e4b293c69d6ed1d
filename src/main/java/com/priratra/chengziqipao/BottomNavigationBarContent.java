/*
 * Fills a navigation bar row with one NavigationBarItem per MainTab in items. A tab is selected
 * when it is the same constant as selectedItem. Each item gets a remembered click action built
 * from onItemSelect and the tab, plus icon and label content from NavLabelLambda variants 0 and 1.
 * Selected icons and text use selectedColor, unselected ones use unselectedColor, and the
 * indicator is transparent.
 */
package com.priratra.chengziqipao;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.NavigationBarItemDefaults;
import androidx.compose.material3.NavigationBarKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.graphics.Color;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class BottomNavigationBarContent implements Function3 {
    public final List items;
    public final MainTab selectedItem;
    public final Function1 onItemSelect;
    public final long selectedColor;
    public final long unselectedColor;

    public BottomNavigationBarContent(List items, MainTab selectedItem, Function1 onItemSelect, long selectedColor, long unselectedColor) {
        this.items = items;
        this.selectedItem = selectedItem;
        this.onItemSelect = onItemSelect;
        this.selectedColor = selectedColor;
        this.unselectedColor = unselectedColor;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        invoke((RowScope) obj, (Composer) obj2, ((Number) obj3).intValue());
        return kotlin.Unit.INSTANCE;
    }

    /**
     * When the caller left the rowScope bits empty ((i & 6) == 0), dirty records 4 if the composer
     * saw rowScope change and 2 if it did not. Otherwise the caller's bits are kept as they are.
     */
    public final void invoke(RowScope rowScope, Composer composer, int i) {
        int scopeFlag;
        int dirty;
        rowScope.getClass();
        if ((i & 6) == 0) {
            if (composer.changed(rowScope)) {
                scopeFlag = 4;
                dirty = scopeFlag | i;
            } else {
                scopeFlag = 2;
                dirty = scopeFlag | i;
            }
        } else {
            dirty = i;
        }
        // Rendering is skipped only when the 19-mask bits equal 18 and bit 0 allows it.
        if (composer.shouldExecute((dirty & 19) != 18, dirty & 1)) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1409012359, dirty, -1, "com.priratra.chengziqipao.BottomNavigationBar.<anonymous> (AppScaffold.kt:1803)");
            }
            for (MainTab mainTab : (List<MainTab>) items) {
                // MainTab has ordinal(), so it is an enum and == compares constants.
                final boolean selected = this.selectedItem == mainTab;
                final Function1 function1 = this.onItemSelect;
                // The click action is rebuilt when the callback or the tab's ordinal changes.
                // Example: if the same callback is passed again for the same tab, the stored
                // action is reused.
                boolean changed = composer.changed(function1) | composer.changed(mainTab.ordinal());
                Object rememberedValue = composer.rememberedValue();
                if (changed || rememberedValue == Composer.Companion.getEmpty()) {
                    rememberedValue = new androidx.compose.animation.core.b(function1, mainTab, 8);
                    composer.updateRememberedValue(rememberedValue);
                }
                // The icon and the label share NavLabelLambda and differ only in its last
                // argument. Both capture selected, so they redraw when the selection moves.
                ComposableLambda iconLambda = ComposableLambdaKt.rememberComposableLambda(769346659, true, new NavLabelLambda(mainTab, selected, 0), composer, 54);
                ComposableLambda labelLambda = ComposableLambdaKt.rememberComposableLambda(2105958592, true, new NavLabelLambda(mainTab, selected, 1), composer, 54);
                NavigationBarItemDefaults navigationBarItemDefaults = NavigationBarItemDefaults.INSTANCE;
                long transparent = Color.Companion.getTransparent_0d7_KjU();
                long selectedColor = this.selectedColor;
                long unselectedColor = this.unselectedColor;
                // (dirty & 14) forwards the rowScope change bits. Default mask 344 sets bits 3, 4,
                // 6 and 8, so modifier, enabled, alwaysShowLabel and interactionSource take their
                // defaults, and the null and false passed for them are not used. In the colors
                // call, mask 96 leaves both disabled colors at their defaults.
                NavigationBarKt.NavigationBarItem(rowScope, selected, (Function0) rememberedValue, (Function2) iconLambda, null, false, (Function2) labelLambda, false, navigationBarItemDefaults.colors_69fazGs(selectedColor, selectedColor, transparent, unselectedColor, unselectedColor, 0L, 0L, composer, 12610998, 96), null, composer, (dirty & 14) | 1575936, 344);
            }
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
