/*
 * Lets a guide component receive the GuideCallback it reports to.
 */
package com.belrenor.guide;

public interface GuideCallbackTarget {
    void setCallback(GuideCallback callback);
}
