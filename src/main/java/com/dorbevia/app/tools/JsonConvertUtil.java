/*
 * Serializes an object to JSON with the shared common Gson, appends the request url and then the
 * JSON text to api/json.txt through FileUtil, and returns the JSON; deleteFile removes that file.
 */
package com.dorbevia.app.tools;

import com.dorbevia.app.MyApp;

import java.io.File;
import java.lang.reflect.Type;

/**
 * json转换信息保存工具类
 */

public class JsonConvertUtil {
    /**
     * 保存json转换
     */
    public static <T> String toJson(Class<T> clazz, T src, String url) {

        String json = GsonUtil.getCommonGson().toJson(src, clazz);
        // The url is written before the JSON so each entry in the file starts with its url.
        FileUtil.writeFile(MyApp.context, url, "api", "json.txt", true, true);
        FileUtil.writeFile(MyApp.context, json, "api", "json.txt", true, true);
        return json;
    }
    /**
     * 保存json转换
     */
    public static <T> String toJson(Type clazz, T src, String url) {

        String json = GsonUtil.getCommonGson().toJson(src, clazz);
        FileUtil.writeFile(MyApp.context, url, "api", "json.txt", true, true);
        FileUtil.writeFile(MyApp.context, json, "api", "json.txt", true, true);
        return json;
    }

    public static void deleteFile() {
        File jsonFile = FileUtil.getFile(MyApp.context, "api", "json.txt");
        if (jsonFile.exists()) {
            jsonFile.delete();
        }
    }
}
