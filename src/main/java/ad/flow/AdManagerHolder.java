/*
 * Exposes one shared InterstitialController as a static field, built when this class is
 * initialized.
 */
package ad.flow;

// ============ 持有者模式：懒加载单例 ============

public abstract class AdManagerHolder {
    public static final InterstitialController manager = new InterstitialController();

}
