/*
 * Reply holder whose body is a single string. All three fields are read-only and default to 0 and
 * null.
 */
package com.priratra.chengziqipao.api.model;

/**
 * 通用响应：code、message 与字符串 data
 */
public class CommonResponse {
    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
