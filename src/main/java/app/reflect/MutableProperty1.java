/*
 * Property1 whose getSetter returns a PropertySetter1, a two-argument function.
 */
package app.reflect;

public interface MutableProperty1 extends Property1, Property {
    @Override
    Object call(Object... args);
    PropertySetter1 getSetter();
}
