/*
 * Wraps an ad configuration reply: a status code, a message and the AdConfigData body, which may
 * be null.
 */
package com.priratra.chengziqipao.api.model;

/**
 * 广告配置接口响应（POST /api/novel/system/loadAdvertisementConfiguration）
 */
public class AdConfigResponse {
    private int code;
    private String message;
    private AdConfigData data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public AdConfigData getData() {
        return data;
    }

    @Override
    public String toString() {
        // data prints through AdConfigData's own toString, or as null when absent.
        return "AdConfigResponse{code=" + code + ", message='" + message + "', data=" + data + "}";
    }
}
