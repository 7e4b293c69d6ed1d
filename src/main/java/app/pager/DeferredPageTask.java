/*
 * Runnable that performs one of two actions on a PageHost for one fixed page index, with taskKind
 * choosing the action when the task runs.
 */
package app.pager;

public final class DeferredPageTask implements Runnable {
   public final PageHost owner;
   public final int index;

   public final int taskKind;

   public DeferredPageTask(PageHost owner, int index, int taskKind) {
      this.taskKind = taskKind;
      this.owner = owner;
      this.index = index;
   }

   @Override
   public final void run() {
      switch(taskKind) {
         case 0:
            // Task kind 0 calls runForPage for the index and passes a new e built from the owner
            // and the value 14.
            this.owner.runForPage(this.index, new androidx.compose.foundation.contextmenu.e(this.owner, 14));
            break;
         // Every taskKind other than 0 falls to updatePage for the index.
         default:
            this.owner.updatePage(this.index);
      }

   }
}
