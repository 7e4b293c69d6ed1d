/*
 * Process-wide holder for one RateLimiter and one TimedLimiter, created lazily on the first
 * getInstance call and shared after that.
 */
package com.belrenor.adcontrol;

import android.content.Context;

import com.belrenor.core.SdkConfig;
import com.belrenor.limit.RateLimiter;
import com.belrenor.limit.TimedLimiter;

public final class SharedLimiters {

    public static volatile SharedLimiters instance;

    public final RateLimiter rateLimiter;
    public final TimedLimiter frequencyLimiter;

    public SharedLimiters() {
        Context context = SdkConfig.getInstance().appContext;
        this.rateLimiter = new RateLimiter(1, 50);
        this.frequencyLimiter = new TimedLimiter(1);
    }

    public static SharedLimiters getInstance() {
        if (instance == null) {
            // Double-checked locking on LimiterLock.class. The volatile field makes the instance
            // visible to other threads once it has been built.
            synchronized (LimiterLock.class) {
                if (instance == null) {
                    instance = new SharedLimiters();
                }
            }
        }
        return instance;
    }
}
