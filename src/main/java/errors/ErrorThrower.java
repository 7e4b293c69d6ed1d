/*
 * Every method throws on each call and never returns to its caller. Messages are built by plain
 * concatenation, so parts are joined with no separators and null arguments appear as the word
 * null. Checked I/O exceptions go through sneakyThrow, which lets them leave methods with no
 * throws clause; among the public methods only throwContentLengthMismatch declares its checked
 * exception.
 */
package errors;

import kotlin.KotlinNothingValueException;

import java.io.EOFException;
import java.io.IOException;
import java.net.ProtocolException;
import java.util.NoSuchElementException;

/**
 * Static helpers that build an exception message and throw it.
 */
public final class ErrorThrower {

    public static void throwIllegalArgument(Object source, String prefix) {
        // prefix comes first in the message even though it is the second parameter: source 7 and
        // prefix "bad: " give "bad: 7".
        throw new IllegalArgumentException(prefix + source);
    }

    public static void throwNullPointer(String message) {
        throw new NullPointerException(message);
    }

    public static void throwIllegalState(String prefix, Object adId, Object viewDate, Object userKey) {
        // Prefix "id " followed by 1, 2 and 3 gives "id 123", since nothing is inserted between
        // the parts.
        throw new IllegalStateException(prefix + adId + viewDate + userKey);
    }

    public static void throwIllegalArgumentPlain(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void throwEndOfInput() {
        // Thrown with no message, so callers get only the exception type.
        throw new KotlinNothingValueException();
    }

    public static void throwIoException(Object source, String prefix) {
        // The outer throw only satisfies the compiler; sneakyThrow throws the IOException itself,
        // and its return value is never used.
        throw sneakyThrow(new IOException(prefix + source));
    }

    public static void throwProtocol(String message) {
        throw sneakyThrow(new ProtocolException(message));
    }

    public static void throwIllegalArgumentWithLong(long numeric, String prefix) {
        throw new IllegalArgumentException(prefix + numeric);
    }

    public static void throwNoSuchElement(String message) {
        throw new NoSuchElementException(message);
    }

    public static void throwRuntime(String message) {
        throw new RuntimeException(message);
    }

    public static void throwEndOfStream() {
        throw sneakyThrow(new EOFException());
    }

    /**
     * Appends to the caller's builder before throwing, so that builder still holds the count
     * afterwards.
     */
    public static void throwIllegalArgumentFromBuilder(StringBuilder sb, int count) {
        sb.append(count);
        String s = sb.toString();
        throw new IllegalArgumentException(s);
    }

    public static void throwNumberFormat(Object source, String prefix) {
        throw new NumberFormatException(prefix + source);
    }

    public static void throwIoFormatted(String format, Object[] args) {
        // If the format does not match args, String.format throws an IllegalFormatException before
        // the IOException is built.
        String s = String.format(format, args);
        throw sneakyThrow(new IOException(s));
    }

    public static void throwIoTransfer(String prefix, Object offset, Object count) {
        String msg = prefix + offset + " to " + count;
        IOException ioe = new IOException(msg);
        throw sneakyThrow(ioe);
    }

    public static void throwNoSuchElementEmpty() {
        throw new NoSuchElementException();
    }

    public static void throwIllegalStateFromBuilder(Object source, StringBuilder sb) {
        sb.append(source);
        String s = sb.toString();
        throw new IllegalStateException(s);
    }

    public static void throwAssertion(Object source) {
        throw new AssertionError(source);
    }

    /**
     * Unlike the other I/O helpers, this one declares IOException, so callers must catch it or
     * declare it.
     */
    public static void throwContentLengthMismatch(int declared, long actual) throws IOException {
        String msg = "Content-Length (" + actual + ") and stream length (" + declared + ") disagree";
        IOException ioe = new IOException(msg);
        throw ioe;
    }

    public static void throwLineNotFound(long limit, Object content) {
        // The source text puts a backslash followed by n into the message, which ends with an
        // ellipsis character: limit 8 and content abc give \n not found: limit=8 content=abc….
        String msg = "\\n not found: limit=" + limit + " content=" + content + "\u2026";
        EOFException eofe = new EOFException(msg);
        throw sneakyThrow(eofe);
    }

    public static void throwDiscardFailed(long count) {
        String s = "Unable to discard " + count + " bytes";
        EOFException e = new EOFException(s);
        throw sneakyThrow(e);
    }

    public static void throwIllegalArgumentThree(String prefix, Object a, Object b, Object c) {
        String msg = prefix + a + b + c;
        IllegalArgumentException iae = new IllegalArgumentException(msg);
        throw iae;
    }

    public static void throwIllegalArgumentCharMessage(int charValue, Object source, String prefix) {
        // The int is narrowed to a char and appended as a character, so 65 adds A; values above
        // 0xFFFF keep only their low 16 bits.
        String msg = prefix + source + (char) charValue;
        IllegalArgumentException iae = new IllegalArgumentException(msg.toString());
        throw iae;
    }

    public static void throwIllegalStateTwo(String prefix, Object a, Object b) {
        String s1 = prefix + a + b;
        String s2 = s1.toString();
        IllegalStateException ise = new IllegalStateException(s2);
        throw ise;
    }

    public static void throwIllegalStateCause(String message, Throwable cause) {
        // Passing cause chains its stack trace onto the new exception.
        throw new IllegalStateException(message, cause);
    }

    public static void throwIllegalArgumentChar(int charValue, Object source, String prefix) {
        String msg = prefix + source + (char) charValue;
        throw new IllegalArgumentException(msg);
    }

    public static void throwAssertionThree(String prefix, Object a, Object b, Object c) {
        String msg = prefix + a + b + c;
        AssertionError ae = new AssertionError(msg);
        throw ae;
    }

    public static void throwIllegalStateFour(String prefix, Object a, Object b, Object c) {
        String msg = prefix + a + b + c;
        IllegalStateException ise = new IllegalStateException(msg);
        throw ise;
    }

    public static void throwIllegalStateWithObject(Object source, String prefix) {
        String s = prefix + source;
        String msg = s.toString();
        IllegalStateException ise = new IllegalStateException(msg);
        throw ise;
    }

    public static void throwIllegalStateWithInt(int numeric, String prefix) {
        String msg = prefix + numeric;
        String s = msg.toString();
        IllegalStateException ise = new IllegalStateException(s);
        throw ise;
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At call sites T is inferred as RuntimeException, and the erased cast does no check, so
        // the same Throwable object is thrown unchanged whatever its type.
        throw (T) thrown;
    }
}
