/*
 * Builds an int table once, at class initialization, that maps each Variance ordinal to a case
 * number in declaration order.
 */
package app.reflect;

/**
 * Switch lookup table over Variance ordinals: INVARIANT, IN, OUT.
 */
public abstract class VarianceWhenMappings {
    public static final int[] $SwitchMap$app$reflect$Variance;

    static {
        // Sized by Variance.values(), so every ordinal has a slot.
        int[] mapping = new int[Variance.values().length];
        try {
            // Each ordinal n maps to n + 1: INVARIANT gives 1, IN gives 2, OUT gives 3.
            mapping[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[2] = 3;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$reflect$Variance = mapping;
    }
}
