/*
 * Property getter that is also a one-argument Function1.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface PropertyGetter1 extends PropertyGetter, Function1 {
}
