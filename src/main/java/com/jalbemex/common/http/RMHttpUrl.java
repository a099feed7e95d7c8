package com.jalbemex.common.http;

/**
 * 地图服务地址
 */
public class RMHttpUrl {
    /** 以 / 结尾；嵌入应用（及测试）用 setWEB_URL 指向自己的地图服务 */
    private static String WEB_URL = "http://127.0.0.1:8090/";

    public static String getWEB_URL() {
        return WEB_URL;
    }

    public static void setWEB_URL(String url) {
        WEB_URL = url.endsWith("/") ? url : url + "/";
    }
}
