/*
 * Contract for anything that reports its annotations as a raw list.
 */
package app.reflect;

import java.util.List;

public interface Annotated {
    List getAnnotations();
}
