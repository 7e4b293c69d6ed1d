package app.reflect;

/**
 * Adds function-only modifiers and redeclares isSuspend and call from ReflectCallable.
 */
public interface ReflectFunction extends ReflectCallable, i4.d {
    boolean isExternal();
    boolean isInfix();
    boolean isInline();
    boolean isOperator();
    @Override
    boolean isSuspend();
    @Override
    Object call(Object... args);
}
