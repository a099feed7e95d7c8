/*
 * Signals a map download finishing, or failing with a message.
 */
package com.jalbemex.net.ifs;

/**
 * 地图下载回调
 */
public interface OnMapDownLoadFinishListener {
    void OnMapDownLoadFinish();

    void OnMapDownLoadError(String msg);
}
