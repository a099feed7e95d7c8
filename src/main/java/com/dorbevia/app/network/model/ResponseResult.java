/*
 * Has the same shape as the list reply, but data is a single T value. This code only reads the
 * fields, and isSuccess tests code against ResultCode.SUCCESS.
 */
package com.dorbevia.app.network.model;

import java.io.Serializable;

/**
 * 服务器统一应答：{code, message, data}，code 为 0 表示成功
 */
public class ResponseResult<T> implements Serializable {
    private int code;
    private String message;
    private T data;

    public boolean isSuccess() {
        return code == ResultCode.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }
}
