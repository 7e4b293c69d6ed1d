/*
 * Restart lambda that re-runs StatusText.showHomeScreen with the repository, callbacks, header,
 * logger and salt captured at construction, passing along the Composer it is given.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TabContentComposable implements Function2 {
    public final BookRepository screenState;
    public final Function1 onItemClick;
    public final Function1 onAction;
    public final Function2 header;
    public final Function1 onSearch;
    public final EventLogger listState;
    public final long salt;
    public final int changedFlags;

    public TabContentComposable(BookRepository dataSource, Function1 onItemClick, Function1 onAction, Function2 header, Function1 onSearch, EventLogger eventLogger, long salt, int changedFlags) {
        this.screenState = dataSource;
        this.onItemClick = onItemClick;
        this.onAction = onAction;
        this.header = header;
        this.onSearch = onSearch;
        this.listState = eventLogger;
        this.salt = salt;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        ((Integer) changed).getClass();
        // Sets bit 0, Compose's force flag, on the stored flags before updateChangedFlags adjusts
        // them for a restart, so showHomeScreen is not skipped.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        StatusText.showHomeScreen(this.screenState, this.onItemClick, this.onAction, this.header, this.onSearch, this.listState, this.salt, (Composer) composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}
