/*
 * Annotated type with an argument list, a classifier, and a marked-nullable flag.
 */
package app.reflect;

import java.util.List;

public interface TypeInfo2 extends Annotated {
    List getArguments();
    ReflectClassifier getClassifier();
    boolean isMarkedNullable();
}
