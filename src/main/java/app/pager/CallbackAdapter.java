/*
 * Wraps a two-argument Kotlin function so it can be passed wherever a PageCallback or
 * FunctionBacked is expected.
 */
package app.pager;

import kotlin.jvm.functions.Function2;

public final class CallbackAdapter implements PageCallback, FunctionBacked {
   public final Function2 callback;

   public CallbackAdapter(Function2 callback) {
      this.callback = callback;
   }
}
