/*
 * One-argument callback that takes an index, reads that element from the captured list and returns
 * null. Every mode runs the same steps, so mode has no effect on the outcome.
 */
package com.priratra.chengziqipao;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class ListGetLambda implements Function1 {
    public final int mode;
    public final List items;

    public ListGetLambda(List items, int mode) {
        this.mode = mode;
        this.items = items;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.mode) {
            case 0: {
                // The argument must be a Number; intValue truncates, so a Long 5 becomes index 5
                // and values beyond the int range wrap.
                int intValue = ((Number) obj).intValue();
                // The element is read but not kept. An index outside 0 to size minus 1 makes get
                // throw IndexOutOfBoundsException, which is the only visible effect.
                this.items.get(intValue);
                break;
            }
            case 1: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            case 2: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            case 3: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            case 4: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            case 5: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            case 6: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            case 7: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
            default: {
                int intValue = ((Number) obj).intValue();
                this.items.get(intValue);
                break;
            }
        }
        // Returns null in every mode.
        return null;
    }
}
