/*
 * Event wrapping a single int code passed to its constructor.
 */
package com.dorbevia.app.owant.model.event;

import java.io.Serializable;

public class WXCallbackEvent implements Serializable {
    public int code;

    public WXCallbackEvent(int code) {
        this.code = code;
    }
}
