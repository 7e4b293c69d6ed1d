/*
 * Serves as a single Function1 for many conversions, with the behavior fixed by the kind given at
 * construction. Each invoke passes its argument to one function chosen by kind: 0 handles an
 * annotated string annotation, 1 a paragraph info, 2 to 28 one SaversKt function each, and any
 * other kind goes to SaversKt.a.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function1;

public final class b implements Function1 {
    /**
     * Kind selector, read on every call and never changed after construction.
     */
    public final int b;

    public b(int kind) {
        this.b = kind;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                // Only the first two cases cast the argument, so a wrong type fails here with
                // ClassCastException, while the SaversKt cases receive it uncast.
                return AnnotatedStringKt.e((AnnotatedString.Annotation) obj);
            case 1:
                return MultiParagraphKt.a((ParagraphInfo) obj);
            case 2:
                return SaversKt.x(obj);
            case 3:
                return SaversKt.k(obj);
            case 4:
                return SaversKt.G(obj);
            case 5:
                return SaversKt.j0(obj);
            case 6:
                return SaversKt.D(obj);
            case 7:
                return SaversKt.B(obj);
            case 8:
                return SaversKt.c0(obj);
            case 9:
                return SaversKt.w(obj);
            case 10:
                return SaversKt.L(obj);
            case 11:
                return SaversKt.h(obj);
            case 12:
                return SaversKt.J(obj);
            case 13:
                return SaversKt.b0(obj);
            case 14:
                return SaversKt.I(obj);
            case 15:
                return SaversKt.f0(obj);
            case 16:
                return SaversKt.b(obj);
            case 17:
                return SaversKt.d(obj);
            case 18:
                return SaversKt.S(obj);
            case 19:
                return SaversKt.T(obj);
            case 20:
                return SaversKt.q(obj);
            case 21:
                return SaversKt.o(obj);
            case 22:
                return SaversKt.f(obj);
            case 23:
                return SaversKt.i0(obj);
            case 24:
                return SaversKt.z(obj);
            case 25:
                return SaversKt.F(obj);
            case 26:
                return SaversKt.P(obj);
            case 27:
                return SaversKt.A(obj);
            case 28:
                return SaversKt.E(obj);
            // Negative kinds and kinds above 28 all land here.
            default:
                return SaversKt.a(obj);
        }
    }
}
