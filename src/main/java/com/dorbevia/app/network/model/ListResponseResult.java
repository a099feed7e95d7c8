/*
 * Holds a list reply from the server: code, message and a data list. There are no setters or
 * constructor here, so this code only reads the fields, and isSuccess compares code with
 * ResultCode.SUCCESS.
 */
package com.dorbevia.app.network.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务器统一列表应答：{code, message, data: []}，code 为 0 表示成功
 */
public class ListResponseResult<T> implements Serializable {
    private int code;
    private String message;
    private ArrayList<T> data;

    public boolean isSuccess() {
        return code == ResultCode.SUCCESS;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<T> getData() {
        return data;
    }
}
