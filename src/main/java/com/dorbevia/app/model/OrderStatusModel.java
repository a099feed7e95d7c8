/*
 * Order status from the server, read-only once parsed.
 */
package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 订单状态，2 为已支付
 */
public class OrderStatusModel implements Serializable {
    private int status;

    public int getStatus() {
        return status;
    }
}
