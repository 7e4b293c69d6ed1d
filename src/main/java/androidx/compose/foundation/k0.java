/*
 * Holds an index, a size and one target object so that one Function1 can later run one of four
 * calls on its argument: a ScrollNode placement call, a StrategyKt keyline call, a MultiParagraph
 * path call, or a PlayerState copy for an episode. The branch code b picks both the call and the
 * casts applied to e and to the argument.
 */
package androidx.compose.foundation;

import androidx.compose.material3.carousel.KeylineList;
import androidx.compose.material3.carousel.KeylineListScope;
import androidx.compose.material3.carousel.StrategyKt;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.MultiParagraph;
import androidx.compose.ui.text.ParagraphInfo;

import com.priratra.chengziqipao.Episode;
import com.priratra.chengziqipao.PlayerState;

import kotlin.jvm.functions.Function1;

public final class k0 implements Function1 {

    public final int d;

    public final int c;

    public final Object e;

    // Selects which wrapped call invoke() makes.
    public final int b;

    /**
     * Fixes b at 3, which invoke() handles in its default branch.
     */
    public k0(int index, Episode target, int size) {
        this.b = 3;
        this.c = index;
        this.e = target;
        this.d = size;
    }

    @Override
    public final Object invoke(Object o) {
        switch (b) {
            case 0: {
                Placeable target = (Placeable) this.e;
                int size = this.d;
                Placeable.PlacementScope scope = (Placeable.PlacementScope) o;
                return ScrollNode.c(c, target, size, scope);
            }
            case 1: {
                KeylineList target = (KeylineList) this.e;
                int size = this.d;
                KeylineListScope scope = (KeylineListScope) o;
                return StrategyKt.a(target, c, size, scope);
            }
            case 2: {
                Path target = (Path) this.e;
                int size = this.d;
                ParagraphInfo info = (ParagraphInfo) o;
                return MultiParagraph.a(target, c, size, info);
            }
            default: {
                Episode target = (Episode) this.e;
                PlayerState state = (PlayerState) o;
                // Throws NullPointerException here when the argument is null, before any copy is
                // made.
                state.getClass();
                String title = target.getTitle();
                // The copy takes the stored index c and size d plus the episode title, with an
                // empty string in the slot after the title.
                return PlayerState.copy(state, true, false, c, title, "", d, 0, null, null, 0.0f, null, 7193);
            }
        }
    }

    /**
     * Any branch value is accepted; a target whose type does not match that branch fails with
     * ClassCastException only when invoke() runs.
     */
    public k0(int index, int size, int branch, Object target) {
        this.b = branch;
        this.e = target;
        this.c = index;
        this.d = size;
    }
}
