/*
 * Groups items by integer code 0..codeCount. distribution holds how many items have each code, and
 * rebuild turns it into the start slot of each code's range, stored in blockSizes, plus a flat
 * offsets array whose every slot names its code. Callers must set isDirty after changing
 * distribution, since rebuild otherwise returns at once.
 */
package app.index;

public final class PrefixIndex {

    public final int codeCount;
    public final int[] distribution;
    public int[] offsets = new int[0];
    public final int[] blockSizes;
    public int totalItems;
    public boolean isDirty;

    public PrefixIndex(int codeCount) {
        this.codeCount = codeCount;
        this.distribution = new int[codeCount + 1];
        this.blockSizes = new int[codeCount + 1];
        this.isDirty = true;
    }

    /**
     * Example: codeCount 2 with distribution {2,1,3} gives blockSizes {0,2,3}, totalItems 6 and
     * offsets {0,0,1,2,2,2}. Code 0's slots are never written; they keep the array's default 0,
     * which is already their code.
     */
    public final void rebuild() {
        if (!this.isDirty) {
            return;
        }
        int[] starts = this.blockSizes;
        starts[0] = 0;
        int count = this.codeCount;
        int[] sizes = this.distribution;
        // Prefix sums: first slot of each code.
        if (1 <= count) {
            int code = 1;
            while (true) {
                int previous = code - 1;
                starts[code] = starts[previous] + sizes[previous];
                if (code == count) {
                    break;
                } else {
                    code++;
                }
            }
        }
        int total = starts[count] + sizes[count];
        this.totalItems = total;
        this.offsets = new int[total];
        // Every slot of a code's range holds that code.
        if (1 <= count) {
            int code = 1;
            while (true) {
                int slot = this.blockSizes[code];
                int end = sizes[code] + slot;
                while (slot < end) {
                    this.offsets[slot] = code;
                    slot++;
                }
                if (code == count) {
                    break;
                } else {
                    code++;
                }
            }
        }
        this.isDirty = false;
    }
}
