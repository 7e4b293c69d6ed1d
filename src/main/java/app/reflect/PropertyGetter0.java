/*
 * Property getter that is also a no-argument Function0.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface PropertyGetter0 extends PropertyGetter, Function0 {
}
