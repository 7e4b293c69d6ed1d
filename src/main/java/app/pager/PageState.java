/*
 * Four page states, declared in the order Unload, Nonpaged, Uninflated, Finished.
 */
package app.pager;

public enum PageState {
   Unload,
   Nonpaged,
   Uninflated,
   Finished;
}
