/*
 * Keeps an ordered list of elements, each paired with a PageLoadType, and inserts them in batches
 * at a given position.
 */
package app.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

public final class ElementList {
    public final ArrayList<Pair<PageLoadType, Object>> items = new ArrayList<>();

    public final void insert(int i, PageLoadType pageLoadType, List<?> list) {
        pageLoadType.getClass();
        list.getClass();
        // The whole batch is built before insertion, so a null element throws NullPointerException
        // and leaves items unchanged.
        ArrayList<Pair<PageLoadType, Object>> arrayList = new ArrayList<>();
        for (Object obj : list) {
            arrayList.add(new Pair<>(pageLoadType, Objects.requireNonNull(obj)));
        }
        // i must lie between 0 and items.size(). For example, with 3 items, i = 3 appends the
        // batch at the end.
        this.items.addAll(i, arrayList);
    }

    public final void insert(int i, List<? extends Pair<PageLoadType, Object>> list) {
        list.getClass();
        this.items.addAll(i, list);
    }
}
