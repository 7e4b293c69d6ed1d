package com.priratra.chengziqipao;

import java.util.Comparator;

/**
 * The mode selects the comparison. Modes 0 and default delegate first to BookComparatorBase, and
 * modes 1, 3 and 4 to another ComparatorFactory. Each extra criterion only breaks ties.
 */
public final class ComparatorFactory implements Comparator {
    public final int mode;
    public final Object delegate;

    public ComparatorFactory(Object delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                int generatedCompare = ((BookComparatorBase) this.delegate).compare(obj, obj2);
                if (generatedCompare == 0) {
                    // Ties go to the larger cover area first. The area is multiplied as long
                    // because int would overflow, e.g. 50000 × 50000 = 2.5e9.
                    Long otherCost = (long)((LocalBookRecord)obj2).coverWidth * ((LocalBookRecord)obj2).coverHeight;
                    Long itemCost = (long)((LocalBookRecord)obj ).coverWidth * ((LocalBookRecord)obj).coverHeight;
                    generatedCompare = ((Comparable)otherCost).compareTo((Long) itemCost);
                }
                return generatedCompare;
            }
            case 1: {
                int generatedCompare = ((ComparatorFactory) this.delegate).compare(obj, obj2);
                // Ties go to the more recent lastSeenAtMillis first.
                return generatedCompare == 0 ? ((Comparable) (Long) ((LocalBookRecord)obj2).lastSeenAtMillis).compareTo((Long) ((LocalBookRecord)obj).lastSeenAtMillis) : generatedCompare;
            }
            case 2: {
                BookSummary coverScore = (BookSummary) obj2;
                BookRepository otherScore = (BookRepository) this.delegate;
                // Orders by descending coverScore, with no tie-break.
                return ((Comparable) BookRepository.coverScore(otherScore,coverScore)).compareTo(BookRepository.coverScore(otherScore, (BookSummary) obj));
            }
            case 3: {
                int generatedCompare = ((ComparatorFactory) this.delegate).compare(obj, obj2);
                if (generatedCompare == 0) {
                    String otherUpdatedAt = ((BookSummary) obj2).getUpdatedAt();
                    // Ties are compared on e5.q.S0(10, updatedAt) in reverse, so the greater
                    // string sorts first. A null updatedAt counts as the empty string.
                    String otherDay = e5.q.S0(10, otherUpdatedAt != null ? otherUpdatedAt : "");
                    String itemUpdatedAt = ((BookSummary) obj).getUpdatedAt();
                    generatedCompare = ((Comparable) otherDay).compareTo(e5.q.S0(10, itemUpdatedAt != null ? itemUpdatedAt : ""));
                }
                return generatedCompare;
            }
            case 4: {
                int generatedCompare = ((ComparatorFactory) this.delegate).compare(obj, obj2);
                // Ties go to ascending BookListRow.sortOrder.
                return generatedCompare == 0
                        ? ((Comparable)BookListRow.sortOrder((BookSummary) obj)).compareTo(BookListRow.sortOrder((BookSummary) obj2))
                        : generatedCompare;
            }
            default: {
                int generatedCompare = ((BookComparatorBase) this.delegate).compare(obj, obj2);
                if (generatedCompare == 0) {
                    String otherUpdatedAt = ((BookSummary) obj2).getUpdatedAt();
                    String otherDay = e5.q.S0(10, otherUpdatedAt != null ? otherUpdatedAt : "");
                    String itemUpdatedAt = ((BookSummary) obj).getUpdatedAt();
                    generatedCompare = ((Comparable) otherDay).compareTo(e5.q.S0(10, itemUpdatedAt != null ? itemUpdatedAt : ""));
                }
                return generatedCompare;
            }
        }
    }
}
