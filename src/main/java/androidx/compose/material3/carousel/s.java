/*
 * Holds a float and one other object so that invoke either builds keylines or computes an
 * IntOffset, depending on which constructor ran. Each constructor hard-codes its id in b and
 * stores the object type its case casts d to, so the two paths cannot be mixed.
 */
package androidx.compose.material3.carousel;

import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.IntOffset;

import io.IoUtil;

import kotlin.jvm.functions.Function1;

public final class s implements Function1 {
    // selects the lambda body that invoke runs
    public final int b;
    public final float c;
    public final Object d;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return StrategyKt.b((KeylineList) this.d, this.c, (KeylineListScope) obj);
            default:
                // The state's float is read on every invoke, so the offset follows later changes
                // to it.
                FloatState floatState = (MutableFloatState) this.d;
                ((Density) obj).getClass();
                // The float is multiplied by c and converted with IoUtil.toInt. Masking with
                // 4294967295L keeps only the low 32 bits, which hold y in IntOffset's packing, so
                // x stays zero. A negative int keeps its two's-complement bits and decodes back
                // correctly. Example: a value of 2.5 and c of 4 give y = 10.
                return IntOffset.box_impl(IntOffset.constructor_impl(((long) IoUtil.toInt(floatState.getFloatValue() * this.c)) & 4294967295L));
        }
    }

    public s(KeylineList keylineList, float offset) {
        this.b = 0;
        this.d = keylineList;
        this.c = offset;
    }

    public s(MutableFloatState floatState, float offset) {
        this.b = 1;
        this.c = offset;
        this.d = floatState;
    }
}
