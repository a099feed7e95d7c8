package com.dorbevia.app;

import com.dorbevia.app.model.UserModel;

public class BaseUtil {

    public static UserModel user;

    public static boolean isLogin() {
        if (user == null || user.getData() == null || user.getData().getId() == -1) {
            return false;
        } else {
            return true;
        }
    }

    public static String getAuthorization() {
        return "Bearer " + BaseUtil.user.getAccess_token();
    }

    public static long getUserId() {
        if (user == null || user.getData() == null) {
            return 0;
        }

        return user.getData().getId();
    }

}
