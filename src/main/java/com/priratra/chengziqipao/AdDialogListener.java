/*
 * Handles the two buttons of the enhanced ads dialog for a BuiltInAdManager, reading its shared
 * cooldown flag and ad counters. sure() starts the next rewarded ad only when no cooldown is
 * active and currentAdCount is still below targetAdCount. close() posts an
 * EnhancedAdsDialogRunnable on the activity's UI thread, with mode 1 when the target is reached
 * and mode 2 otherwise.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.util.Log;

import com.priratra.chengziqipao.dialog.MainAdsDialogEnhanced;

public final class AdDialogListener implements MainAdsDialogEnhanced.TipListener {
    public final BuiltInAdManager manager;

    public AdDialogListener(BuiltInAdManager manager) {
        this.manager = manager;
    }

    @Override
    public final void sure() {
        Log.d("BuiltInAdManager", "用户点击看广告按钮");
        BuiltInAdManager current = this.manager;
        // A tap while the cooldown flag is set starts nothing.
        if (current.isButtonCooldown) {
            Log.d("BuiltInAdManager", "按钮正在冷却中，忽略点击");
            return;
        }
        int count = current.currentAdCount;
        // With a target of 3, a count of 3 or more means the task is done, so the tap is ignored.
        if (count >= current.targetAdCount) {
            Log.d("BuiltInAdManager", "广告任务已完成，忽略点击");
            return;
        }
        current.showNextRewardAd();
    }

    @Override
    public final void close() {
        Log.d("BuiltInAdManager", "收到关闭弹窗请求");
        BuiltInAdManager current = this.manager;
        int count = current.currentAdCount;
        int target = current.targetAdCount;
        Log.d("BuiltInAdManager", "当前广告计数: " + count + ", 目标计数: " + target);
        int count2 = current.currentAdCount;
        Activity host2 = current.activity;
        if (count2 >= current.targetAdCount) {
            Log.d("BuiltInAdManager", "广告任务已完成，正常关闭弹窗并通知完成");
            // The runnable is posted only while the activity is neither finishing nor destroyed;
            // otherwise nothing is scheduled.
            if (!host2.isFinishing() && !host2.isDestroyed()) {
                host2.runOnUiThread(new EnhancedAdsDialogRunnable(current, 1));
            }
        } else {
            Log.d("BuiltInAdManager", "广告任务未完成，用户选择退出应用");
            if (!host2.isFinishing() && !host2.isDestroyed()) {
                host2.runOnUiThread(new EnhancedAdsDialogRunnable(current, 2));
            }
            RewardAdCompleteListener host = current.adCompleteListener;
        }
    }
}
