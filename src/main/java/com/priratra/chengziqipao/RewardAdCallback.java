/*
 * Reward-video listener installed by AdManagerImpl.showRewardedAd, with kind 0 from the Function0
 * overload and kind 1 from the String overload. Each pair of branches is identical, so kind
 * changes nothing. A granted reward sets the manager's rewardGranted flag. When the ad closes,
 * that flag decides between running onRewarded and showing a long toast. Load and show failures
 * only log and show a short toast; onRewarded is not called for them.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import ad.flow.RewardVideoListener;

import kotlin.jvm.functions.Function0;

public final class RewardAdCallback implements RewardVideoListener {
    public final int kind;
    public final Activity activity;
    /**
     * The manager owns the flag. It resets the flag to false before each show, and this listener
     * only sets it to true.
     */
    public final AdManagerImpl manager;
    public final Function0 onRewarded;

    /**
     * The trailing int comes first in the field assignments but last in the argument list, so
     * callers pass it after the callback.
     */
    public RewardAdCallback(Activity activity, AdManagerImpl adManagerImpl, Function0 function0, int i) {
        this.kind = i;
        this.activity = activity;
        this.manager = adManagerImpl;
        this.onRewarded = function0;
    }

    @Override // ad.flow.RewardVideoListener
    public final void onAdClosed(String str) {
        switch (this.kind) {
            case 0:
                Log.d("AdManager", "激励广告关闭");
                // Close is the single point where the reward is honoured. A reward event that
                // arrived earlier lets onRewarded run; closing before the reward leaves the flag
                // false, so the user sees the toast instead.
                if (this.manager.rewardGranted) {
                    this.onRewarded.invoke();
                    return;
                } else {
                    Toast.makeText(this.activity, "需要完整观看激励视频才能收听", Toast.LENGTH_LONG).show();
                    return;
                }
            default:
                Log.d("AdManager", "激励广告关闭");
                if (this.manager.rewardGranted) {
                    this.onRewarded.invoke();
                    return;
                } else {
                    Toast.makeText(this.activity, "需要完整观看激励视频才能收听", Toast.LENGTH_LONG).show();
                    return;
                }
        }
    }

    @Override // ad.flow.RewardVideoListener
    public final void onAdLoadFailed(String str, String str2) {
        switch (this.kind) {
            case 0:
                Log.e("AdManager", "激励广告加载失败：" + str + ", " + str2);
                // Only informs the user. No retry is started here; the manager's preload methods
                // handle new loads.
                Toast.makeText(this.activity, "广告加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            default:
                Log.e("AdManager", "激励广告加载失败：" + str + ", " + str2);
                Toast.makeText(this.activity, "广告加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override // ad.flow.RewardVideoListener
    public final void onAdLoaded() {
        // Loading success only logs. The show itself is started by the manager, not by this event.
        switch (this.kind) {
            case 0:
                Log.d("AdManager", "激励广告加载成功");
                return;
            default:
                Log.d("AdManager", "激励广告加载成功");
                return;
        }
    }

    @Override // ad.flow.RewardVideoListener
    public final void onAdPlayEnd(String str) {
        switch (this.kind) {
            case 0:
                Log.d("AdManager", "激励广告播放结束");
                return;
            default:
                Log.d("AdManager", "激励广告播放结束");
                return;
        }
    }

    @Override // ad.flow.RewardVideoListener
    public final void onAdPlayStart(String str) {
        switch (this.kind) {
            case 0:
                Log.d("AdManager", "激励广告开始播放");
                return;
            default:
                Log.d("AdManager", "激励广告开始播放");
                return;
        }
    }

    @Override // ad.flow.RewardVideoListener
    public final void onAdShowFailed(String str, String str2, String str3) {
        switch (this.kind) {
            case 0:
                Log.e("AdManager", "激励广告播放失败：" + str2 + ", " + str3);
                // Unlike loadAd's listener in AdManagerImpl, a show failure does not report a
                // close; onRewarded simply never runs.
                Toast.makeText(this.activity, "广告播放失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
            default:
                Log.e("AdManager", "激励广告播放失败：" + str2 + ", " + str3);
                Toast.makeText(this.activity, "广告播放失败，请稍后再试", Toast.LENGTH_SHORT).show();
                return;
        }
    }

    @Override // ad.flow.RewardVideoListener
    public final void onRewardGranted(String str) {
        switch (this.kind) {
            case 0:
                Log.d("AdManager", "激励广告奖励已发放");
                // Only records the grant; acting on it waits for onAdClosed, so a reward never
                // fires onRewarded twice within one ad.
                this.manager.rewardGranted = true;
                return;
            default:
                Log.d("AdManager", "激励广告奖励已发放");
                this.manager.rewardGranted = true;
                return;
        }
    }
}
