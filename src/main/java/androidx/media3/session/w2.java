/*
 * Supplies a value by calling SimpleBitmapLoader.c() on every get().
 */
package androidx.media3.session;

public final class w2 implements i3.i {
    @Override
    public final Object get() {
        return SimpleBitmapLoader.c();
    }
}
