/*
 * Mutable holder pairing an integer count with a double value, with no behaviour of its own.
 */
package ad.flow;

public final class AdMetrics {

    public int count;

    public double value;
}
