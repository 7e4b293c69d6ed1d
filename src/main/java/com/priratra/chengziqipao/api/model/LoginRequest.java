/*
 * Login parameters fixed at construction, except adId, which only setAdId sets and which is 0
 * until then. No field has a getter, so no method here reads them back.
 */
package com.priratra.chengziqipao.api.model;

/**
 * 登录请求参数（POST /api/novel/login/new/login）
 * loginType: 0=oaid, 1=umid, 2=deviceId
 */
public class LoginRequest {
    private String oaid;
    private String umid;
    private String boxId;
    private int loginType;
    private int adId;

    public LoginRequest(String oaid, String umid, String boxId, int loginType) {
        this.oaid = oaid;
        this.umid = umid;
        this.boxId = boxId;
        this.loginType = loginType;
    }

    public void setAdId(int adId) {
        this.adId = adId;
    }
}
