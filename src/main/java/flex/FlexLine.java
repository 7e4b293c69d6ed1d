/*
 * Flex node that groups items in a list and carries a wrap flag.
 */
package flex;

import java.util.ArrayList;
import java.util.Iterator;

public final class FlexLine extends FlexNode {
    public final ArrayList itemList = new ArrayList();
    public boolean wrap;

    /**
     * Adds each item's grow value (not its size) plus one gap per item. Grows 2 and 3 with gap 1
     * give 2+1+3+1, and removing one gap leaves 6; an empty list returns 0.
     */
    public final float computeTotalSize(float gap) {
        float total = 0.0f;
        Iterator iterator = this.itemList.iterator();
        while (iterator.hasNext()) {
            total += ((FlexItem) iterator.next()).grow + gap;
        }
        // No trailing gap after the last item.
        if (total > 0.0f) {
            total -= gap;
        }
        return total;
    }

}
