/*
 * Holds one immutable set of bookstore layout sizes, with field-by-field equality, hashing and a
 * readable string. The float fields print as dp values through dpText, and tabFontSp prints as a
 * plain int. compact is carried as a flag next to them. Two instances built from the same numbers
 * are equal and hash alike, so either can stand in for the other wherever equality is checked.
 */
package com.priratra.chengziqipao;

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

    /**
     * Stores every value as given, with no range checks; NaN is accepted and later prints as
     * Dp.Unspecified.
     */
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

    /**
     * Checks all twelve fields in declaration order and stops at the first difference. Floats go
     * through Float.compare, so two NaN values count as equal while 0.0 and -0.0 count as
     * different. This matches the Float.hashCode values used in hashCode, which keeps equals and
     * hashCode consistent.
     */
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
        if (Float.compare(this.side, bookstoreMetrics.side) != 0) {
            return false;
        }
        if (Float.compare(this.searchHeight, bookstoreMetrics.searchHeight) != 0) {
            return false;
        }
        if (this.tabFontSp != bookstoreMetrics.tabFontSp) {
            return false;
        }
        if (Float.compare(this.tabGap, bookstoreMetrics.tabGap) != 0) {
            return false;
        }
        if (Float.compare(this.recommendationTopHeight, bookstoreMetrics.recommendationTopHeight) != 0) {
            return false;
        }
        if (Float.compare(this.whitePanelOffset, bookstoreMetrics.whitePanelOffset) != 0) {
            return false;
        }
        if (Float.compare(this.heroTextTop, bookstoreMetrics.heroTextTop) != 0) {
            return false;
        }
        if (Float.compare(this.categoryTopPadding, bookstoreMetrics.categoryTopPadding) != 0) {
            return false;
        }
        if (Float.compare(this.sectionPadding, bookstoreMetrics.sectionPadding) != 0) {
            return false;
        }
        if (Float.compare(this.gridGap, bookstoreMetrics.gridGap) != 0) {
            return false;
        }
        if (Float.compare(this.bottomPadding, bookstoreMetrics.bottomPadding) != 0) {
            return false;
        }
        return true;
    }

    /**
     * Folds the fields in declaration order as h = (fieldHash + h) * 31, starting from
     * Boolean.hashCode(compact). The last field is added without a final multiply. Example with
     * two fields only: compact = true gives 1231 * 31 = 38161, and the next field's hash is then
     * added to it. The int field hashes to its own value.
     */
    @Override
    public final int hashCode() {
        int compactHash = Boolean.hashCode(this.compact) * 31;
        int sideHash = (Float.hashCode(this.side) + compactHash) * 31;
        int searchHeightHash = (Float.hashCode(this.searchHeight) + sideHash) * 31;
        int tabFontHash = (Integer.hashCode(this.tabFontSp) + searchHeightHash) * 31;
        int tabGapHash = (Float.hashCode(this.tabGap) + tabFontHash) * 31;
        int recommendationHash = (Float.hashCode(this.recommendationTopHeight) + tabGapHash) * 31;
        int panelOffsetHash = (Float.hashCode(this.whitePanelOffset) + recommendationHash) * 31;
        int heroTextHash = (Float.hashCode(this.heroTextTop) + panelOffsetHash) * 31;
        int categoryHash = (Float.hashCode(this.categoryTopPadding) + heroTextHash) * 31;
        int sectionHash = (Float.hashCode(this.sectionPadding) + categoryHash) * 31;
        int gridGapHash = (Float.hashCode(this.gridGap) + sectionHash) * 31;
        return Float.hashCode(this.bottomPadding) + gridGapHash;
    }

    /**
     * Dp fields are formatted through dpText first, then appended with compact and the raw
     * tabFontSp in declaration order. Example: side = 16f yields ", side=16.0.dp" and tabFontSp =
     * 14 yields ", tabFontSp=14".
     */
    @Override
    public final String toString() {
        String sideText = dpText(this.side);
        String searchHeightText = dpText(this.searchHeight);
        String tabGapText = dpText(this.tabGap);
        String recommendationText = dpText(this.recommendationTopHeight);
        String panelOffsetText = dpText(this.whitePanelOffset);
        String heroTextText = dpText(this.heroTextTop);
        String categoryText = dpText(this.categoryTopPadding);
        String sectionText = dpText(this.sectionPadding);
        String gridGapText = dpText(this.gridGap);
        String bottomText = dpText(this.bottomPadding);
        StringBuilder sb = new StringBuilder("BookstoreMetrics(compact=");
        sb.append(this.compact);
        sb.append(", side=");
        sb.append(sideText);
        sb.append(", searchHeight=");
        sb.append(searchHeightText);
        sb.append(", tabFontSp=");
        sb.append(this.tabFontSp);
        sb.append(", tabGap=");
        sb.append(tabGapText).append(", recommendationTopHeight=").append(recommendationText).append(", whitePanelOffset=");
        sb.append(panelOffsetText).append(", heroTextTop=").append(heroTextText).append(", categoryTopPadding=");
        sb.append(categoryText).append(", sectionPadding=").append(sectionText).append(", gridGap=");
        return sb.append(gridGapText).append(", bottomPadding=").append(bottomText).append(")").toString();
    }

    /** A Dp field as Dp.toString writes it: "Dp.Unspecified" for NaN, else the value and ".dp". */
    private static String dpText(float value) {
        return Float.isNaN(value) ? "Dp.Unspecified" : value + ".dp";
    }
}
