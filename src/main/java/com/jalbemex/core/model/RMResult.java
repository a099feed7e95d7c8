/*
 * Common base of the response wrappers, holding an interface name, an error code and a message;
 * the request helpers pass their wrapper into the HTTP call and, on a JSON error, set -1 and the
 * exception text.
 */
package com.jalbemex.core.model;

import java.io.Serializable;

/**
 * 接口结果的公共部分；error_code 默认为失败，网络错误时不会被当作成功
 */
public class RMResult implements Serializable {
    private String interfaceName;
    private int error_code = -1;
    private String error_msg;

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }
}
