/*
 * Combines ReflectDeclaration and Annotated; TypeInfo2.getClassifier returns this type.
 */
package app.reflect;

public interface ReflectClassifier extends ReflectDeclaration, Annotated {
}
