/*
 * Runnable whose work is chosen by kind, with target cast to the type that kind needs. Kind 0
 * shows a network toast on an AdsActivity3 and reposts itself. Kind 1 runs one retry-or-decide
 * step of a PollingController. Other kinds flush the identifier counters held in
 * IdentifierStatsRecorder to a content provider. A target of the wrong type for its kind throws a
 * ClassCastException.
 */
package com.priratra.chengziqipao;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.util.Log;
import identifier.IdentifierStatsRecorder;
import ad.flow.PollingController;

public final class RunnableTask implements Runnable {
    public final int kind;
    public final Object target;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                AdsActivity3 activity = (AdsActivity3) this.target;
                activity.showNetworkToast();
                // Reposting this same instance repeats the toast every NETWORK_TOAST_INTERVAL, and
                // nothing in this method stops the cycle.
                activity.handler.postDelayed(this, activity.NETWORK_TOAST_INTERVAL);
                return;
            case 1:
                PollingController controller = (PollingController) this.target;
                // Clearing pendingTask first means it refers to this runnable only while a retry
                // is actually posted.
                controller.pendingTask = null;
                // Retry up to 12 times while still active
                if (controller.active && controller.retries < 12) {
                    // Each retry waits 350 ms, so twelve retries span at least 4200 ms before the
                    // decision below runs.
                    controller.retries = controller.retries + 1;
                    controller.pendingTask = this;
                    controller.handler.postDelayed(this, 350L);
                    return;
                }
                int currentCount = controller.currentCount();
                int failures = controller.failureCount;
                boolean inPhaseTwo = controller.phase == 2;
                boolean active = controller.active;
                // Stopping requires a current count of exactly 1, zero failures, a phase other
                // than 2, an inactive controller and a status other than 4. For example, count 1,
                // failures 0, phase 3, inactive and status 0 leads to setPhase(8).
                boolean shouldStop = 1 <= currentCount && currentCount < 2 && failures < 1 && !inPhaseTwo && !active && controller.status != 4;
                // ready is cleared on both the stop path and the polling path once retrying ends.
                controller.ready = false;
                if (shouldStop) {
                    controller.setPhase(8);
                } else {
                    // Polling continues while the count is below 2, so a count of 0 or 1 sets
                    // shouldPoll to true and 2 or more sets it false.
                    controller.shouldPoll = controller.currentCount() < 2;
                }
                return;
            default:
                // Flush the accumulated identifier counters to the statistics provider, then reset them
                if (IdentifierStatsRecorder.oaidA + IdentifierStatsRecorder.oaidB + IdentifierStatsRecorder.oaidC + IdentifierStatsRecorder.oaidD + IdentifierStatsRecorder.vaidA + IdentifierStatsRecorder.vaidB + IdentifierStatsRecorder.vaidC + IdentifierStatsRecorder.vaidD + IdentifierStatsRecorder.aaidA + IdentifierStatsRecorder.aaidB + IdentifierStatsRecorder.aaidC + IdentifierStatsRecorder.aaidD > 0) {
                    // bulkInsert takes an array, so one row is wrapped holding three columns, one
                    // string per identifier family.
                    ContentValues[] contentValues = {new ContentValues()};
                    contentValues[0].put("oaid", IdentifierStatsRecorder.buildValue((IdentifierStatsRecorder) this.target, IdentifierStatsRecorder.oaidA, IdentifierStatsRecorder.oaidB, IdentifierStatsRecorder.oaidC, IdentifierStatsRecorder.oaidD));
                    contentValues[0].put("vaid", IdentifierStatsRecorder.buildValue((IdentifierStatsRecorder) this.target, IdentifierStatsRecorder.vaidA, IdentifierStatsRecorder.vaidB, IdentifierStatsRecorder.vaidC, IdentifierStatsRecorder.vaidD));
                    contentValues[0].put("aaid", IdentifierStatsRecorder.buildValue((IdentifierStatsRecorder) this.target, IdentifierStatsRecorder.aaidA, IdentifierStatsRecorder.aaidB, IdentifierStatsRecorder.aaidC, IdentifierStatsRecorder.aaidD));
                    RewardAdCallback rewardAdCallback = IdentifierStatsRecorder.rewardCallback;
                    // getClass acts as a null check, so a null rewardCallback throws before any
                    // insert is attempted.
                    rewardAdCallback.getClass();
                    Uri uri = Uri.parse("content://com.vivo.vms.IdProvider/IdentifierId/STATISTICS_vivo");
                    if (uri != null) {
                        try {
                            // rewardAdCallback.target must be a Context. The number of rows
                            // inserted is logged, and a failed cast or resolver call lands in the
                            // catch below.
                            String message = "insert:" + ((Context) rewardAdCallback.target).getContentResolver().bulkInsert(uri, contentValues);
                            Log.d("VMS_SDK_DB", message);
                        } catch (Exception e) {
                            Log.e("VMS_SDK_DB", "return insert is error");
                        }
                    }
                    // The counters are reset whether or not the insert succeeded.
                    IdentifierStatsRecorder.oaidA = 0;
                    IdentifierStatsRecorder.oaidB = 0;
                    IdentifierStatsRecorder.oaidC = 0;
                    IdentifierStatsRecorder.oaidD = 0;
                    IdentifierStatsRecorder.vaidA = 0;
                    IdentifierStatsRecorder.vaidB = 0;
                    IdentifierStatsRecorder.vaidC = 0;
                    IdentifierStatsRecorder.vaidD = 0;
                    IdentifierStatsRecorder.aaidA = 0;
                    IdentifierStatsRecorder.aaidB = 0;
                    IdentifierStatsRecorder.aaidC = 0;
                    IdentifierStatsRecorder.aaidD = 0;
                    return;
                }
                return;
        }
    }
}
