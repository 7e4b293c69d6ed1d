/*
 * One comparator class that serves several sort orders, chosen by the kind given at construction.
 * Each compare call casts both arguments to the type its kind expects, so a list of the wrong type
 * throws ClassCastException. Some kinds compare the second argument against the first, which sorts
 * in descending order.
 */
package com.priratra.chengziqipao;

import java.io.File;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.Comparator;

public final class SortingComparator implements Comparator {
    public final int kind;

    public SortingComparator(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // Sorts ascending by each episode's sort order.
                return Integer.valueOf(((Episode) obj).getSortOrder()).compareTo(((Episode) obj2).getSortOrder());
            case 1:
                // Sorts ascending by the chapter number parsed from each title.
                return Integer.valueOf(parsing.EpisodeNumberParser.parseChapterNumber(((Episode) obj).getTitle())).compareTo(parsing.EpisodeNumberParser.parseChapterNumber(((Episode) obj2).getTitle()));
            case 2:
                // The arguments are swapped, so records with a cached cover sort first (true
                // before false).
                return Boolean.valueOf(((LocalBookRecord) obj2).coverCached).compareTo(((LocalBookRecord) obj).coverCached);
            case 3:
                // The oldest modified file comes first; kind 6 gives the same order.
                return Long.valueOf(((File) obj).lastModified()).compareTo(((File) obj2).lastModified());
            case 4:
                // The arguments are swapped, so a higher cover rank comes first.
                return Integer.valueOf(BookListRow.coverRank((BookSummary) obj2)).compareTo(BookListRow.coverRank((BookSummary) obj));
            case 5:
                // IPv4 addresses come first because their flag is false, and false sorts before
                // true; an IPv4 against an IPv6 address gives a negative result.
                return Boolean.valueOf(!(((InetAddress) obj) instanceof Inet4Address)).compareTo(!(((InetAddress) obj2) instanceof Inet4Address));
            case 6:
                return Long.valueOf(((File) obj).lastModified()).compareTo(((File) obj2).lastModified());
            case 7:
                // Newest first: each key is the last-listened time, else the favorited time, else
                // 0, and the second argument's key is compared with the first's. Example: A
                // listened at 500 and B only favorited at 900 gives 900 against 500, a positive
                // result, so B sorts before A.
                BookSummary bookSummary = (BookSummary) obj2;
                Long lastListenedAtMillis = bookSummary.getLastListenedAtMillis();
                Long lValueOf = lastListenedAtMillis;
                if (lastListenedAtMillis == null) {
                    Long favoritedAtMillis = bookSummary.getFavoritedAtMillis();
                    lValueOf = Long.valueOf(favoritedAtMillis != null ? favoritedAtMillis.longValue() : 0L);
                }
                Comparable comparable = (Long) lValueOf;
                BookSummary bookSummary2 = (BookSummary) obj;
                Long lastListenedAtMillis2 = bookSummary2.getLastListenedAtMillis();
                Long lValueOf2 = lastListenedAtMillis2;
                if (lastListenedAtMillis2 == null) {
                    Long favoritedAtMillis2 = bookSummary2.getFavoritedAtMillis();
                    lValueOf2 = Long.valueOf(favoritedAtMillis2 != null ? favoritedAtMillis2.longValue() : 0L);
                }
                return comparable.compareTo(lValueOf2);
            default:
                // Sorts ascending by score; Double.compare puts NaN last and -0.0 before 0.0.
                ranking.ScoredItem scoredItem = (ranking.ScoredItem) obj;
                ranking.ScoredItem scoredItem2 = (ranking.ScoredItem) obj2;
                return Double.compare(scoredItem.value, scoredItem2.value);
        }
    }
}
