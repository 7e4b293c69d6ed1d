/*
 * Represents a signed length of time packed into one Long, and its companion functions work
 * directly on these raw values. Amounts stay in nanoseconds while they fit a fixed range and
 * switch to milliseconds beyond it. INFINITE and NEG_INFINITE are the millisecond values at plus
 * or minus MAX_MILLIS. plusRaw and addMillisAndNanos keep this split when adding, and compareRaw
 * relies on it to order mixed units.
 */
package duration

import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit
import shared.SharedFunctions

/**
 * A length of time. The lowest bit of [rawValue] selects the unit (0 for nanoseconds,
 * 1 for milliseconds); the remaining bits hold the amount.
 */
class Duration internal constructor(
    internal val rawValue: Long
) : Comparable<Duration> {

    override operator fun compareTo(other: Duration): Int =
        compareRaw(rawValue, other.rawValue)

    override fun equals(other: Any?): Boolean =
        other is Duration && rawValue == other.rawValue

    override fun hashCode(): Int =
        rawValue.hashCode()

    /**
     * The absolute value is printed from its largest nonzero unit down to its smallest, with any
     * units in between shown as zero. Example: 1 day and 5 minutes prints "1d 0h 5m".
     */
    override fun toString(): String {
        val value = rawValue
        if (value == 0L) return "0s"
        if (value == INFINITE) return "Infinity"
        if (value == NEG_INFINITE) return "-Infinity"

        val negative = value < 0
        val builder = StringBuilder()
        if (negative) builder.append('-')

        val abs = if (value < 0) negateRaw(value) else value
        var parts = 0

        val days = abs.convertTo(DurationUnit.DAYS)
        val hours = if (abs.isInfinite()) 0 else (abs.convertTo(DurationUnit.HOURS) % 24).toInt()
        val minutes = if (abs.isInfinite()) 0 else (abs.convertTo(DurationUnit.MINUTES) % 60).toInt()
        val seconds = if (abs.isInfinite()) 0 else (abs.convertTo(DurationUnit.SECONDS) % 60).toInt()
        val nanos = abs.getNanosFraction()

        val showDays = days != 0L
        val showHours = hours != 0
        val showMinutes = minutes != 0
        val showSeconds = seconds != 0 || nanos != 0

        if (showDays) {
            builder.append(days).append('d')
            parts++
        }

        if (showHours || (showDays && (showMinutes || showSeconds))) {
            if (parts > 0) builder.append(' ')
            builder.append(hours).append('h')
            parts++
        }

        if (showMinutes || (showSeconds && (showHours || showDays))) {
            if (parts > 0) builder.append(' ')
            builder.append(minutes).append('m')
            parts++
        }

        if (showSeconds) {
            if (parts > 0) builder.append(' ')
            // When a seconds-or-larger part is shown, the fraction goes on the seconds with nine
            // digits. A bare sub-second amount uses the largest unit it reaches, so 1_500_000 ns
            // prints as "1.5ms".
            if (seconds != 0 || showDays || showHours || showMinutes) {
                builder.appendFraction(seconds, nanos, 9, "s", false)
            } else if (nanos >= 1_000_000) {
                builder.appendFraction(nanos / 1_000_000, nanos % 1_000_000, 6, "ms", false)
            } else if (nanos >= 1_000) {
                builder.appendFraction(nanos / 1_000, nanos % 1_000, 3, "us", false)
            } else {
                builder.append(nanos).append("ns")
            }
            parts++
        }

        // Example: a negative value with several parts prints as "-(1h 30m)", while one with a
        // single part stays "-30m".
        if (negative && parts > 1) {
            builder.insert(1, '(').append(')')
        }

        return builder.toString()
    }

    companion object Companion {
        private const val MAX_MILLIS: Long = 4611686018427387903L
        private const val NANOS_IN_MILLIS: Long = 1_000_000L

        /** Returned by the millisecond sum when infinities of opposite sign are added. */
        const val UNDEFINED_SUM: Long = 9223372036854759646L

        @JvmField
        val INFINITE: Long = SharedFunctions.durationOfMillis(MAX_MILLIS)

        @JvmField
        val NEG_INFINITE: Long = SharedFunctions.durationOfMillis(-MAX_MILLIS)

        /** Adds a millisecond amount and a nanosecond amount into one raw value. */
        @JvmStatic
        fun addMillisAndNanos(millis: Long, nanos: Long): Long {
            // Whole milliseconds are split off from the nanoseconds. If the millisecond total is
            // in range, the result is rebuilt in nanoseconds and keeps the remainder. Otherwise
            // the remainder is dropped. Example: (2, 500_000) gives 2_500_000 ns.
            val nanosAsMillis = nanos / NANOS_IN_MILLIS
            val sum = SharedFunctions.safeAddMillis(millis, nanosAsMillis)
            if (sum >= -4611686018426L && sum < 4611686018427L) {
                return (sum * NANOS_IN_MILLIS + (nanos - nanosAsMillis * NANOS_IN_MILLIS)) shl 1
            }
            return SharedFunctions.durationOfMillis(sum)
        }

        /** Appends [whole], the trimmed fraction padded to [width] digits, and [unit]. */
        @JvmStatic
        fun StringBuilder.appendFraction(whole: Int, fraction: Int, width: Int, unit: String, alwaysGroup: Boolean) {
            // Example: (5, 250_000_000, 9, "s", false) writes "5.25s". A fraction of 123_400_000
            // has four significant digits, which round up to six and give "5.123400s".
            append(whole)
            if (fraction != 0) {
                append('.')
                val digits = fraction.toString().padStart(width, '0')
                val lastNonZero = digits.indexOfLast { it != '0' }
                val significant = lastNonZero + 1
                if (!alwaysGroup && significant < 3) {
                    append(digits, 0, significant)
                } else {
                    // shown digits are rounded up to whole groups of three
                    append(digits, 0, (lastNonZero + 3) / 3 * 3)
                }
            }
            append(unit)
        }

        /**
         * Same-sign values with different unit bits are ordered by unit alone, so the millisecond
         * one is larger when positive and smaller when negative. This assumes every millisecond
         * value is larger in magnitude than every nanosecond value. Otherwise the raw Longs
         * compare directly.
         */
        @JvmStatic
        fun compareRaw(left: Long, right: Long): Int {
            val diff = left xor right
            if (diff >= 0L && (diff.toInt() and 1) != 0) {
                val result = (left.toInt() and 1) - (right.toInt() and 1)
                return if (left < 0L) -result else result
            }
            return left.compareTo(right)
        }

        /**
         * A finite millisecond value returns its own amount. Anything else goes through convertTo,
         * which truncates.
         */
        @JvmStatic
        fun Long.toWholeMillis(): Long {
            if ((this.toInt() and 1) == 1 && !isInfinite()) {
                return this shr 1
            }
            return convertTo(DurationUnit.MILLISECONDS)
        }

        /**
         * Millisecond amounts are multiplied by a million, and amounts beyond the checked bounds
         * saturate to Long.MAX_VALUE or Long.MIN_VALUE. Example: raw 11 holds 5 ms and gives
         * 5_000_000.
         */
        @JvmStatic
        fun Long.toWholeNanos(): Long {
            val value = this shr 1
            if ((this.toInt() and 1) == 0) return value
            if (value > 9223372036854L) return Long.MAX_VALUE
            if (value < -9223372036854L) return Long.MIN_VALUE
            return value * NANOS_IN_MILLIS
        }

        /**
         * Example: 1234 ms gives 234_000_000. A negative input gives a negative remainder, which
         * is why toString passes the absolute value.
         */
        @JvmStatic
        fun Long.getNanosFraction(): Int {
            if (isInfinite()) return 0
            return (if ((this.toInt() and 1) == 1) (this shr 1) % 1000 * NANOS_IN_MILLIS else (this shr 1) % 1_000_000_000).toInt()
        }

        @JvmStatic
        fun Long.isInfinite(): Boolean =
            this == INFINITE || this == NEG_INFINITE

        /**
         * In-range sums are stored in nanoseconds. When both values are in milliseconds,
         * UNDEFINED_SUM throws, plus or minus MAX_MILLIS becomes the matching infinity, and other
         * out-of-range sums are clamped. With mixed units, the millisecond side goes first into
         * addMillisAndNanos.
         */
        @JvmStatic
        fun plusRaw(left: Long, right: Long): Long {
            val unitBit = left.toInt() and 1
            if (unitBit == (right.toInt() and 1)) {
                if (unitBit == 0) {
                    val sum = (left shr 1) + (right shr 1)
                    if (sum >= -4611686018426999999L && sum < 4611686018427000000L) {
                        return sum shl 1
                    }
                    return SharedFunctions.durationOfMillis(sum / NANOS_IN_MILLIS)
                }
                val sum = SharedFunctions.safeAddMillis(left shr 1, right shr 1)
                if (sum == UNDEFINED_SUM) {
                    throw IllegalArgumentException("Summing infinite durations of different signs yields an undefined result.")
                }
                if (sum == MAX_MILLIS || sum == -MAX_MILLIS) {
                    return SharedFunctions.durationOfMillis(sum)
                }
                if (sum >= -4611686018426L && sum < 4611686018427L) {
                    return sum * NANOS_IN_MILLIS shl 1
                }
                return SharedFunctions.durationOfMillis(sum.coerceIn(-MAX_MILLIS, MAX_MILLIS))
            }
            if (unitBit == 1) {
                return addMillisAndNanos(left shr 1, right shr 1)
            }
            return addMillisAndNanos(right shr 1, left shr 1)
        }

        /**
         * Uses TimeUnit.convert, which truncates toward zero and saturates on overflow. Example:
         * 90 minutes converted to HOURS gives 1.
         */
        @JvmStatic
        fun Long.convertTo(unit: DurationUnit): Long {
            if (this == INFINITE) return Long.MAX_VALUE
            if (this == NEG_INFINITE) return Long.MIN_VALUE
            val value = this shr 1
            val sourceUnit = if ((this.toInt() and 1) == 0) DurationUnit.NANOSECONDS else DurationUnit.MILLISECONDS
            return unit.toTimeUnit().convert(value, sourceUnit.toTimeUnit())
        }

        /**
         * Keeps the unit bit. Example: raw 11 (5 ms) becomes -9, which holds -5 ms.
         */
        @JvmStatic
        fun negateRaw(raw: Long): Long =
            (-(raw shr 1) shl 1) + (raw.toInt() and 1)
    }

}
