/*
 * Lazily created shared holder of the API key and user id; each init call overwrites both, and the
 * getters return null before the first call.
 */
package com.jalbemex.core;

/**
 * SDK 入口：保存嵌入应用交给 SDK 的 API Key 与用户 Id
 */
public class XunluMap {
    private static XunluMap instance;
    private String apiKey;
    private String userId;

    public static synchronized XunluMap getInstance() {
        if (instance == null) {
            instance = new XunluMap();
        }
        return instance;
    }

    public void init(String apiKey, String userId) {
        this.apiKey = apiKey;
        this.userId = userId;
    }

    public String getApiKey() {
        return apiKey;
    }

    public String getUserId() {
        return userId;
    }
}
