/*
 * Captures a start index, an end index and an ImeEditCommandScope so that one of three
 * ImeEditCommand_androidKt methods can later run against the TextFieldBuffer passed to invoke. The
 * id in b picks the method, and all three receive the captured values in the same order: c, then
 * d, then e, then the buffer.
 */
package androidx.compose.foundation.text.input.internal;

import androidx.compose.foundation.text.input.TextFieldBuffer;

import kotlin.jvm.functions.Function1;

public final class n implements Function1 {
    public final ImeEditCommandScope e;
    // selects the lambda body that invoke runs
    public final int b;
    public final int c;
    public final int d;

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.b) {
            case 0:
                return ImeEditCommand_androidKt.e(this.c, this.d, this.e, (TextFieldBuffer) obj);
            case 1:
                return ImeEditCommand_androidKt.d(this.c, this.d, this.e, (TextFieldBuffer) obj);
            default:
                return ImeEditCommand_androidKt.a(this.c, this.d, this.e, (TextFieldBuffer) obj);
        }
    }

    /**
     * This three-argument form always selects case 0. Ids other than 0 and 1 given to the
     * four-argument form below reach the default case.
     */
    public n(ImeEditCommandScope imeEditCommandScope, int start, int end) {
        this.b = 0;
        this.e = imeEditCommandScope;
        this.c = start;
        this.d = end;
    }

    public n(int start, int end, ImeEditCommandScope imeEditCommandScope, int id) {
        this.b = id;
        this.c = start;
        this.d = end;
        this.e = imeEditCommandScope;
    }
}
