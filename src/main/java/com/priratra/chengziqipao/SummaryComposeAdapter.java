/*
 * A Function2 over a Composer and a changed int that re-invokes BookListRow.imageBannerCarousel
 * with the captured list, summary, selection callback and metrics.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SummaryComposeAdapter implements Function2 {

    public final int kind;
    public final List items;
    public final BookSummary summary;
    public final Function1 onSelect;
    public final BookstoreMetrics scope;
    public final int flags;

    public SummaryComposeAdapter(List list, BookSummary bookSummary, Function1 function1, BookstoreMetrics metrics, int changedFlags, int kind) {
        this.kind = kind;
        this.items = list;
        this.summary = bookSummary;
        this.onSelect = function1;
        this.scope = metrics;
        this.flags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int i = this.kind;
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // Both branches make the same call with the same arguments, so every kind value ends up in
        // imageBannerCarousel.
        switch (i) {
            case 0: {
                // The captured flags get bit 0 set and go through updateChangedFlags before the
                // call.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookListRow.imageBannerCarousel(this.items, this.summary, this.onSelect, this.scope, composer, updateChangedFlags);
                break;
            }
            default: {
                int updateChangedFlags1 = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                BookListRow.imageBannerCarousel(this.items, this.summary, this.onSelect, this.scope, composer, updateChangedFlags1);
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
