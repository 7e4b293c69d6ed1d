/*
 * Invalidates the focus targets found below a focus properties node. It starts from the node's own
 * child chain, or from its layout node children when that chain is empty. It then pops nodes from
 * a stack, skips branches whose aggregate kind set lacks the focusTargetKind bit, and in each
 * matching chain handles only the first node that has the bit itself. Focus target nodes are
 * invalidated directly, while delegating nodes are unwrapped into their matching delegates, which
 * are kept on a second stack when there are several.
 */
package androidx.compose.ui.focus;

import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.runtime.collection.a_2;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.node.DelegatableNodeKt;
import androidx.compose.ui.node.DelegatingNode;
import androidx.compose.ui.node.NodeKind;

public final class FocusPropertiesModifierNodeKt {
    public static final void invalidateFocusProperties(FocusPropertiesModifierNode node) {
        int focusTargetKind = NodeKind.constructor_impl(1024);
        // Traversal needs an attached node; an unattached one is passed to
        // throwIllegalStateException before the stack is built.
        if (!node.getNode().isAttached()) {
            InlineClassHelperKt.throwIllegalStateException("visitChildren called on an unattached node");
        }
        // Depth-first walk over the child nodes; every focus target reached is invalidated.
        MutableVector<Modifier.Node> branches = new MutableVector<>(new Modifier.Node[16], 0);
        Modifier.Node child = node.getNode().getChild$ui();
        if (child == null) {
            DelegatableNodeKt.addLayoutNodeChildren(branches, node.getNode(), false);
        } else {
            branches.add(child);
        }
        while (branches.getSize() != 0) {
            // Offset 1 removes the last element, so branches works as a stack and the most
            // recently added branch is visited next.
            Modifier.Node current = (Modifier.Node) a_2.e(branches, 1);
            // No node below this one carries the bit, so only its layout node children are queued.
            if ((current.getAggregateChildKindSet$ui() & focusTargetKind) == 0) {
                DelegatableNodeKt.addLayoutNodeChildren(branches, current, false);
                continue;
            }
            for (; current != null; current = current.getChild$ui()) {
                if ((current.getKindSet$ui() & focusTargetKind) != 0) {
                    MutableVector<Modifier.Node> pending = null;
                    while (current != null) {
                        if (current instanceof FocusTargetNode) {
                            FocusTargetNodeKt.invalidateFocusTarget((FocusTargetNode) current);
                        } else if ((current.getKindSet$ui() & focusTargetKind) != 0 && current instanceof DelegatingNode) {
                            Modifier.Node delegate = ((DelegatingNode) current).getDelegate$ui();
                            int matches = 0;
                            for (; delegate != null; delegate = delegate.getChild$ui()) {
                                if ((delegate.getKindSet$ui() & focusTargetKind) != 0) {
                                    // The first matching delegate becomes current; a second match
                                    // moves it and the new one onto pending, so if delegates A, B
                                    // and C all match, A, B and C end up on pending and current is
                                    // null.
                                    if (++matches == 1) {
                                        current = delegate;
                                    } else {
                                        if (pending == null) {
                                            pending = new MutableVector<>(new Modifier.Node[16], 0);
                                        }
                                        if (current != null) {
                                            pending.add(current);
                                            current = null;
                                        }
                                        pending.add(delegate);
                                    }
                                }
                            }
                            // A single matching delegate is visited directly without using the stack.
                            if (matches == 1) {
                                continue;
                            }
                        }
                        // Takes the next pending node; the inner loop ends once this yields null.
                        current = DelegatableNodeKt.pop(pending);
                    }
                    // Only the first node in the chain that has the bit is handled; the rest of
                    // the chain and its layout children are not queued, so targets below it are
                    // not reached from here.
                    break;
                }
            }
        }
    }
}
