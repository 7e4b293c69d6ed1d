/*
 * Recomposition lambda that re-invokes one of two composable screens with the arguments captured
 * at creation. The constructor used fixes kind: the first builds kind 0, which redraws the
 * category screen, and the second builds kind 1, which redraws the search screen. Compose passes
 * the composer as the first argument, and the second is ignored.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;


public final class CategoryScreenUpdate implements Function2 {
    /** Selects which screen is recomposed. */
    public final int kind;
    public final BookRepository section;
    public final Function0 onBack;
    public final Function1 onSlugSelected;
    public final int changed;

    public CategoryScreenUpdate(BookRepository section, Function1 onSlugSelected, Function0 onBack, int changed) {
        this.kind = 0;
        this.section = section;
        this.onSlugSelected = onSlugSelected;
        this.onBack = onBack;
        this.changed = changed;
    }

    /**
     * Stores the no-argument tap in onBack and the book tap in onSlugSelected, so here the field
     * names do not describe the roles.
     */
    public CategoryScreenUpdate(BookRepository section, Function0 onAuthorsTap, Function1 onBookTap, int changed) {
        this.kind = 1;
        this.section = section;
        this.onBack = onAuthorsTap;
        this.onSlugSelected = onBookTap;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (kind) {
            case 0: {
                // Setting the low bit of changed before updateChangedFlags marks the restarted
                // call as forced, as Compose restart lambdas do.
                BookCard.CategoryScreen(section, (Function1)onSlugSelected, (Function0)onBack, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1));
                break;
            }
            default: {
                BookstoreScreenKt.SearchScreen(section, (Function0)onBack, (Function1)onSlugSelected, (Composer)p1, RecomposeScopeImplKt.updateChangedFlags(changed|1));
                break;
            }
        }
        return kotlin.Unit.INSTANCE;
    }
}
