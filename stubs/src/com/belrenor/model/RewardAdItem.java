package com.belrenor.model;

/**
 * Stand-in for com.belrenor.model.RewardAdItem: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class RewardAdItem extends AdItem {
    public Object rewardName;
    public int rewardType;
}
