/*
 * Carries the gateway's numeric error code and its message as an unchecked exception. The message
 * is also passed to super, so getMessage returns the same text as getErrorMsg.
 */
package com.dorbevia.app.network.exec;

/**
 * 网关接口业务错误：服务器返回的错误码与信息
 */
public class GWApiException extends RuntimeException {
    private final int errorCode;
    private final String errorMsg;

    public GWApiException(int errorCode, String errorMsg) {
        super(errorMsg);
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
