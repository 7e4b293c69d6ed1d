/*
 * Callable that is also a Function, adding external, infix, inline and operator flags and
 * redeclaring isSuspend and call.
 */
package app.reflect;

import kotlin.Function;

public interface ReflectFunction extends ReflectCallable, Function {
    boolean isExternal();
    boolean isInfix();
    boolean isInline();
    boolean isOperator();
    @Override
    boolean isSuspend();
    @Override
    Object call(Object... args);
}
