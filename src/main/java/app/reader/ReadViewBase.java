/*
 * PageBinder subclass that keeps the ReadView passed at construction.
 */
package app.reader;

import app.pager.PageBinder;

public final class ReadViewBase extends PageBinder {
    public final ReadView readView;

    public ReadViewBase(ReadView readView) {
        this.readView = readView;
    }
}
