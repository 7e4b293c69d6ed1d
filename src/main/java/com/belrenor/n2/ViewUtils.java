/*
 * Static helpers that size and fade an ad's click area from the request settings, collapse an
 * image view, and decide whether a timestamped ad is too old to use.
 */
package com.belrenor.n2;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.belrenor.request.AdRequest;
import com.belrenor.adinfo.AdSettings;
import com.belrenor.r1.ClickAreaView;

public abstract class ViewUtils {
    /**
     * Picks the orientation's click-area mode, defaulting to 1 without request or settings, and
     * maps 2 to 1.5, 3 to 0.75, 4 to 0.5, any other to 1.0; landscape mode 3 returns 0.75. With a
     * null view nothing is applied and 1.0 is returned.
     */
    public static float applyClickArea(ClickAreaView clickAreaView, boolean landscape, AdRequest adRequest, boolean keepOpaque) {
        int clickAreaMode;
        if (adRequest != null) {
            AdSettings adSettings = adRequest.settings;
            if (adSettings == null) {
                clickAreaMode = 1;
            } else if (landscape) {
                clickAreaMode = adSettings.clickAreaLandscape;
            } else {
                clickAreaMode = adSettings.clickAreaPortrait;
            }
        } else {
            clickAreaMode = 1;
        }
        float scale = 1.0f;
        if (clickAreaView != null) {
            if (clickAreaMode == 2) {
                scale = 1.5f;
            } else if (clickAreaMode == 3) {
                scale = 0.75f;
            } else if (clickAreaMode == 4) {
                scale = 0.5f;
            }
            double alpha = adRequest != null && adRequest.settings != null ? adRequest.settings.clickViewAlpha : 1.0d;
            // Landscape with keepOpaque overrides the configured alpha to fully opaque.
            if (landscape && keepOpaque) {
                alpha = 1.0d;
            }
            clickAreaView.setClickAreaScaleFactor(scale);
            clickAreaView.setClickViewAlpha(alpha);
        }
        return scale;
    }

    /**
     * Width is always zeroed; height only when collapseHeight is true.
     */
    public static void collapseImage(ImageView imageView, boolean collapseHeight) {
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.width = 0;
        if (collapseHeight) {
            layoutParams.height = 0;
        }
        imageView.setLayoutParams(layoutParams);
    }

    public static boolean isExpired(long timestamp, AdRequest adRequest) {
        long maxAge;
        if (adRequest != null && adRequest.settings != null) {
            long expireTime = adRequest.settings.expireTime;
            // A negative expireTime makes every timestamp expired, checked before the timestamp
            // test.
            if (expireTime < 0) {
                return true;
            }
            maxAge = expireTime;
        } else {
            maxAge = 0;
        }
        // A non-positive timestamp counts as never expired when expireTime is not negative.
        if (timestamp <= 0) {
            return false;
        }
        boolean expired = true;
        // With expireTime 60000 and a timestamp 30000 ms old, 30000 <= 60000 so not expired; with
        // no settings maxAge is 0, so any past timestamp is expired.
        if (System.currentTimeMillis() - timestamp <= maxAge) {
            expired = false;
        }
        System.currentTimeMillis();
        return expired;
    }
}
