/*
 * Sorts LocalBookRecord items in modes 0 and 1 and BookSummary items in every other mode, so a
 * list of the wrong type fails with ClassCastException. Nesting instances stacks tie-breakers: the
 * innermost key decides first and each outer key applies only on a tie.
 */
package com.priratra.chengziqipao;

import java.util.Comparator;

/**
 * The mode selects the comparison. Modes 0 and default delegate first to a Comparator (a compareBy chain), and
 * modes 1, 3 and 4 to another ComparatorFactory. Each extra criterion only breaks ties.
 */
public final class ComparatorFactory implements Comparator {
    /**
     * Selects the branch in compare; any value other than 0 to 4 takes the default branch.
     */
    public final int mode;
    /**
     * Cast per mode: a Comparator for 0 and default, a ComparatorFactory for 1, 3 and 4, and a
     * BookRepository for 2.
     */
    public final Object delegate;

    public ComparatorFactory(Object delegate, int mode) {
        this.mode = mode;
        this.delegate = delegate;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.mode) {
            case 0: {
                int generatedCompare = ((Comparator) this.delegate).compare(obj, obj2);
                if (generatedCompare == 0) {
                    // Ties sort by cover area, largest first, because obj2 is compared to obj.
                    // Widths are widened to long before multiplying, so large sizes cannot
                    // overflow int. A 200x300 cover (60000) comes before a 100x150 one (15000).
                    Long otherCost = (long)((LocalBookRecord)obj2).getCoverWidth() * ((LocalBookRecord)obj2).getCoverHeight();
                    Long itemCost = (long)((LocalBookRecord)obj ).getCoverWidth() * ((LocalBookRecord)obj).getCoverHeight();
                    generatedCompare = ((Comparable)otherCost).compareTo((Long) itemCost);
                }
                return generatedCompare;
            }
            case 1: {
                int generatedCompare = ((ComparatorFactory) this.delegate).compare(obj, obj2);
                // Ties sort by lastSeenAtMillis, most recent first, again by comparing obj2 to
                // obj.
                return generatedCompare == 0 ? ((Comparable) (Long) ((LocalBookRecord)obj2).getLastSeenAtMillis()).compareTo((Long) ((LocalBookRecord)obj).getLastSeenAtMillis()) : generatedCompare;
            }
            case 2: {
                BookSummary coverScore = (BookSummary) obj2;
                BookRepository otherScore = (BookRepository) this.delegate;
                // There is no delegate step here: items sort by the repository's coverScore,
                // highest first.
                return ((Comparable) otherScore.coverScore(coverScore)).compareTo(otherScore.coverScore((BookSummary) obj));
            }
            case 3: {
                int generatedCompare = ((ComparatorFactory) this.delegate).compare(obj, obj2);
                if (generatedCompare == 0) {
                    String otherUpdatedAt = ((BookSummary) obj2).getUpdatedAt();
                    // Ties are compared on the first 10 characters of updatedAt in reverse, so the greater
                    // string sorts first. A null updatedAt counts as the empty string.
                    String otherDay = kotlin.text.StringsKt.take(otherUpdatedAt != null ? otherUpdatedAt : "", 10);
                    String itemUpdatedAt = ((BookSummary) obj).getUpdatedAt();
                    generatedCompare = ((Comparable) otherDay).compareTo(kotlin.text.StringsKt.take(itemUpdatedAt != null ? itemUpdatedAt : "", 10));
                }
                return generatedCompare;
            }
            case 4: {
                int generatedCompare = ((ComparatorFactory) this.delegate).compare(obj, obj2);
                // Ties go to ascending display order (localDisplayOrder).
                return generatedCompare == 0
                        ? ((Comparable)((BookSummary) obj).getLocalDisplayOrder()).compareTo(((BookSummary) obj2).getLocalDisplayOrder())
                        : generatedCompare;
            }
            default: {
                int generatedCompare = ((Comparator) this.delegate).compare(obj, obj2);
                if (generatedCompare == 0) {
                    String otherUpdatedAt = ((BookSummary) obj2).getUpdatedAt();
                    // Same tie-break as mode 3, but with a plain Comparator as the delegate. take
                    // keeps at most the first 10 characters, so a 19-character value is cut to 10
                    // and a shorter one is used whole.
                    String otherDay = kotlin.text.StringsKt.take(otherUpdatedAt != null ? otherUpdatedAt : "", 10);
                    String itemUpdatedAt = ((BookSummary) obj).getUpdatedAt();
                    generatedCompare = ((Comparable) otherDay).compareTo(kotlin.text.StringsKt.take(itemUpdatedAt != null ? itemUpdatedAt : "", 10));
                }
                return generatedCompare;
            }
        }
    }
}
