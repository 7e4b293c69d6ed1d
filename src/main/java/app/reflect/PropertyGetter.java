/*
 * Empty ReflectFunction subtype shared by PropertyGetter0 and PropertyGetter1.
 */
package app.reflect;

public interface PropertyGetter extends ReflectFunction {
}
