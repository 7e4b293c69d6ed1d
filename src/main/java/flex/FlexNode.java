/*
 * Base for flex tree nodes that adds a mutable float size.
 */
package flex;

import tree.Node2;

public abstract class FlexNode extends Node2 {
    public float size;
}
