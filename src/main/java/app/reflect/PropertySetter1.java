/*
 * Function descriptor that is also a two-argument Function2.
 */
package app.reflect;

import kotlin.jvm.functions.Function2;

public interface PropertySetter1 extends FunctionDescriptor, Function2 {
}
