/*
 * A Function2 over a Composer and a changed int that re-invokes one of two BookListRow composables
 * with the captured list, content lambda and metrics. Kind 0 calls BookstoreConfigCategoryNav, and
 * any other kind calls squareNav.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function2;

public final class RecomposeAdapter implements Function2 {

    public final int kind;
    public final List items;
    public final Function2 content;
    public final BookstoreMetrics scope;
    public final int flags;

    public RecomposeAdapter(List list, Function2 function, BookstoreMetrics metrics, int changedFlags, int kind) {
        this.kind = kind;
        this.items = list;
        this.content = function;
        this.scope = metrics;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        // The incoming changed argument is only checked for null. The captured flags are used
        // instead.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        switch (i) {
            case 0: {
                // Bit 0 of the captured flags is set and the result goes through
                // updateChangedFlags before being handed to the composable.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookListRow.BookstoreConfigCategoryNav(this.items, this.content, this.scope, composer, updateChangedFlags);
                break;
            }
            default: {
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookListRow.squareNav(this.items, this.content, this.scope, composer, updateChangedFlags1);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
