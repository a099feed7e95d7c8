/*
 * Loads one building floor's vector map into the map view, downloading it when needed. loadMap
 * records the building and floor, then loadOrDownloadMap reports a load start and either loads the
 * cached file at once or starts a download with this loader as listener. OnMapDownLoadFinish reads
 * the shared buildId and floor to find the file, loads it and posts MSG_LOAD_ERROR to the handler
 * when it fails. setup must run before any load, because mapView is used without a check.
 */
package com.jalbemex.frm.nmap;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jalbemex.common.utils.RMD5Util;
import com.jalbemex.common.utils.RMFileUtil;
import com.jalbemex.core.MessageContants;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.utils.Handlerlist;
import com.jalbemex.net.RMDownLoadMapUtil;
import com.jalbemex.net.ifs.OnMapDownLoadFinishListener;

import java.io.File;

public class MapLoader implements OnMapDownLoadFinishListener {

    private static final Object lock = new Object();
    private MapView mapView;
    private String buildId;
    private String floor;
    private Handler handler;

    public void setup(MapView mMapView, Handler mHandler) {
        mapView = mMapView;
        handler = mHandler;
    }

    public synchronized void loadMap(final String buildId, final String floor) {
        // The static lock is shared by all MapLoader instances, so only one load at a time sets
        // buildId and floor.
        synchronized (lock) {
            this.buildId = buildId;
            this.floor = floor;
            loadOrDownloadMap();
        }
    }

    private synchronized void loadOrDownloadMap() {
        Handlerlist.getInstance().notifications(MessageContants.RTMAP_MAP, MessageContants.Loader.MAP_LOAD_START, null);
        // The cache file is named by the MD5 of buildId_floor.imap; OnMapDownLoadFinish derives
        // the same path, so both must stay in step.
        String vector_path = RMFileUtil.getMapDataDir() + RMD5Util.md5(buildId + "_" + floor + ".imap");
        File map = new File(vector_path);
        if (map.exists()) {
            OnMapDownLoadFinish();
            // The cached copy is loaded first; when updates are enabled, a download is then
            // started with the scene version read from the file and a null listener.
            if(mapView.isUpdateMap()) {
                RMDownLoadMapUtil.downLoadMap(XunluMap.getInstance().getApiKey(), buildId, floor, mapView.getSceneVersion(vector_path), null);
            }
        } else {
            if(mapView.isUpdateMap()) {
                // With no local file, -1 is passed as the version and this loader is passed as the
                // listener.
                RMDownLoadMapUtil.downLoadMap(XunluMap.getInstance().getApiKey(), buildId, floor, -1, this);
            } else {
                OnMapDownLoadFinish(); // 本地没有又不下载，报告找不到地图
            }
        }
    }

    @Override
    public void OnMapDownLoadFinish() {
        String vector_path = RMFileUtil.getMapDataDir() + RMD5Util.md5(buildId + "_" + floor + ".imap");
        File map = new File(vector_path);
        // Checked again because this is also reached when there is no local file and no download,
        // which ends in the "Not find the map" error.
        if (map.exists()) {
            Handlerlist.getInstance().notifications(MessageContants.RTMAP_MAP, MessageContants.Loader.MAP_LOAD_END, null);//地图下载完成
            // The view's building and floor change only when the file exists, whether or not
            // loadScene then succeeds.
            mapView.buildId = buildId;
            mapView.floor = floor;
            boolean result = mapView.rtMapView.loadScene(vector_path);
            // Errors go to the handler as MSG_LOAD_ERROR with the text under key "emsg"; without a
            // handler they are dropped.
            if (!result && handler != null) {
                Message msg = handler.obtainMessage(MapView.MSG_LOAD_ERROR);
                Bundle bundle = new Bundle();
                bundle.putString("emsg", "Load scene error");
                msg.setData(bundle);
                msg.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message msg = handler.obtainMessage(MapView.MSG_LOAD_ERROR);
                Bundle bundle = new Bundle();
                bundle.putString("emsg", "Not find the map");
                msg.setData(bundle);
                msg.sendToTarget();
            }
        }
    }

    @Override
    public void OnMapDownLoadError(String msg) {
        if (handler != null) {
            Message message = handler.obtainMessage(MapView.MSG_LOAD_ERROR);
            Bundle bundle = new Bundle();
            bundle.putString("emsg", msg);
            message.setData(bundle);
            message.sendToTarget();
        }
    }
}
