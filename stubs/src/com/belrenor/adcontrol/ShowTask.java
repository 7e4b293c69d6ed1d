package com.belrenor.adcontrol;

import com.belrenor.model.AdShowParams;

/**
 * Stand-in for com.belrenor.adcontrol.ShowTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class ShowTask implements Runnable {
    public ShowTask(AdController p0, AdShowParams p1) { }
    public AdController controller;
    public AdShowParams params;
    public void run() {
    }
}
