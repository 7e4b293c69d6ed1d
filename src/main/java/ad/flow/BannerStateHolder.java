/*
 * Creates the one shared BannerAdState when the class loads, with empty lists, zero eCPM, an empty
 * network name and clicked cleared. Listeners using it can therefore index the lists without null
 * checks.
 */
package ad.flow;

/**
 * 横幅广告状态持有者
 */

public abstract class BannerStateHolder {

    /**
     * 共享的横幅广告状态实例
     */
    public static final BannerAdState defaultState;

    static {
        defaultState = new BannerAdState();
        defaultState.bannerViews = new java.util.ArrayList<>();
        defaultState.loadedFlags = new java.util.ArrayList<>();
        defaultState.ecpmValues = new java.util.ArrayList<>();
        defaultState.ecpm = 0;
        defaultState.networkName = "";
        defaultState.clicked = false;
    }
}
