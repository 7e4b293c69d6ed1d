/*
 * Builds an int table once, at class initialization, that maps each Variance ordinal to a case
 * number with IN ranked first.
 */
package app.reflect;

/**
 * Switch lookup table over Variance ordinals: IN, INVARIANT, OUT.
 */
public abstract class VarianceInFirstWhenMappings {
    public static final int[] $SwitchMap$app$reflect$Variance;

    static {
        // Sized by Variance.values(), so every ordinal has a slot.
        int[] mapping = new int[Variance.values().length];
        try {
            // Trace: IN has ordinal 1, so slot 1 gets 1. INVARIANT (ordinal 0) gets 2, and OUT
            // (ordinal 2) gets 3.
            mapping[1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[0] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$reflect$Variance = mapping;
    }
}
