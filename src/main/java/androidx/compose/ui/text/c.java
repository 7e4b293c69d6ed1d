/*
 * Supplies one of two float measurements of the held MultiParagraphIntrinsics on demand: kind 0
 * calls b and any other kind calls a, and the result is boxed as a Float.
 */
package androidx.compose.ui.text;

import kotlin.jvm.functions.Function0;

public final class c implements Function0 {
    public final int b;
    public final MultiParagraphIntrinsics c;

    public c(MultiParagraphIntrinsics multiParagraphIntrinsics, int kind) {
        this.b = kind;
        this.c = multiParagraphIntrinsics;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.b) {
            case 0:
                return Float.valueOf(MultiParagraphIntrinsics.b(this.c));
            default:
                return Float.valueOf(MultiParagraphIntrinsics.a(this.c));
        }
    }
}
