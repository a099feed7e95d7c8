/*
 * Holds the relative endpoint paths, some written with a leading slash and some without. It also
 * resolves the server base URL from a stored setting, with a string resource as the default.
 */
package com.dorbevia.app.api;

import android.content.Context;

import com.dorbevia.app.R;
import com.dorbevia.app.tools.SpUtil;

public class ApiPath {
    /** 覆盖服务器地址的设置项 */
    public static final String BASE_URL_KEY = "api_base_url";
    public static final String CATEGORY_PATH = "api/cates";
    public static final String GRADE_PATH = "api/grade/index";
    public static final String CLASSES_PATH = "api/classes/index";
    public static final String SCHOOL_PATH = "/api/school/index";
    public static final String REGISTER_PATH = "api/auth/register";
    public static final String ME_PATH = "api/auth/me";
    public static final String LOGIN_PATH = "api/auth/login";
    public static final String USER_UPDATE = "api/user/update";
    public static final String UPLOAD = "api/user/avatar_upload";
    public static final String UPLOAD_FILE = "/api/upload";
    public static final String UPLOAD_MAPS = "/api/maps";
    public static final String UPLOAD_PHOTOS = "/api/photos";

    /**
     * 服务器地址：设置项 api_base_url，未设置时用资源中的默认值；以 / 结尾
     */
    public static String getBaseUrl(Context context) {
        // The stored value under api_base_url wins; the resource default is used only when nothing
        // is stored.
        String url = (String) SpUtil.getSP(context, BASE_URL_KEY, context.getString(R.string.api_base_url));
        // Appends a slash only when one is missing, so a stored value of host/api becomes
        // host/api/.
        return url.endsWith("/") ? url : url + "/";
    }
}
