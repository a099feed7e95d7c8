/*
 * Builds one request per server call. Each method creates a new GWApiPresent bound to the caller's
 * listener, fills a parameter map, and passes it with the expected response model class and an
 * endpoint path. Reads use a Map of String to String with commonGet or commonListGet, while writes
 * use a Map of String to Object with commonPostForm or commonPost. Every method returns void, so
 * results reach the caller only through the listener. Methods that read BaseUtil.user need a
 * signed-in user set beforehand, and ids and amounts are sent as decimal strings.
 */
package com.dorbevia.app.api;

import android.text.TextUtils;

import com.dorbevia.app.BaseUtil;
import com.dorbevia.app.db.MindMapModel;
import com.dorbevia.app.model.AlipayRespModel;
import com.dorbevia.app.model.BaseModel;
import com.dorbevia.app.model.LoginDataModel;
import com.dorbevia.app.model.MindMapRespModel;
import com.dorbevia.app.model.OrderStatusModel;
import com.dorbevia.app.model.SimpleModel;
import com.dorbevia.app.model.UserModel;
import com.dorbevia.app.model.WXRespModel;
import com.dorbevia.app.network.GWApiPresent;
import com.dorbevia.app.network.listener.GWResponseListener;
import com.dorbevia.app.network.model.ResponseResult;
import com.dorbevia.app.tools.MindMapConst;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.dorbevia.app.api.ApiPath.CATEGORY_PATH;
import static com.dorbevia.app.api.ApiPath.CLASSES_PATH;
import static com.dorbevia.app.api.ApiPath.GRADE_PATH;
import static com.dorbevia.app.api.ApiPath.LOGIN_PATH;
import static com.dorbevia.app.api.ApiPath.ME_PATH;
import static com.dorbevia.app.api.ApiPath.REGISTER_PATH;
import static com.dorbevia.app.api.ApiPath.SCHOOL_PATH;
import static com.dorbevia.app.api.ApiPath.UPLOAD_MAPS;
import static com.dorbevia.app.api.ApiPath.UPLOAD_PHOTOS;
import static com.dorbevia.app.api.ApiPath.USER_UPDATE;

public class ApiManager {

    /**
     * 分类列表
     */
    public static void getCategoryList(GWResponseListener listener) {
        // Sends no parameters, and the response is read as a list of SimpleModel.
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        mGWApiPresent.commonListGet(queryMaps, SimpleModel.class, CATEGORY_PATH);
    }

    /**
     * 班级列表
     */
    public static void getClassAtList(GWResponseListener listener, int gradeId) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        // Filters classes by grade; for example, gradeId 3 is sent as grade_id=3.
        queryMaps.put("grade_id", String.valueOf(gradeId));
        mGWApiPresent.commonListGet(queryMaps, SimpleModel.class, CLASSES_PATH);
    }

    /**
     * 年级列表
     */
    public static void getGradeList(GWResponseListener listener, int schoolId) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        // Filters grades by school id, the same id that register sends as school_id.
        queryMaps.put("school_id", String.valueOf(schoolId));
        mGWApiPresent.commonListGet(queryMaps, SimpleModel.class, GRADE_PATH);
    }

    /**
     * 学校列表
     */
    public static void getSchoolList(GWResponseListener listener) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        mGWApiPresent.commonListGet(queryMaps, SimpleModel.class, SCHOOL_PATH);
    }

    /**
     * 注册
     */
    public static void register(GWResponseListener listener, int schoolId, int gradeId, int classAtId, int type, String name, String phone, String code, String password) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        // school_id is always sent, while grade and class are optional.
        queryMaps.put("school_id", String.valueOf(schoolId));
        // Zero or negative ids are left out; for example, gradeId 0 sends no grade_id key at all.
        if (gradeId > 0) {
            queryMaps.put("grade_id", String.valueOf(gradeId));
        }
        if (classAtId > 0) {
            queryMaps.put("class_id", String.valueOf(classAtId));
        }
        // The numeric type travels under the key identity.
        queryMaps.put("identity", String.valueOf(type));
        queryMaps.put("name", name);
        queryMaps.put("phone", phone);
        queryMaps.put("code", String.valueOf(code));
        queryMaps.put("password", password);
        // Registration is parsed into the same LoginDataModel as login.
        mGWApiPresent.commonPostForm(queryMaps, LoginDataModel.class, REGISTER_PATH);
    }

    /**
     * 获取用户信息
     */
    public static void me(GWResponseListener listener) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        // Passes the access token as a query parameter; BaseUtil.user must be non-null or this
        // throws NullPointerException.
        queryMaps.put("token", BaseUtil.user.getAccess_token());
        mGWApiPresent.commonGet(queryMaps, UserModel.class, ME_PATH);
    }

    /**
     * 登录
     */
    public static void login(GWResponseListener listener, String userName, String password) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("phone", userName);
        queryMaps.put("password", password);
        // The user name is sent under the phone key.
        mGWApiPresent.commonPostForm(queryMaps, LoginDataModel.class, LOGIN_PATH);
    }

    /**
     * 修改用户信息
     */
    public static void updateUser(GWResponseListener listener, String nickName) {
        BaseUtil.user.getData();
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("nickname", nickName);
        // Only the nickname and token are posted, and the response is parsed as a bare
        // ResponseResult.
        queryMaps.put("access_token", BaseUtil.user.getAccess_token());
        mGWApiPresent.commonPostForm(queryMaps, ResponseResult.class, USER_UPDATE);
    }

    /**
     * 分享导图&导图涂鸦
     */
    public static void shareMindMap(GWResponseListener listener, long server_id, List<Integer> grade_ids) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        // The grade ids stay a List object in the map and are sent with commonPost, not the form
        // post used by the other writes.
        queryMaps.put("grade_ids", grade_ids);
        // The server id is part of the path; for example, id 42 posts to /api/maps/42/share.
        mGWApiPresent.commonPost(queryMaps, MindMapRespModel.class, UPLOAD_MAPS + "/" + server_id + "/share");
    }

    /**
     * 取消分享导图&导图涂鸦
     */
    public static void unShareMindMap(GWResponseListener listener, long server_id) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        // Uses the same path scheme as sharing, but ends in /unshare and sends no parameters.
        mGWApiPresent.commonPost(queryMaps, MindMapRespModel.class, UPLOAD_MAPS + "/" + server_id + "/unshare");
    }

    /**
     * 详细信息
     */
    public static void getMindMap(GWResponseListener listener, long id) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        // The detail path is /api/maps/{id} with an empty query, parsed as one MindMapModel.
        mGWApiPresent.commonGet(queryMaps, MindMapModel.class, UPLOAD_MAPS + "/" + id);
    }

    /**
     * 导图&导图涂鸦
     */
    public static void getMindMapList(GWResponseListener listener, String searchKey, String cate, long grade_id, long classAt_id, int page, int pageSize) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        // The category name is looked up in MindMapConst.cateMap; a name without an entry makes
        // String.valueOf send the text null.
        queryMaps.put("cate_id", String.valueOf(MindMapConst.cateMap.get(cate)));
        queryMaps.put("grade_id", String.valueOf(grade_id));
        queryMaps.put("class_id", String.valueOf(classAt_id));
        // Paging example: page 2 with pageSize 20 sends page=2 and limit=20.
        queryMaps.put("page", String.valueOf(page));
        queryMaps.put("limit", String.valueOf(pageSize));
        // TextUtils.isEmpty covers both null and empty text, so a blank search leaves out the
        // search key.
        if (!TextUtils.isEmpty(searchKey)) {
            queryMaps.put("search", searchKey);
        }
        // The public list comes from /api/maps/index, while the user's own list comes from
        // /api/maps/my.
        mGWApiPresent.commonListGet(queryMaps, MindMapModel.class, UPLOAD_MAPS + "/index");
    }

    /**
     * 相片涂鸦
     */
    public static void getMinePhotoList(GWResponseListener listener, String cate, long grade_id, long classAt_id, int page, int pageSize) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        queryMaps.put("cate_id", String.valueOf(MindMapConst.cateMap.get(cate)));
        queryMaps.put("grade_id", String.valueOf(grade_id));
        queryMaps.put("class_id", String.valueOf(classAt_id));
        queryMaps.put("page", String.valueOf(page));
        queryMaps.put("limit", String.valueOf(pageSize));
        // Unlike the map lists, this takes no search key and reads from /api/photos/my.
        mGWApiPresent.commonListGet(queryMaps, MindMapModel.class, UPLOAD_PHOTOS + "/my");
    }

    /**
     * 导图&导图涂鸦
     */
    public static void getMineMindMapList(GWResponseListener listener, String searchKey, String cate, long grade_id, long classAt_id, int page, int pageSize) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        queryMaps.put("cate_id", String.valueOf(MindMapConst.cateMap.get(cate)));
        queryMaps.put("grade_id", String.valueOf(grade_id));
        queryMaps.put("class_id", String.valueOf(classAt_id));
        queryMaps.put("page", String.valueOf(page));
        queryMaps.put("limit", String.valueOf(pageSize));
        if (!TextUtils.isEmpty(searchKey)) {
            queryMaps.put("search", searchKey);
        }
        mGWApiPresent.commonListGet(queryMaps, MindMapModel.class, UPLOAD_MAPS + "/my");
    }

    /**
     * 发送忘记密码验证码
     */
    public static void sendResetCode(GWResponseListener listener, String telephone) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        // The number is sent under mobile here, unlike phone in login and register.
        queryMaps.put("mobile", telephone);
        mGWApiPresent.commonPostForm(queryMaps, BaseModel.class, "/api/codes/send_reset_code");
    }

    /**
     * 发送注册验证码
     */
    public static void sendRegisterCode(GWResponseListener listener, String telephone) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("mobile", telephone);
        // The two code senders differ only in their endpoint path.
        mGWApiPresent.commonPostForm(queryMaps, BaseModel.class, "/api/codes/send_register_code");
    }

    /**
     * 重置密码
     */
    public static void resetPassword(GWResponseListener listener, String mobile, String password, String code) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("mobile", mobile);
        queryMaps.put("password", password);
        queryMaps.put("code", code);
        // Posts mobile, new password and verification code in one form, and the reply is a plain
        // BaseModel.
        mGWApiPresent.commonPostForm(queryMaps, BaseModel.class, "/api/reset_password");
    }

    /**
     * 支付宝支付
     */
    public static void orderAlipayCreate(GWResponseListener listener, int amount, String remark) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("amount", String.valueOf(amount));
        // remark is added only when non-empty; the int amount is sent as text, so 100 becomes
        // "100".
        if (!TextUtils.isEmpty(remark)) {
            queryMaps.put("remark", remark);
        }
        mGWApiPresent.commonPostForm(queryMaps, AlipayRespModel.class, "/api/order/create_alipay");
    }

    /**
     * 微信支付
     */
    public static void orderWehatCreate(GWResponseListener listener, int amount, String remark) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("amount", String.valueOf(amount));
        if (!TextUtils.isEmpty(remark)) {
            queryMaps.put("remark", remark);
        }
        // Same form as the Alipay order, but the reply is parsed as WXRespModel.
        mGWApiPresent.commonPostForm(queryMaps, WXRespModel.class, "/api/order/create_wechatpay");
    }

    /**
     * 复制导图&涂鸦
     * @param id 要复制的导图或涂鸦ID
     * @param listener 回调
     */
    public static void copyMindmap(GWResponseListener listener, long id) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        // The id goes in the form body under id, not in the path as sharing does.
        queryMaps.put("id", String.valueOf(id));
        mGWApiPresent.commonPostForm(queryMaps, BaseModel.class, "/api/maps/copy");
    }

    /**
     * 查询是否支付完成
     */
    public static void getOrderStatus(GWResponseListener listener, String out_trade_no) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, String> queryMaps = new HashMap<>();
        // The trade number is appended to the path as is, with an empty query map.
        mGWApiPresent.commonGet(queryMaps, OrderStatusModel.class, "/api/order/show/" + out_trade_no);
    }

    /**
     * 删除
     */
    public static void deleteMindMap(GWResponseListener listener, long mindMapId) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("id", String.valueOf(mindMapId));
        // Maps and photos are deleted with the same id form field at different endpoints.
        mGWApiPresent.commonPostForm(queryMaps, BaseModel.class, "/api/maps/delete");
    }

    /**
     * 删除
     */
    public static void deleteGraffiti(GWResponseListener listener, long graffitiId) {
        GWApiPresent mGWApiPresent = new GWApiPresent(listener);
        Map<String, Object> queryMaps = new HashMap<>();
        queryMaps.put("id", String.valueOf(graffitiId));
        mGWApiPresent.commonPostForm(queryMaps, BaseModel.class, "/api/photos/delete");
    }

}
