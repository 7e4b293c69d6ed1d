package app.reader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Each item pairs a PageLoadType with an element.
 */
public final class ElementList {
    public final ArrayList items = new ArrayList();

    /**
     * Throws if the type or the list is null, or if any element is null.
     */
    public final void insert(int i, PageLoadType pageLoadType, List<?> list) {
        pageLoadType.getClass();
        list.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            // Wrapping happens before insertion, so a null element leaves items unchanged.
            arrayList.add(new i4.i(pageLoadType, Objects.requireNonNull(obj)));
        }
        // Throws IndexOutOfBoundsException unless i is between 0 and the current size.
        this.items.addAll(i, arrayList);
    }

    public final void insert(int i, List<? extends i4.i> list) {
        list.getClass();
        this.items.addAll(i, list);
    }
}
