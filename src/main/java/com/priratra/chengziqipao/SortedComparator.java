/*
 * Orders items by the primary comparator and breaks ties by ascending computeDisplayOrder from the
 * repository.
 */
package com.priratra.chengziqipao;

import java.util.Comparator;

public final class SortedComparator implements Comparator {
	public final ComparatorFactory primary;
	public final BookRepository tieBreaker;

	public SortedComparator(ComparatorFactory primary, BookRepository tieBreaker) {
		this.primary = primary;
		this.tieBreaker = tieBreaker;
	}

	@Override
	public final int compare(Object left, Object right) {
		int result = primary.compare(left, right);
		if (result != 0) {
			return result;
		}
		BookSummary summary = (BookSummary) left;
		BookRepository repo = this.tieBreaker;
		// With a primary result of 0 and display orders 2 and 5, the result is negative, so the
		// left item sorts first; both orders are computed on every tie.
		return ((Comparable) Integer.valueOf(repo.computeDisplayOrder(summary))).compareTo((Object) Integer.valueOf(repo.computeDisplayOrder((BookSummary) right)));
	}
}
