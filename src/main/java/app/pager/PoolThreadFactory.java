/*
 * Creates pool threads, with kind choosing the source. Kind 0 builds a daemon thread named
 * ReadView-ThreadPool. Kinds 1 and 2, and any other value, pass the runnable to the static
 * l1111l111111Il method of one of the three imported classes and return its result.
 */
package app.pager;

import com.ishumei.smantifraud.l111l111III1l;
import com.ishumei.smantifraud.l111l11I1IIIl;
import com.ishumei.smantifraud.l1l1l111Il;

import java.util.concurrent.ThreadFactory;

public final class PoolThreadFactory implements ThreadFactory {

   public final int kind;

   public PoolThreadFactory(int kind) {
      this.kind = kind;
   }

   @Override
   public final Thread newThread(Runnable runnable) {
      switch(kind) {
         case 0:
            Thread thread = new Thread(runnable, "ReadView-ThreadPool");
            // As a daemon thread, it does not keep the process's JVM running once all non-daemon
            // threads have ended.
            thread.setDaemon(true);
            return thread;
         case 1:
            return l111l111III1l.l1111l111111Il(runnable);
         case 2:
            return l111l11I1IIIl.l1111l111111Il(runnable);
         default:
            return l1l1l111Il.l1111l111111Il(runnable);
      }
   }
}
