/*
 * WeChat Pay order reply holding the server's order id plus the payment request fields. All of
 * them are kept as strings exactly as received.
 */
package com.dorbevia.app.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 微信下单结果
 */
public class WXRespModel implements Serializable {
    /** 订单号 */
    private String id;
    private String appid;
    private String partnerid;
    private String prepayid;
    /**
     * "package" is a Java keyword, so the JSON key is mapped onto packageX.
     */
    @SerializedName("package")
    private String packageX;
    private String noncestr;
    private String timestamp;
    private String sign;

    public String getId() {
        return id;
    }

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
