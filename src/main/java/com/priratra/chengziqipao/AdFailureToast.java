/*
 * Shows a short toast with one of two fixed messages, chosen by kind, and then invokes the
 * callback, so the caller's follow-up runs in either case.
 */
package com.priratra.chengziqipao;

import android.app.Activity;
import android.widget.Toast;

import kotlin.jvm.functions.Function0;

public final class AdFailureToast implements Runnable {

    public final int kind;
    public final Activity activity;
    public final Function0 callback;

    public AdFailureToast(Activity activity, Function0 callback, int i) {
        this.kind = i;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Only kind 0 picks the first message; every other value, including negative ones, falls
        // to the default branch and the second message.
        switch (kind) {
            case 0:
                Toast.makeText(activity, "广告加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
                callback.invoke();
                break;
            default:
                Toast.makeText(activity, "广告播放失败，请重试", Toast.LENGTH_SHORT).show();
                callback.invoke();
                break;
        }
    }
}
