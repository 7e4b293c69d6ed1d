package com.belrenor.adview;

import com.belrenor.improveclick.ImproveClickListener;
import com.belrenor.sdk.basead.ui.FullScreenATView;

/**
 * Stand-in for com.belrenor.adview.FetchChapterTask: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class FetchChapterTask implements ImproveClickListener {
    public FullScreenATView fullScreenView;
    public void notifyEvent(int p0, int p1) { }
}
