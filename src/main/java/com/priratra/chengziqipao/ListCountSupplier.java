/*
 * Supplies a value on demand. Kinds 0 and 1 return the list's size at the moment of each call, so
 * later additions count. Any other kind calls b() on the first element cast to c5.s, which throws
 * on an empty list.
 */
package com.priratra.chengziqipao;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class ListCountSupplier implements Function0 {
    public final int kind;
    public final ArrayList items;

    public ListCountSupplier(ArrayList arrayList, int i) {
        this.kind = i;
        this.items = arrayList;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Integer.valueOf(this.items.size());
            case 1:
                return Integer.valueOf(this.items.size());
            default:
                return ((c5.s) this.items.get(0)).b();
        }
    }
}
