package com.dorbevia.app.owant.file;

import com.dorbevia.app.MyApp;
import com.dorbevia.app.owant.AppConstants;

/**
 * 思维导图文件目录
 */
public class OwantFileCreate {

    /**
     * 导图根目录，以 / 结尾
     */
    public static String getRootDir() {
        return MyApp.context.getExternalFilesDir(null).getAbsolutePath() + AppConstants.owant_maps;
    }
}
