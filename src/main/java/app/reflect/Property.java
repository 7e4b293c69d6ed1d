/*
 * Redeclares call from PropertyDescriptor; both mutable property interfaces extend it.
 */
package app.reflect;

public interface Property extends PropertyDescriptor {
    @Override
    Object call(Object... args);
}
