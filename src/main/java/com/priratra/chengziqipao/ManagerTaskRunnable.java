/*
 * Dispatches to one of two static InterstitialAdManager tasks: action 0 runs the scheduled ad, and
 * any other value runs the start-config check.
 */
package com.priratra.chengziqipao;

public final class ManagerTaskRunnable implements Runnable {
	public final int action;
	public final InterstitialAdManager manager;

	public ManagerTaskRunnable(InterstitialAdManager manager, int action) {
		this.action = action;
		this.manager = manager;
	}

	@Override
	public final void run() {
		switch (action) {
		case 0:
			InterstitialAdManager.runScheduledAd(manager);
			return;
		default:
			InterstitialAdManager.runStartConfigCheck(manager);
			return;
		}
	}
}
