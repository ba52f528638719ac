package com.beltenor.omnienjoy.base.api;

/**
 * The backend's answer envelope: code 200 on success, msg, and the data of type T.
 */
public class BaseResponse<T> {
    public int code;
    public String msg;
    private T data;

    public T getData() {
        return data;
    }
}
