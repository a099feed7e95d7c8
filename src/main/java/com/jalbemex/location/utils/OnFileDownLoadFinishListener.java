package com.jalbemex.location.utils;

/**
 * The interface On file down load finish listener.
 */
public interface OnFileDownLoadFinishListener {
    /**
     * On file down load finish.
     *
     * @param isSuccess the is success
     */
//文件下载完成的监听
    void onFileDownLoadFinish(boolean isSuccess);

}
