/*
 * Runs one of several tasks on a BuiltInAdManager, chosen by kind: a deferred action, dialog
 * dismissal, leaving the app, progress updates, and the check that ends an ad round. Kind 4
 * compares currentAdCount with targetAdCount. Once the target is met, it dismisses the dialog and
 * posts a default-kind (6) runnable on the UI thread, which in turn posts kind 3 after 500 ms.
 */
package com.priratra.chengziqipao;

import android.content.Intent;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

public final class EnhancedAdsDialogRunnable implements Runnable {
    // selects which task this runnable performs
    public final int kind;
    public final BuiltInAdManager this$0;

    public EnhancedAdsDialogRunnable(BuiltInAdManager builtInAdManager, int kind) {
        this.kind = kind;
        this.this$0 = builtInAdManager;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                BuiltInAdManager.runDeferredAction(this.this$0);
                return;
            case 1: {
                this.this$0.dismissAdsDialog();
                RewardAdCompleteListener listener = this.this$0.adCompleteListener;
                return;
            }
            case 2:
                // leave to the home screen and end the process
                Intent intent = new Intent("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.HOME");
                intent.setFlags(268435456);
                this.this$0.activity.startActivity(intent);
                this.this$0.activity.finish();
                Process.killProcess(Process.myPid());
                System.exit(0);
                return;
            case 3: {
                Log.d("BuiltInAdManager", "正式通知广告完成");
                RewardAdCompleteListener listener2 = this.this$0.adCompleteListener;
                return;
            }
            case 4:
                // Nothing runs once the activity is finishing or destroyed, so the dialog is not
                // touched after teardown.
                if (this.this$0.activity.isFinishing() || this.this$0.activity.isDestroyed()) {
                    return;
                }
                this.this$0.updateDialogProgress();
                Log.d("BuiltInAdManager", "=== 广告完成检查 ===");
                Log.d("BuiltInAdManager", "当前计数: " + this.this$0.currentAdCount + ", 目标计数: " + this.this$0.targetAdCount);
                Log.d("BuiltInAdManager", "比较结果: " + (this.this$0.currentAdCount >= this.this$0.targetAdCount));
                // For example, current 3 and target 5 logs that 2 more ads are needed and returns,
                // while current 5 and target 5 ends the round.
                if (this.this$0.currentAdCount >= this.this$0.targetAdCount) {
                    Log.d("BuiltInAdManager", "🎉 内置模式广告任务完成！共观看" + this.this$0.currentAdCount + "个广告");
                    this.this$0.dismissAdsDialog();
                    Log.d("BuiltInAdManager", "准备通知广告完成监听器");
                    this.this$0.activity.runOnUiThread(new EnhancedAdsDialogRunnable(this.this$0, 6));
                    return;
                }
                Log.d("BuiltInAdManager", "还需要观看" + (this.this$0.targetAdCount - this.this$0.currentAdCount) + "个广告");
                return;
            case 5:
                this.this$0.updateDialogProgress();
                return;
            default:
                // new Handler() binds to the calling thread's Looper. When this is reached through
                // kind 4's runOnUiThread, that is the UI thread, so kind 3 runs there 500 ms
                // later.
                new Handler().postDelayed(new EnhancedAdsDialogRunnable(this.this$0, 3), 500L);
                return;
        }
    }
}
