/*
 * Direction of a page turn: previous, next, or none.
 */
package app.pager;

public enum PageDirection {
   PREV,
   NEXT,
   NONE;
}
