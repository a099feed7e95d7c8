package com.jalbemex.common.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import com.jalbemex.core.model.RMResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地图服务请求
 */
public class RMHttpUtil {
    public static final int POST = 0;
    public static final int GET = 1;
    /** 网络或服务错误时的返回值 */
    public static final String NET_ERROR = "net_error";

    /**
     * 发出请求，返回应答内容
     *
     * @param method POST（0）以 JSON 发送参数，GET（1）以查询串发送；值为空的参数不发送
     * @return 应答内容；非 200 或网络错误时为 "net_error"
     */
    public static String connInfo(int method, String url, String[] keys, String[] values) {
        HttpURLConnection conn = null;
        try {
            JSONObject body = new JSONObject();
            StringBuilder query = new StringBuilder();
            for (int i = 0; i < keys.length; i++) {
                if (values[i] == null || values[i].isEmpty()) {
                    continue;
                }
                body.put(keys[i], values[i]);
                query.append(query.length() == 0 ? "?" : "&").append(keys[i]).append('=')
                        .append(URLEncoder.encode(values[i], "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(method == POST ? url : url + query).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (method == POST) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
            }
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return NET_ERROR;
            }
            return new String(readAll(conn.getInputStream()), StandardCharsets.UTF_8);
        } catch (IOException | JSONException e) {
            return NET_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * POST 请求地图服务接口，读出 result 的 error_code 与 error_msg 填入 rmResult
     *
     * @param path 接口路径，接在 RMHttpUrl.getWEB_URL() 之后
     * @return 成功（error_code 为 0）时为整个应答，否则为 null
     */
    public static JSONObject request(RMResult rmResult, String path, String[] keys, String[] values)
            throws JSONException {
        String response = connInfo(POST, RMHttpUrl.getWEB_URL() + path, keys, values);
        if (NET_ERROR.equals(response)) {
            rmResult.setError_msg(NET_ERROR);
            return null;
        }
        JSONObject json = new JSONObject(response);
        JSONObject result = json.getJSONObject("result");
        rmResult.setError_code(Integer.parseInt(result.getString("error_code")));
        rmResult.setError_msg(result.getString("error_msg"));
        return rmResult.getError_code() == 0 ? json : null;
    }

    /**
     * 下载文件内容，失败时返回 null
     */
    public static byte[] download(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            return readAll(conn.getInputStream());
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
