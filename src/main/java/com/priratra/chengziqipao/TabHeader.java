/*
 * A value pair of title and tab; equality compares both fields. The hash is 31 × title.hashCode()
 * + tab.hashCode(). toString labels the pair HomeSectionSpec. Both fields must be non-null, or
 * equals and hashCode throw.
 */
package com.priratra.chengziqipao;

public final class TabHeader {
	public final String title;
	public final String tab;

	public TabHeader(String title, String tab) {
		this.title = title;
		this.tab = tab;
	}

	@Override
	public final boolean equals(Object other) {
		if (this != other) {
			if (other instanceof TabHeader) {
				TabHeader that = (TabHeader) other;
				if (title.equals(that.title) && tab.equals(that.tab)) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode() {
		int hash = title.hashCode() * 31;
		return tab.hashCode() + hash;
	}

	@Override
	public final String toString() {
		return "HomeSectionSpec(title=" + title + ", tab=" + tab + ")";
	}
}
