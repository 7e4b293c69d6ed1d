/*
 * Mutable holder for one HTTP response's details: a URL key, a status code, a long reqNextTime,
 * and an interception flag with its own status code and result object. Instances start with every
 * field at Java defaults (null, 0, false) and are filled through setters with no validation or
 * cross-field checks.
 */
package com.anythink.core.common.network.response;

public final class HttpRespEntity {
    private String urlKey;

    private int statusCode;

    private long reqNextTime;

    private boolean isIntercept;

    private int interceptStatusCode;

    private Object interceptResult;

    /**
     * Private, so outside code builds instances through create(), and each call returns a new
     * object.
     */
    private HttpRespEntity() {
    }

    public static HttpRespEntity create() {
        return new HttpRespEntity();
    }

    public final String getUrlKey() {
        return urlKey;
    }

    public final int getStatusCode() {
        return statusCode;
    }

    public final long getReqNextTime() {
        return reqNextTime;
    }

    public final boolean isIntercept() {
        return isIntercept;
    }

    public final int getInterceptStatusCode() {
        return interceptStatusCode;
    }

    public final Object getInterceptResult() {
        return interceptResult;
    }

    @Override
    public final String toString() {
        // A null urlKey or interceptResult prints as the text null, and interceptResult uses its
        // own toString.
        return "HttpRespEntity{" +
                "urlKey='" + urlKey + '\'' +
                ", statusCode=" + statusCode +
                ", reqNextTime=" + reqNextTime +
                ", isIntercept=" + isIntercept +
                ", interceptStatusCode=" + interceptStatusCode +
                ", interceptResult=" + interceptResult +
                '}';
    }

    public final void setInterceptStatusCode(int interceptStatusCode) {
        this.interceptStatusCode = interceptStatusCode;
    }

    public final void setUrlKey(String urlKey) {
        this.urlKey = urlKey;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setReqNextTime(long reqNextTime) {
        this.reqNextTime = reqNextTime;
    }

    /**
     * Sets only the flag; interceptStatusCode and interceptResult keep their values until set
     * separately.
     */
    public final void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

    public final void setInterceptResult(Object interceptResult) {
        this.interceptResult = interceptResult;
    }

}
