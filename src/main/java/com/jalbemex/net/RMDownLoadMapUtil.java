/*
 * Compares the server's release number for one building floor with the local version and, when the
 * server's number is higher, downloads the map bytes into the map-data folder. The worker returns
 * null for success or for no update, and an error string otherwise; the main thread turns that
 * into the listener's finish or error call.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.common.utils.RMD5Util;
import com.jalbemex.common.utils.RMFileUtil;
import com.jalbemex.core.model.RMResult;
import com.jalbemex.net.ifs.OnMapDownLoadFinishListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载楼层地图：服务器上的版本比本地新时才下载
 */
public class RMDownLoadMapUtil {

    /**
     * @param currentVersion 本地地图版本，-1 表示没有
     * @param listener       可为空
     */
    public static void downLoadMap(final String apiKey, final String buildId, final String floor,
                                   final int currentVersion, final OnMapDownLoadFinishListener listener) {
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMResult result = new RMResult();
                try {
                    JSONObject json = RMHttpUtil.request(result, "rtmap_lbs_api/v1/imapinfo",
                            new String[]{"key", "buildid", "floor"}, new String[]{apiKey, buildId, floor});
                    if (json == null) {
                        return result.getError_msg();
                    }
                    // An equal release is skipped; with currentVersion -1, any release of 0 or
                    // above is downloaded.
                    if (json.getInt("release_no") <= currentVersion) {
                        return null;
                    }
                    byte[] map = RMHttpUtil.download(json.getString("imap_url"));
                    if (map == null) {
                        return "Download map error";
                    }
                    // The name is the MD5 hex of buildId_floor.imap: for example, B1 and F2 hash
                    // the string B1_F2.imap, which gives a fixed-length name with no path
                    // characters.
                    File file = new File(RMFileUtil.getMapDataDir() + RMD5Util.md5(buildId + "_" + floor + ".imap"));
                    // If the folders cannot be made, opening the stream throws and the IOException
                    // becomes the error text.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        out.write(map);
                    }
                    return null;
                } catch (JSONException | IOException e) {
                    return e.toString();
                }
            }

            @Override
            public void onCallBackFinish(Object error) {
                if (listener == null) {
                    return;
                }
                if (error == null) {
                    listener.OnMapDownLoadFinish();
                } else {
                    // Every non-null value from onCallBackStart is a String.
                    listener.OnMapDownLoadError((String) error);
                }
            }
        }).run();
    }
}
