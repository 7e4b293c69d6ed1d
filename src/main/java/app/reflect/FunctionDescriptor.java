/*
 * Adds nothing beyond ReflectFunction; PropertySetter0 and PropertySetter1 extend it.
 */
package app.reflect;

public interface FunctionDescriptor extends ReflectFunction {
}
