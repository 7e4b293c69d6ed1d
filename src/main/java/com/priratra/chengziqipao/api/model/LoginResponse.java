/*
 * Read-only result of a login or token check. TokenManager.saveToken stores its token, uid and
 * showUserId.
 */
package com.priratra.chengziqipao.api.model;

/**
 * 登录接口与 Token 校验接口的响应
 */
public class LoginResponse {
    private int code;
    private String message;
    private String token;
    private String uid;
    private String showUserId;
    private int riskStatus;
    private int deduction;
    private boolean umInit;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getShowUserId() {
        return showUserId;
    }

    public int getRiskStatus() {
        return riskStatus;
    }

    public int getDeduction() {
        return deduction;
    }

    public boolean isUmInit() {
        return umInit;
    }

    @Override
    public String toString() {
        // The token is left out of the printed form. The code, message, uid, showUserId, risk
        // status, deduction and init flag are shown.
        return "LoginResponse{code=" + code + ", message='" + message + "', uid='" + uid + "', showUserId='" + showUserId
                + "', riskStatus=" + riskStatus + ", deduction=" + deduction + ", umInit=" + umInit + "}";
    }
}
