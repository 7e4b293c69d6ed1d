/*
 * Immutable value holder for the popup settings shown before an ad, with nine public final fields
 * set once by the constructor. equals, hashCode and toString are all computed over those same nine
 * fields in declaration order. Two instances built from equal arguments therefore compare equal
 * and hash alike. The string fields and the list are dereferenced in equals and hashCode, so they
 * must be non-null for those methods to work.
 */
package com.priratra.chengziqipao;

import java.util.List;

/** Pre-ad popup configuration. */
public final class AdInfo {
    public final int statusType;
    public final int numberOfAds;
    public final String imageOfAds;
    public final String openScreenImage;
    public final String titleOfAds;
    public final int buttonCooldown;
    public final int combineInterstitial;
    public final String buttonText;
    /**
     * Raw list compared through List.equals, so two configs match only if the words appear in the
     * same order.
     */
    public final List popupWords;

    public AdInfo(int statusType, int numberOfAds, String imageOfAds, String openScreenImage, String titleOfAds, int buttonCooldown, int combineInterstitial, String buttonText, List popupWords) { this.statusType = statusType; this.numberOfAds = numberOfAds; this.imageOfAds = imageOfAds; this.openScreenImage = openScreenImage; this.titleOfAds = titleOfAds; this.buttonCooldown = buttonCooldown; this.combineInterstitial = combineInterstitial; this.buttonText = buttonText; this.popupWords = popupWords; }

    @Override
    public final boolean equals(Object other) {
        // Identity short-circuit: the same object is equal without checking any field.
        if (this != other) {
            // Ints are compared by value and strings and the list with equals; the && chain stops
            // at the first field that differs.
            if (other instanceof AdInfo) { AdInfo otherInfo = (AdInfo) other; if ((statusType == otherInfo.statusType) && (numberOfAds == otherInfo.numberOfAds) && (imageOfAds.equals(otherInfo.imageOfAds)) && (openScreenImage.equals(otherInfo.openScreenImage)) && (titleOfAds.equals(otherInfo.titleOfAds)) && (buttonCooldown == otherInfo.buttonCooldown) && (combineInterstitial == otherInfo.combineInterstitial) && (buttonText.equals(otherInfo.buttonText)) && (popupWords.equals(otherInfo.popupWords))) return true; }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier fold: each field's hash is added to the running result, which is
        // then multiplied by 31, and the list hash is added last without a multiply; e.g.
        // statusType 1 and numberOfAds 2 give 1*31=31, then (2+31)*31=1023 before the image hash
        // is added.
        int result = Integer.hashCode(statusType) * 31;
        result = (((((Integer.hashCode(numberOfAds) + result) * 31 + imageOfAds.hashCode()) * 31 + openScreenImage.hashCode()) * 31) + titleOfAds.hashCode()) * 31;
        result = (Integer.hashCode(buttonCooldown) + result) * 31;
        result = ((Integer.hashCode(combineInterstitial) + result) * 31 + buttonText.hashCode()) * 31;
        return popupWords.hashCode() + result;
    }

    /**
     * Output is prefixed with PreAdConfig( and lists every field as name=value in declaration
     * order.
     */
    @Override
    public final String toString() { StringBuilder sb = new StringBuilder("PreAdConfig(statusType=").append(statusType).append(", numberOfAds=").append(numberOfAds).append(", imageOfAds=").append(imageOfAds).append(", openScreenImage=").append(openScreenImage).append(", titleOfAds="); return sb.append(titleOfAds).append(", buttonCooldown=").append(buttonCooldown).append(", combineInterstitial=").append(combineInterstitial).append(", buttonText=").append(buttonText).append(", popupWords=").append(popupWords).append(")").toString(); }
}
