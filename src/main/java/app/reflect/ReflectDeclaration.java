package app.reflect;

/**
 * A declaration that a TypeInfo2 can name as its classifier. It adds no members of its own.
 */
public interface ReflectDeclaration {
}
