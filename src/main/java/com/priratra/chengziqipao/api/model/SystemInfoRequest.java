/*
 * Carries the package name and channel number set at construction. No getter reads them back.
 */
package com.priratra.chengziqipao.api.model;

/**
 * 系统初始信息请求参数（POST /api/novel/system/loadingInitialSystemInfo）
 */
public class SystemInfoRequest {
    private String packageName;
    private int channel;

    public SystemInfoRequest(String packageName, int channel) {
        this.packageName = packageName;
        this.channel = channel;
    }
}
