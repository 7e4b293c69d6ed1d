/*
 * Callable descriptor that also reports isConst and isLateinit flags.
 */
package app.reflect;

public interface PropertyDescriptor extends ReflectCallable {
    @Override
    Object call(Object... args);
    boolean isConst();
    boolean isLateinit();
}
