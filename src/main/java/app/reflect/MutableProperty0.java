/*
 * Property0 whose getSetter returns a PropertySetter0, a one-argument function.
 */
package app.reflect;

public interface MutableProperty0 extends Property0, Property {
    @Override
    Object call(Object... args);
    PropertySetter0 getSetter();
}
