/*
 * Four visibility levels returned by ReflectCallable.getVisibility.
 */
package app.reflect;

public enum Visibility {
    PUBLIC,
    PROTECTED,
    INTERNAL,
    PRIVATE,
}
