package com.kwad.sdk.rule;

/**
 * Stand-in for the Kuaishou ad SDK's com.kwad.sdk.rule.SdkInfo (not served): the app and device ids the rules' device
 * filter compares.
 */
public class SdkInfo {
    public String appId;
    public String sdkVersion;
    public String androidId;
    public String deviceId;
    public String imei;
    public String oaid;

    public String getAppId() {
        return appId;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getAndroidId() {
        return androidId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getImei() {
        return imei;
    }

    public String getOaid() {
        return oaid;
    }
}
