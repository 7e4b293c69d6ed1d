/*
 * Background check that copies a stored size into the loader's resource info when nothing is
 * pending or loaded yet. The value is read from AdControlManager under key 1 for the resource URL
 * and is applied only if it parses into exactly two numbers.
 */
package com.belrenor.preload;

import android.text.TextUtils;

import com.belrenor.adcontrol.AdControlManager;
import com.belrenor.adinfo.AdInfo;
import com.belrenor.size.SizeParser;

public final class SizeCheckTask implements Runnable {
    public final AdResourceLoader owner;

    public SizeCheckTask(AdResourceLoader loader) {
        this.owner = loader;
    }

    @Override
    public final void run() {
        AdInfo info = this.owner.resourceInfo;
        if (info != null) {
            int pendingCount;
            synchronized (info) {
                pendingCount = info.pendingCount;
            }
            // Only a resource with no pending and no loaded items is checked; the pending count is
            // read under the resource's lock.
            if (pendingCount == 0 && this.owner.resourceInfo.getLoadedCount() == 0) {
                String url = this.owner.resourceInfo.url;
                try {
                    AdControlManager.getInstance().getClass();
                    String sizeValue = AdControlManager.getValue(1, url);
                    String requestKey = this.owner.contentKey;
                    // An empty stored value means there is no size to apply, so the task stops.
                    if (TextUtils.isEmpty(sizeValue)) {
                        String resultKey = this.owner.contentKey;
                        return;
                    }
                    // The result is used only when it has exactly two entries: the first becomes
                    // the width and the second the height. Any exception along the way is
                    // swallowed and leaves the size unchanged.
                    int[] parsed = SizeParser.parseSize(sizeValue);
                    if (parsed != null && parsed.length == 2) {
                        int w = parsed[0];
                        int h = parsed[1];
                        AdInfo info2 = this.owner.resourceInfo;
                        info2.setWidth(w);
                        info2.setHeight(h);
                        String resultKey = this.owner.contentKey;
                        return;
                    }
                } catch (Throwable th) {
                }
            }
        }
    }
}
