package shared

import duration.Duration

/**
 * The millisecond helpers that duration.Duration builds its raw values with.
 */
object SharedFunctions {
    private const val MAX_MILLIS: Long = 4611686018427387903L

    /** The raw value of [millis] milliseconds: the amount shifted left, with the unit bit set. */
    fun durationOfMillis(millis: Long): Long = (millis shl 1) + 1

    /**
     * Adds two millisecond amounts. An infinite amount (±MAX_MILLIS) stays infinite, infinities of
     * opposite sign give [Duration.UNDEFINED_SUM], and a finite sum is clamped to ±MAX_MILLIS.
     */
    fun safeAddMillis(left: Long, right: Long): Long {
        val leftInfinite = left == MAX_MILLIS || left == -MAX_MILLIS
        val rightInfinite = right == MAX_MILLIS || right == -MAX_MILLIS
        if (leftInfinite && rightInfinite && left != right) return Duration.UNDEFINED_SUM
        if (leftInfinite) return left
        if (rightInfinite) return right
        return (left + right).coerceIn(-MAX_MILLIS, MAX_MILLIS)
    }
}
