/*
 * Token reply from login or registration. It has no setters, and its field names must match the
 * JSON keys.
 */
package com.dorbevia.app.model;

import java.io.Serializable;

/**
 * 登录、注册返回的令牌
 */
public class LoginDataModel implements Serializable {
    private String access_token;
    private String token_type;
    private long expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
