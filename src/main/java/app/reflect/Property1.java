/*
 * Property descriptor that is also a Function1. Here get and getDelegate take a receiver, and the
 * getter is a PropertyGetter1.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface Property1 extends PropertyDescriptor, Function1 {
    @Override
    Object call(Object... args);
    Object get(Object receiver);
    Object getDelegate(Object receiver);
    PropertyGetter1 getGetter();
}
