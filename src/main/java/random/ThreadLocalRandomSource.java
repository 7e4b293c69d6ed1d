/*
 * Backs the RandomSourceBase operations with the calling thread's ThreadLocalRandom, looking it up
 * again on each call instead of keeping a reference. All bounded methods return values in [0,
 * bound).
 */
package random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import randomsource.RandomSourceBase;

public final class ThreadLocalRandomSource extends RandomSourceBase {
    @Override
    public final int nextIntBelow(int bound) {
        // Returns 0 to bound minus 1. Per ThreadLocalRandom, a bound of 0 or less throws
        // IllegalArgumentException, so bound 1 always yields 0.
        return ThreadLocalRandom.current().nextInt(0, bound);
    }

    @Override
    public final long nextLongBounded(long bound) {
        // The single-argument nextLong also draws from [0, bound) and rejects a bound that is not
        // positive.
        return ThreadLocalRandom.current().nextLong(bound);
    }

    @Override
    public final long nextLongFromZero(long bound) {
        return ThreadLocalRandom.current().nextLong(0L, bound);
    }

    /**
     * Returns the current thread's ThreadLocalRandom, which is a java.util.Random subclass, so
     * callers get the same source as the other methods.
     */
    @Override
    public final Random getRandom() {
        ThreadLocalRandom current = ThreadLocalRandom.current();
        current.getClass();
        return current;
    }
}
