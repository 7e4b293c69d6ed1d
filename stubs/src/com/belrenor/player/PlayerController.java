package com.belrenor.player;

/**
 * Stand-in for com.belrenor.player.PlayerController: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class PlayerController {
    public long getRemainingDuration() { return 0; }
    public void pause() { }
    public Object resumable;
    public void resume() { }
}
