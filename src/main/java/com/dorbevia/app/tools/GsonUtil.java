/*
 * Shares one lazily created default Gson instance; Gson is thread-safe, so callers may use it
 * concurrently.
 */
package com.dorbevia.app.tools;

import com.google.gson.Gson;

public class GsonUtil {
    private static Gson commonGson;

    /**
     * 通用 Gson，字段名即 json 键名
     */
    public static synchronized Gson getCommonGson() {
        if (commonGson == null) {
            commonGson = new Gson();
        }
        return commonGson;
    }
}
