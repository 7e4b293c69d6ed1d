/*
 * Click action for the bookshelf tab menu. It selects a tab, closes the menu and logs a click
 * event. Mode 0 selects tab 0 and logs NOVEL_FAVORITE; every other mode selects tab 1 and logs
 * NOVEL_HISTORY.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class BookshelfTabAction implements Function0 {
    public final int mode;
    public final EventLogger navigator;
    public final MutableState tabIndex;
    public final MutableState showMenu;

    public BookshelfTabAction(EventLogger navigator, MutableState tabIndex, MutableState showMenu, int mode) {
        this.mode = mode;
        this.navigator = navigator;
        this.tabIndex = tabIndex;
        this.showMenu = showMenu;
    }

    @Override
    public final Object invoke() {
        int i = this.mode;
        EventLogger eventLogger = this.navigator;
        MutableState<Integer> tabIndex2 = this.tabIndex;
        switch (i) {
            case 0:
                tabIndex2.setValue(0);
                // The menu is closed in both branches, so picking a tab always dismisses it.
                this.showMenu.setValue(false);
                // trackUserClick is static; getClass() only makes a null navigator throw
                // NullPointerException.
                eventLogger.getClass();
                EventLogger.trackUserClick(EventName.NOVEL_FAVORITE, TrackingContext.BOOKSHELF, "书架", "书架");
                break;
            default:
                tabIndex2.setValue(1);
                this.showMenu.setValue(false);
                eventLogger.getClass();
                EventLogger.trackUserClick(EventName.NOVEL_HISTORY, TrackingContext.BOOKSHELF, "最近阅读", "历史");
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
