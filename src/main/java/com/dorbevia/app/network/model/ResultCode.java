/*
 * Integer result codes from 0 to 3, shared as interface constants.
 */
package com.dorbevia.app.network.model;

public interface ResultCode {
    /** 返回成功*/
    int SUCCESS = 0;
    /** 返回失败*/
    int FAIL = 1;
    /** 数据空返回成功*/
    int DATA_NULL_SUCCESS = 2;
    /** 网络不可用*/
    int NOT_NETWORK_CODE = 3;
}
