/*
 * Immutable 128-bit identifier stored as two longs, with value equality, unsigned ordering and a
 * hyphenated string form. compareTo compares the high halves first and looks at the low halves
 * only when those match, while equals and hashCode use both halves.
 */
package uuid;

import java.io.Serializable;

import kotlin.text.Charsets;
import kotlin.uuid.UuidKt;

public final class Uuid implements Comparable, Serializable {

    public static final Uuid NIL;

    public final long mostSignificantBits;
    public final long leastSignificantBits;

    static {
        NIL = new Uuid(0L, 0L);
    }

    public Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    @Override
    public final int compareTo(Object obj) {
        // The cast throws ClassCastException for a non-Uuid, and getClass throws
        // NullPointerException for null.
        Uuid uuid = (Uuid) obj;
        Uuid other = uuid;
        uuid.getClass();
        // Unsigned comparison: flipping the sign bit maps unsigned order onto signed order.
        long thisHigh = this.mostSignificantBits;
        long otherHigh = other.mostSignificantBits;
        if (thisHigh != otherHigh) {
            // High bits 0x8000000000000000 are negative as a signed value, but after the flip they
            // compare above 1, which matches unsigned order.
            return Long.compare(thisHigh ^ Long.MIN_VALUE, otherHigh ^ Long.MIN_VALUE);
        }
        long thisLow = this.leastSignificantBits;
        long otherLow = other.leastSignificantBits;
        return Long.compare(thisLow ^ Long.MIN_VALUE, otherLow ^ Long.MIN_VALUE);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Uuid)) {
            return false;
        }
        Uuid uuid = (Uuid) obj;
        Uuid other = uuid;
        if (this.mostSignificantBits != other.mostSignificantBits || this.leastSignificantBits != other.leastSignificantBits) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // XOR folds the two halves into one long before hashing, so values with swapped halves
        // share a hash; equal values always hash alike.
        return Long.hashCode(this.mostSignificantBits ^ this.leastSignificantBits);
    }

    @Override
    public final String toString() {
        // 36 bytes hold 32 hex digits and 4 hyphens. Byte ranges 0-4, 4-6 and 6-8 of the high half
        // and 0-2 and 2-8 of the low half give groups of 8, 4, 4, 4 and 12 digits, separated by
        // hyphens at indexes 8, 13, 18 and 23.
        byte[] bytes = new byte[36];
        UuidKt.formatBytesInto(this.mostSignificantBits, bytes, 0, 0, 4);
        bytes[8] = '-';
        UuidKt.formatBytesInto(this.mostSignificantBits, bytes, 9, 4, 6);
        bytes[13] = '-';
        UuidKt.formatBytesInto(this.mostSignificantBits, bytes, 14, 6, 8);
        bytes[18] = '-';
        UuidKt.formatBytesInto(this.leastSignificantBits, bytes, 19, 0, 2);
        bytes[23] = '-';
        UuidKt.formatBytesInto(this.leastSignificantBits, bytes, 24, 2, 8);
        return new String(bytes, Charsets.UTF_8);
    }
}
