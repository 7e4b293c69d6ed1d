/*
 * Three variance kinds; both mapping tables index by their ordinals 0 to 2.
 */
package app.reflect;

public enum Variance {
    INVARIANT,
    IN,
    OUT,
}
