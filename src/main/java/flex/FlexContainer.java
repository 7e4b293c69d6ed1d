/*
 * Tree node that owns a mutable, initially empty list of child items.
 */
package flex;

import tree.Node2;

import java.util.ArrayList;

public final class FlexContainer extends Node2 {
    public final ArrayList items;

    public FlexContainer(int i) {
        this.items = new ArrayList();
    }
}
