/*
 * Server reply to an Alipay order request, read-only once parsed.
 */
package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 支付宝下单结果
 */
public class AlipayRespModel implements Serializable {
    /** 订单号 */
    private String id;
    /** 服务器签名后的订单串 */
    private String orderInfo;

    public String getId() {
        return id;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
