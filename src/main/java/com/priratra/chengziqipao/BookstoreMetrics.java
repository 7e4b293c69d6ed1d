package com.priratra.chengziqipao;

import androidx.compose.ui.unit.Dp;

public final class BookstoreMetrics {
    public final boolean compact;
    public final float side;
    public final float searchHeight;
    public final int tabFontSp;
    public final float tabGap;
    public final float recommendationTopHeight;
    public final float whitePanelOffset;
    public final float heroTextTop;
    public final float categoryTopPadding;
    public final float sectionPadding;
    public final float gridGap;
    public final float bottomPadding;

    public BookstoreMetrics(boolean compact, float side, float searchHeight, int tabFontSp, float tabGap, float recommendationTopHeight, float whitePanelOffset, float heroTextTop, float categoryTopPadding, float sectionPadding, float gridGap, float bottomPadding) {
        this.compact = compact;
        this.side = side;
        this.searchHeight = searchHeight;
        this.tabFontSp = tabFontSp;
        this.tabGap = tabGap;
        this.recommendationTopHeight = recommendationTopHeight;
        this.whitePanelOffset = whitePanelOffset;
        this.heroTextTop = heroTextTop;
        this.categoryTopPadding = categoryTopPadding;
        this.sectionPadding = sectionPadding;
        this.gridGap = gridGap;
        this.bottomPadding = bottomPadding;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BookstoreMetrics)) {
            return false;
        }
        BookstoreMetrics bookstoreMetrics = (BookstoreMetrics) obj;
        if (this.compact != bookstoreMetrics.compact) {
            return false;
        }
        if (!Dp.equals_impl0(this.side, bookstoreMetrics.side)) {
            return false;
        }
        if (!Dp.equals_impl0(this.searchHeight, bookstoreMetrics.searchHeight)) {
            return false;
        }
        if (this.tabFontSp != bookstoreMetrics.tabFontSp) {
            return false;
        }
        if (!Dp.equals_impl0(this.tabGap, bookstoreMetrics.tabGap)) {
            return false;
        }
        if (!Dp.equals_impl0(this.recommendationTopHeight, bookstoreMetrics.recommendationTopHeight)) {
            return false;
        }
        if (!Dp.equals_impl0(this.whitePanelOffset, bookstoreMetrics.whitePanelOffset)) {
            return false;
        }
        if (!Dp.equals_impl0(this.heroTextTop, bookstoreMetrics.heroTextTop)) {
            return false;
        }
        if (!Dp.equals_impl0(this.categoryTopPadding, bookstoreMetrics.categoryTopPadding)) {
            return false;
        }
        if (!Dp.equals_impl0(this.sectionPadding, bookstoreMetrics.sectionPadding)) {
            return false;
        }
        if (!Dp.equals_impl0(this.gridGap, bookstoreMetrics.gridGap)) {
            return false;
        }
        if (!Dp.equals_impl0(this.bottomPadding, bookstoreMetrics.bottomPadding)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int compactHash = Boolean.hashCode(this.compact) * 31;
        int sideHash = androidx.compose.animation.core.c.c(this.side, compactHash, 31);
        int searchHeightHash = androidx.compose.animation.core.c.c(this.searchHeight, sideHash, 31);
        int tabFontHash = androidx.compose.animation.core.c.d(this.tabFontSp, searchHeightHash, 31);
        int tabGapHash = androidx.compose.animation.core.c.c(this.tabGap, tabFontHash, 31);
        int recommendationHash = androidx.compose.animation.core.c.c(this.recommendationTopHeight, tabGapHash, 31);
        int panelOffsetHash = androidx.compose.animation.core.c.c(this.whitePanelOffset, recommendationHash, 31);
        int heroTextHash = androidx.compose.animation.core.c.c(this.heroTextTop, panelOffsetHash, 31);
        int categoryHash = androidx.compose.animation.core.c.c(this.categoryTopPadding, heroTextHash, 31);
        int sectionHash = androidx.compose.animation.core.c.c(this.sectionPadding, categoryHash, 31);
        int gridGapHash = androidx.compose.animation.core.c.c(this.gridGap, sectionHash, 31);
        return Dp.hashCode_impl(this.bottomPadding) + gridGapHash;
    }

    @Override
    public final String toString() {
        String sideText = Dp.toString_impl(this.side);
        String searchHeightText = Dp.toString_impl(this.searchHeight);
        String tabGapText = Dp.toString_impl(this.tabGap);
        String recommendationText = Dp.toString_impl(this.recommendationTopHeight);
        String panelOffsetText = Dp.toString_impl(this.whitePanelOffset);
        String heroTextText = Dp.toString_impl(this.heroTextTop);
        String categoryText = Dp.toString_impl(this.categoryTopPadding);
        String sectionText = Dp.toString_impl(this.sectionPadding);
        String gridGapText = Dp.toString_impl(this.gridGap);
        String bottomText = Dp.toString_impl(this.bottomPadding);
        StringBuilder sb = new StringBuilder("BookstoreMetrics(compact=");
        sb.append(this.compact);
        sb.append(", side=");
        sb.append(sideText);
        sb.append(", searchHeight=");
        sb.append(searchHeightText);
        sb.append(", tabFontSp=");
        sb.append(this.tabFontSp);
        sb.append(", tabGap=");
        androidx.recyclerview.widget.a_2.C(sb, tabGapText, ", recommendationTopHeight=", recommendationText, ", whitePanelOffset=");
        androidx.recyclerview.widget.a_2.C(sb, panelOffsetText, ", heroTextTop=", heroTextText, ", categoryTopPadding=");
        androidx.recyclerview.widget.a_2.C(sb, categoryText, ", sectionPadding=", sectionText, ", gridGap=");
        return androidx.compose.runtime.collection.a_2.r(sb, gridGapText, ", bottomPadding=", bottomText, ")");
    }
}
