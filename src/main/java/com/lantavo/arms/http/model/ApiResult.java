/*
 * Reply envelope read from JSON into private fields that have no setters; isOk alone decides
 * success, and msg and data are returned as stored, possibly null.
 */
package com.lantavo.arms.http.model;

/**
 * The envelope of every API reply: {"code": 0, "msg": "...", "data": ...}. Code 0 is success;
 * any other code is a refusal whose msg is shown to the user.
 */
public class ApiResult<T> {

    public static final int CODE_OK = 0;

    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public boolean isOk() {
        return code == CODE_OK;
    }
}
