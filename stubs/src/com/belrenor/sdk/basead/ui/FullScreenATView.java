package com.belrenor.sdk.basead.ui;

import com.belrenor.player.PlayerController;

/**
 * Stand-in for com.belrenor.sdk.basead.ui.FullScreenATView: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class FullScreenATView {
    public boolean countdownStopped;
    public void finishCountdown() { }
    public PlayerController playerController;
    public long remainingDuration;
    public void resetCountdown(long p0) { }
    public void sendReward(int p0) { }
    public void updateCountdownView() { }
}
