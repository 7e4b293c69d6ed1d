/*
 * Answers whether an interstitial may show at a page or scene code, using the user ad config a
 * caller gives the shared instance. Until setUserAdConfig is called, and for any code the config
 * lacks, every position counts as disabled.
 */
package com.priratra.chengziqipao;

import android.util.Log;

import com.priratra.chengziqipao.api.model.SystemInfoResponse.InterstitialPosition;
import com.priratra.chengziqipao.api.model.SystemInfoResponse.UserAdConfig;

import java.util.List;

/**
 * 插屏广告位置管理：按用户广告配置中的 pageInterstitialPages 判断页面或场景是否允许展示插屏
 */
public final class InterstitialPositionManager {
    private static final String TAG = "InterstitialPositionManager";
    private static volatile InterstitialPositionManager instance;
    private UserAdConfig userAdConfig;

    private InterstitialPositionManager() {
    }

    /**
     * Double-checked locking: the unsynchronized check skips the lock once the volatile field is
     * set, and the second check inside the lock keeps two threads from each creating an instance.
     */
    public static InterstitialPositionManager getInstance() {
        if (instance == null) {
            synchronized (InterstitialPositionManager.class) {
                if (instance == null) {
                    instance = new InterstitialPositionManager();
                }
            }
        }
        return instance;
    }

    public void setUserAdConfig(UserAdConfig userAdConfig) {
        this.userAdConfig = userAdConfig;
    }

    public InterstitialPosition findPositionByCode(String code) {
        // The field is read once into a local, so a concurrent setUserAdConfig cannot swap the
        // config between the null check and the list read.
        UserAdConfig config = userAdConfig;
        List<InterstitialPosition> positions = config != null ? config.getPageInterstitialPages() : null;
        if (positions == null || code == null) {
            return null;
        }
        // The first matching entry wins when codes repeat; null entries are skipped rather than
        // failing.
        for (InterstitialPosition position : positions) {
            if (position != null && code.equals(position.getCode())) {
                return position;
            }
        }
        return null;
    }

    public boolean isPositionEnabled(String code) {
        InterstitialPosition position = findPositionByCode(code);
        if (position == null) {
            Log.d(TAG, "未找到插屏位置配置: " + code);
            return false;
        }
        // Only the value 1 means on; 0, 2 or any other number counts as off.
        boolean enabled = position.getEnabled() == 1;
        Log.d(TAG, "插屏位置 " + code + " 是否开启: " + enabled);
        return enabled;
    }
}
