/*
 * Property descriptor that is also a Function0, with get, getDelegate and a Function0 getter.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface Property0 extends PropertyDescriptor, Function0 {
    @Override
    Object call(Object... args);
    Object get();
    Object getDelegate();
    PropertyGetter0 getGetter();
}
