/*
 * A three-argument callback that passes its captured Holder and its three arguments to one of
 * three MovableContentKt methods. The id decides how c is cast: to Function5 for ids 0 and 1,
 * which also cast p1 to Tuple, and to Function3 for every other id, which passes p1 uncast.
 */
package androidx.compose.runtime;

import model.Holder;
import model.Tuple;

import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function5;

public final class m implements Function3 {
    // selects the lambda body that invoke runs
    public final int b;
    /**
     * The same stored object must implement the function type the id's case casts it to. Otherwise
     * invoke throws ClassCastException.
     */
    public final Holder c;

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (this.b) {
            case 0:
                return MovableContentKt.i((Function5) this.c, (Tuple) p1, (Composer) p2, (Integer) p3);
            case 1:
                return MovableContentKt.f((Function5) this.c, (Tuple) p1, (Composer) p2, (Integer) p3);
            default:
                return MovableContentKt.h((Function3) this.c, p1, (Composer) p2, (Integer) p3);
        }
    }

    public m(Holder holder, int id) {
        this.b = id;
        this.c = holder;
    }
}
