/*
 * Re-runs a book entry composable when Compose recomposes it. The instance keeps the arguments of
 * the first call plus its changed flags v. invoke receives the Composer and an Integer, then calls
 * StatusText.showBookGridItem or BookListRow.BookListItem again with those same stored arguments.
 * kind picks the target, and v is adjusted the same way on both paths before it is passed as the
 * changed mask.
 */
package com.priratra.chengziqipao;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

// 重组时重新调用书目组件
    public final class BookSmallCoverUpdateScope implements Function2 {
        public final int kind;
        public final BookSummary summary;
        public final Modifier modifier;
        public final Function1 onClick;
        public final BookstoreMetrics metrics;
        public final int v;

        public BookSmallCoverUpdateScope(int v, int kind, Modifier modifier, BookSummary summary, BookstoreMetrics metrics, Function1 onClick) {
            this.kind = kind;
            this.summary = summary;
            this.modifier = modifier;
            this.onClick = onClick;
            this.metrics = metrics;
            this.v = v;
        }

        @Override
        public final Object invoke(Object obj, Object obj2) {
            int kind = this.kind;
            // kind 0 redraws the grid cell (showBookGridItem, the bookstore grid's cell); any other kind redraws BookListItem.
            if (kind == 0) {
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                // Bit 0 of v is set before updateChangedFlags, so the mask passed down differs
                // from the one stored at construction. The Integer argument unboxed just above is
                // only cast and otherwise not used, so a non-Integer throws ClassCastException.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.v | 1);
                BookSummary it = this.summary;
                Modifier modifier = this.modifier;
                BookstoreMetrics metrics = this.metrics;
                StatusText.showBookGridItem(it, modifier, this.onClick, this.onClick, composer, updateChangedFlags);
                return kotlin.Unit.INSTANCE;
            }
            Composer composer2 = (Composer) obj;
            ((Integer) obj2).intValue();
            int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.v | 1);
            BookListRow.BookListItem(this.summary, this.modifier, this.onClick, this.metrics, composer2, updateChangedFlags2);
            return kotlin.Unit.INSTANCE;
        }
    }
