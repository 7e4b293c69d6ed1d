/*
 * Returns the newest values from the list held by the o1 store for the app context, at most ten of
 * them, as an int array in list order. The list is read while holding the store's monitor.
 */
package ms.bz.bd.c.Pgl;

import java.util.List;

final class n extends pblz.pgla {
    @Override
    public final Object b(String key, Object param) {
        o1 store = o1.c(pblw.b.a);
        synchronized (store) {
            int size = store.b.size();
            if (size > 0) {
                List list = store.b;
                if (size == 1) {
                    return new int[]{((Integer) list.get(0)).intValue()};
                }
                try {
                    // At most the last ten values.
                    int max = Math.max(0, size - 10);
                    // Example: 13 values give start index 3, so elements 3 to 12 are returned. Any
                    // failure while copying yields an empty array.
                    List subList = list.subList(max, size);
                    int[] values = new int[subList.size()];
                    for (int i = 0; i < subList.size(); i++) {
                        values[i] = ((Integer) subList.get(i)).intValue();
                    }
                    return values;
                } catch (Throwable ignored) {
                }
            }
            return new int[0];
        }
    }

    public n() {
    }
}
