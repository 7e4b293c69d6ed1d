/*
 * Base callable contract. It gives name, parameters, return type and type parameters, calls
 * positionally through call or with a map through callBy, and reports visibility and modifier
 * flags.
 */
package app.reflect;

import java.util.List;
import java.util.Map;

public interface ReflectCallable extends Annotated {
    String getName();

    List getParameters();

    TypeInfo2 getReturnType();

    List getTypeParameters();

    Object call(Object... args);

    Object callBy(Map args);

    Visibility getVisibility();

    boolean isAbstract();

    boolean isFinal();

    boolean isOpen();

    boolean isSuspend();
}
