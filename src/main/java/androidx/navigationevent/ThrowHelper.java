/*
 * Gathers static helpers that each build a message, usually by string concatenation, and throw one
 * specific exception, so callers can raise an error in a single call. The class has no fields and
 * implements several single-method callback interfaces by forwarding each argument to a static
 * method elsewhere, so one instance serves them all. The throwSneaky methods pass checked
 * exceptions through rethrowUnchecked so they escape methods that declare none.
 */
package androidx.navigationevent;

import android.text.Editable;

import coil.EventListener;
import coil.request.ImageRequest;

import com.google.android.material.carousel.MaskableFrameLayout;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonIOException;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ishumei.smantifraud.l11l11lIl1ll;
import com.ishumei.smantifraud.l1l11I1l;
import com.kwad.sdk.pngencrypt.PngjException;
import com.umeng.analytics.pro.bw;
import com.umeng.analytics.pro.ee;

import app.errors.InvalidArgumentException;

import exceptions.EndOfInputException;

import java.io.IOException;

public final class ThrowHelper implements EventListener.Factory, coil3.EventListener.Factory, ShapeAppearanceModel.CornerSizeUnaryOperator, TextInputLayout.LengthCounter, l11l11lIl1ll.l1111l111111Il {

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // T is erased, so this cast does nothing at run time and the original exception is thrown
        // as is; at the call sites T is inferred as RuntimeException, so no throws clause is
        // needed, and the return type lets callers write throw before the call.
        throw (T) th;
    }

    /**
     * The explicit toString() makes a null obj raise NullPointerException instead of printing
     * null; the same holds for bwVar below.
     */
    public static void throwAnalyticsExceptionWithMessage(Object obj, String str) throws ee {
        throw new ee(str + obj.toString());
    }

    public static void throwAnalyticsExceptionWithValue(String str, bw bwVar) throws ee {
        throw new ee(str + bwVar.toString());
    }

    public static void throwCustomException(String str) {
        throw new InvalidArgumentException(str);
    }

    /**
     * The int is cast to char before appending, so i = 65 ends the message with A rather than 65.
     */
    public static void throwIllegalArgumentWithChar(String str, Object obj, Object obj2, Object obj3, int i) {
        throw new IllegalArgumentException(str + obj + obj2 + obj3 + ((char) i));
    }

    public static void throwIllegalArgumentWithDouble(String str, double d) {
        throw new IllegalArgumentException(str + d);
    }

    public static void throwIllegalArgumentWithValue(Object obj, String str) {
        throw new IllegalArgumentException(str + obj);
    }

    public static void throwIllegalState(Object obj) {
        throw new IllegalStateException(obj.toString());
    }

    public static void throwIllegalStateQuoted(Object obj, String str) {
        throw new IllegalStateException(str + obj + '\'');
    }

    /**
     * String.valueOf turns a null obj into null text and makes the expression a string
     * concatenation; th stays attached as the cause.
     */
    public static void throwIllegalStateWithCause(Object obj, Object obj2, Object obj3, Throwable th) {
        throw new IllegalStateException(String.valueOf(obj) + obj2 + obj3, th);
    }

    /**
     * With str "size (", f 1.5, obj ", " and f2 2.0 the message is size (1.5, 2.0).
     */
    public static void throwIllegalStateWithFloats(String str, float f, Object obj, float f2) {
        throw new IllegalStateException(str + f + obj + f2 + ')');
    }

    public static void throwIllegalStateWithIndex(int i, Object obj, String str) {
        throw new IllegalStateException(str + i + obj);
    }

    public static void throwIllegalStateWithMessage(Object obj, String str) {
        throw new IllegalStateException(str + obj);
    }

    public static void throwIllegalStateWithPair(String str, Object obj, Object obj2) {
        throw new IllegalStateException((str + obj + obj2).toString());
    }

    public static void throwIllegalStateWithValue(Object obj, String str) {
        throw new IllegalStateException((str + obj).toString());
    }

    /**
     * The index is appended to the caller's builder, so that builder is changed before the throw.
     */
    public static void throwIndexOutOfBounds(StringBuilder sb, int i) {
        sb.append(i);
        throw new IndexOutOfBoundsException(sb.toString());
    }

    public static void throwIoExceptionWithValues(String str, Object obj, Object obj2, Object obj3, Object obj4) throws IOException {
        throw new IOException(str + obj + obj2 + obj3 + obj4);
    }

    public static void throwJsonIoException(Object obj, String str) {
        throw new JsonIOException(str + obj.toString());
    }

    public static void throwPngException(String str) {
        throw new PngjException(str);
    }

    public static void throwRuntimeWithPair(Object obj, Object obj2) {
        throw new RuntimeException(obj + "" + obj2);
    }

    /**
     * The checked Exception is created and caught only to pass it through rethrowUnchecked; it
     * reaches callers unchanged, and only a catch of Exception or Throwable stops it.
     */
    public static void throwSneakyException(String message) {
        try {
            throw new Exception(message);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void throwSneakyIoException(Object obj, String str) {
        try {
            throw new IOException(str + obj);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    public static void throwSneakyIoExceptionWithMessage(String str) {
        try {
            throw new IOException(str);
        } catch (Throwable t) {
            throw rethrowUnchecked(t);
        }
    }

    /**
     * For i = 3 and i2 = 2 the message ends Expected:3, array size:2.
     */
    public static void throwSpanCountTooSmall(int i, int i2) {
        throw new IllegalArgumentException("Provided int[]'s size must be more than or equal to span count. Expected:" + i + ", array size:" + i2);
    }

    public static void throwUnknownError() {
        throw new EndOfInputException();
    }

    public static void throwUnsupportedOperation(String str) {
        throw new UnsupportedOperationException(str);
    }


    /**
     * This override and those below pass their argument unchanged to a static method and return
     * its result.
     */
    @Override // com.google.android.material.shape.ShapeAppearanceModel.CornerSizeUnaryOperator
    public final CornerSize apply(CornerSize cornerSize) {
        return MaskableFrameLayout.a(cornerSize);
    }

    @Override
    public final int countLength(Editable editable) {
        return TextInputLayout.b(editable);
    }

    @Override
    public final EventListener create(ImageRequest imageRequest) {
        return EventListener.Factory.a(imageRequest);
    }

    @Override
    public final void l1111l111111Il(l1l11I1l data) {
        SmAntiFraud.l1111l111111Il(data);
    }

    /**
     * The coil3 create takes a different request type from the coil one above, so both overloads
     * coexist.
     */
    @Override // coil3.EventListener.Factory
    public final coil3.EventListener create(coil3.request.ImageRequest request) {
        return coil3.EventListener.Factory.b(request);
    }
}
