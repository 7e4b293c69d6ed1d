/*
 * Static helpers that join ints, strings, floats, longs, files and fragments into text, log built
 * messages, read or remove list items counted from the end, fill maps, and release resources. No
 * method keeps state; the only shared objects are the builder, map or collection the caller passes
 * in. Several take a StringBuilder and append into it, so the caller's builder is changed and
 * keeps that content afterwards. The focus invalidation walk uses e to pop nodes from its work
 * stack.
 */
package androidx.compose.runtime.collection;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import androidx.compose.runtime.snapshots.SnapshotStateMapKt;
import androidx.compose.ui.internal.InlineClassHelperKt;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.node.LayoutNode;
import androidx.compose.ui.unit.IntOffset;
import androidx.fragment.app.Fragment;
import androidx.media3.common.util.Log;

import exceptions.EndOfInputException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

// Shared helpers for string building, logging, collection access and resource release.
public abstract class a_2 {
    /**
     * Appends first, separator, second and suffix in that order to the caller's builder and
     * returns nothing, so the caller reads the builder afterwards; for example 3, "x", 4 and ""
     * add "3x4".
     */
    public static void A(StringBuilder builder, int first, String separator, int second, String suffix) {
        builder.append(first);
        builder.append(separator);
        builder.append(second);
        builder.append(suffix);
    }

    // Releases the given resource in the way its type requires; failures are rethrown unchecked.
    public static void y(AutoCloseable closeable) {
        try {
            if (closeable instanceof AutoCloseable) {
                ((AutoCloseable) closeable).close();
                return;
            }
            // An executor other than the common pool is shut down and then waited on in one-day
            // steps until it terminates; the common pool is never shut down here.
            if (closeable instanceof ExecutorService) {
                ExecutorService service = (ExecutorService) closeable;
                if (service != ForkJoinPool.commonPool()) {
                    boolean terminated = service.isTerminated();
                    if (!terminated) {
                        service.shutdown();
                        // The first interrupt escalates to shutdownNow and is remembered, so the
                        // thread's interrupt flag can be restored once waiting ends instead of
                        // being lost.
                        int interrupted = 0;
                        while (!terminated) {
                            try {
                                terminated = service.awaitTermination(1L, TimeUnit.DAYS);
                            } catch (InterruptedException e) {
                                if (interrupted == 0) {
                                    service.shutdownNow();
                                    interrupted = 1;
                                }
                            }
                        }
                        if (interrupted != 0) {
                            Thread.currentThread().interrupt();
                        }
                    }
                }
                return;
            }
            if (closeable instanceof TypedArray) {
                ((TypedArray) closeable).recycle();
                return;
            }
            if (closeable instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever) closeable).release();
                return;
            }
            if (closeable instanceof MediaDrm) {
                ((MediaDrm) closeable).release();
                return;
            }
            okio.a_2.a();
        } catch (Throwable thrown) {
            // Any failure, including a checked exception from close, leaves through sneakyRethrow
            // without being wrapped.
            throw sneakyRethrow(thrown);
        }
    }

    /**
     * The cast to T is erased at runtime, so the original throwable propagates unchanged whether
     * checked or not; the RuntimeException return type only lets callers write throw, and the
     * method never returns normally.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Removes and returns the element offset places from the end, so offset 1 pops the last item;
     * with size 5 and offset 2 it removes index 3. An offset of 0 or above the size gives an index
     * out of range.
     */
    public static Object e(MutableVector vector, int offset) {
        return vector.removeAt(vector.getSize() - offset);
    }

    /**
     * Uses the same indexing as e but only reads: offset 1 is the last element, and the list is
     * left unchanged.
     */
    public static Object f(ArrayList list, int offset) {
        return list.get(list.size() - offset);
    }

    /**
     * Each call wraps a new HashMap, so every caller gets its own map; single operations are
     * synchronized, but iterating still needs a lock on the returned map.
     */
    public static Map v() {
        return Collections.synchronizedMap(new HashMap<>());
    }

    /**
     * Starts at start and cuts endTrim characters off the end: for "abcdef" with start 1 and
     * endTrim 2 the result is "bcd". It fails if start is greater than length minus endTrim.
     */
    public static String g(int endTrim, int start, String text) {
        return text.substring(start, text.length() - endTrim);
    }

    /**
     * The argument order differs from the output order: the result is prefix, first, middle,
     * second, suffix, so 3, 4, "(", "," and ")" give "(3,4)".
     */
    public static String h(int first, int second, String prefix, String middle, String suffix) {
        return new StringBuilder(prefix).append(first).append(middle).append(second).append(suffix).toString();
    }

    /**
     * Both values are boxed to Integer; if the two keys are equal, the second put replaces the
     * first and secondValue remains.
     */
    public static void D(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Reads the aggregate child kind bitmask stored on the head node of this layout node's node
     * chain.
     */
    public static int a(LayoutNode node) {
        return node.getNodes$ui().getHead$ui().getAggregateChildKindSet$ui();
    }

    public static String B(String prefix, String suffix) {
        return new StringBuilder(prefix).append(suffix).toString();
    }

    /**
     * Returns the builder rather than a string, so the caller can keep appending.
     */
    public static StringBuilder u(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth);
    }

    /**
     * Appends into the caller's builder and returns its whole content, including anything it held
     * before the call; r does the same with four strings.
     */
    public static String q(StringBuilder builder, String first, String second, String third) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        return builder.toString();
    }

    public static String r(StringBuilder builder, String first, String second, String third, String fourth) {
        builder.append(first);
        builder.append(second);
        builder.append(third);
        builder.append(fourth);
        return builder.toString();
    }

    /**
     * A null message is appended as the text "null", as StringBuilder does for any null string.
     */
    public static String s(Throwable error, StringBuilder builder) {
        builder.append(error.getMessage());
        return builder.toString();
    }

    public static String o(String first, String second, String third, String fourth, String fifth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).append(fifth).toString();
    }

    public static String n(String first, String second, String third, String fourth) {
        return new StringBuilder(first).append(second).append(third).append(fourth).toString();
    }

    /**
     * Returns the builder unfinished, with the long written in decimal between prefix and suffix.
     */
    public static StringBuilder t(long value, String prefix, String suffix) {
        return new StringBuilder(prefix).append(value).append(suffix);
    }

    /**
     * The file is appended through its toString, which gives its path as it was constructed.
     */
    public static String j(File file, String prefix) {
        return new StringBuilder(prefix).append(file).toString();
    }

    public static String k(String prefix, float value) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String l(String prefix, Fragment fragment, String suffix) {
        return new StringBuilder(prefix).append(fragment).append(suffix).toString();
    }

    /**
     * The helper is called first; the exception is created only if that call returns, and it is
     * handed back for the caller to throw.
     */
    public static EndOfInputException c() {
        SnapshotStateMapKt.unsupported();
        return new EndOfInputException();
    }

    /**
     * Same pattern as c: the null-check helper runs with message first, and only then is a new
     * exception returned.
     */
    public static EndOfInputException d(String message) {
        InlineClassHelperKt.throwIllegalStateExceptionForNullCheck(message);
        return new EndOfInputException();
    }

    /**
     * Logs prefix plus value as a warning under tag through the media3 Log wrapper; C does the
     * same for an int, while w logs an int at debug level through the platform Log.
     */
    public static void z(String prefix, String value, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void C(int value, String prefix, String tag) {
        Log.w(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void w(int value, String prefix, String tag) {
        android.util.Log.d(tag, new StringBuilder(prefix).append(value).toString());
    }

    public static void x(int firstValue, HashMap map, String firstKey, int secondValue, String secondKey) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
    }

    /**
     * Writes the value as unsigned lowercase hex without leading zeros: 255 gives "ff" and -1
     * gives "ffffffff".
     */
    public static String p(StringBuilder builder, int value) {
        builder.append(Integer.toHexString(value));
        return builder.toString();
    }

    public static String m(String first, String second) {
        return first + second;
    }

    /**
     * Placement handling on placed runs before the offset is computed; the returned packed
     * IntOffset is position shifted by offsetSource's apparent-to-real offset, adding x and y
     * separately, so (10, 5) plus (2, -1) gives (12, 4).
     */
    public static long b(Placeable.PlacementScope scope, Placeable placed, Placeable offsetSource, long position) {
        scope.handleMotionFrameOfReferencePlacement(placed);
        return IntOffset.plus_qkQi6aY(position, Placeable._access$getApparentToRealOffset_nOcc_ac(offsetSource));
    }

    /**
     * Concatenation renders the int in decimal, so 7 and "px" give "7px".
     */
    public static String i(int value, String suffix) {
        return value + suffix;
    }
}
