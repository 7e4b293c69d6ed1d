/*
 * Start policy with no fields: any two instances are equal, so hashing and printing give fixed
 * results.
 */
package flow.sharing;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class SharingStartedWhileSubscribed {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof SharingStartedWhileSubscribed;
    }

    @Override
    public final int hashCode() {
        // Both parts are constant: 31 * 0 plus Long.hashCode(Long.MAX_VALUE), which is
        // Integer.MIN_VALUE.
        return (31 * Long.hashCode(0)) + Long.hashCode(Long.MAX_VALUE);
    }

    @Override
    public final String toString() {
        // Nothing is added to the built list, so the text is always
        // SharingStarted.WhileSubscribed().
        List params = CollectionsKt.build(CollectionsKt.createListBuilder(2));
        return new StringBuilder("SharingStarted.WhileSubscribed(")
                .append(CollectionsKt.joinToString(params, ", ", "", "", -1, "...", null)).append(')').toString();
    }
}
