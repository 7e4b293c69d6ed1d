package com.belrenor.entity;

import com.belrenor.adinfo.AdInfo;

/**
 * Stand-in for com.belrenor.entity.AdxAdInfo: the Belrenor ad SDK class of this name (not served); only the members its callers use.
 */
public class AdxAdInfo extends AdInfo {
}
