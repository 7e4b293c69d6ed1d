/*
 * Leaf flex node holding a fixed character and mutable basis and grow values.
 */
package flex;

public final class FlexItem extends FlexNode {
    public float basis;
    public final char ch;
    public float grow;

    public FlexItem(char c) {
        this.ch = c;
    }
}
