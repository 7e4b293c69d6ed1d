/*
 * Function descriptor that is also a one-argument Function1.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface PropertySetter0 extends FunctionDescriptor, Function1 {
}
