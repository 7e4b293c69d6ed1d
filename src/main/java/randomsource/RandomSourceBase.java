package randomsource;

import java.util.Random;

/**
 * Base of the random sources that draw from a java.util.Random (random.ThreadLocalRandomSource).
 */
public abstract class RandomSourceBase {
    /** A value from 0 (inclusive) to bound (exclusive). */
    public abstract int nextIntBelow(int bound);

    /** A value from 0 (inclusive) to bound (exclusive). */
    public abstract long nextLongBounded(long bound);

    /** A value from 0 (inclusive) to bound (exclusive). */
    public abstract long nextLongFromZero(long bound);

    /** The java.util.Random the values are drawn from. */
    public abstract Random getRandom();
}
