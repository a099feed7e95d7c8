/*
 * Holds shared string key constants; a sender and a receiver must use the same constant for a
 * value to be found.
 */
package com.dorbevia.app.tools;

public class ExtraParam {
    /** 文本标题 */
    public static final String TITLE = "title";
    /** 文本内容 */
    public static final String CONTENT = "content";
    /** 请求(响应)列表 */
    public static final String LIST = "list";
    /** 请求(应答)Json */
    public static final String JSON = "json";
    public static final String TEL = "tel";
    /** 列表索引(中转) */
    public static final String POSITION = "position";
    /** 尺寸 */
    public static final String SIZE = "size";
    /** ID */
    public static final String ID = "id";
    /** ID */
    public static final String ID1 = "id1";
    /** 类型 */
    public static final String TYPE = "type";
    /** Url */
    public static final String URL = "url";
    /** 验证码 */
    public static final String VALIDATE_CODE = "validate_code";
    /** 用户头像 */
    public static final String PORTRAIT = "portrait";
    /** 图片CodeVC */
    public static final String IMAGE_VC = "image_vc";
    /**
     * LIST1 is a separate key from LIST, so both can be carried in one key-value map without
     * overwriting each other.
     */
    public static final String LIST1 = "list1";
    public static final String CODE = "code";
    public static final String CODE_KEY = "code_key";
    /**
     * Same text as ConfigKey.NAME; they are separate constants, so changing one leaves the other
     * as it is.
     */
    public static final String NAME = "name";
    public static final String ICON = "icon";
    public static final String OBJECT = "object";
    /** 种类 */
    public static final String KIND = "kind";
    public static final String VIDEO_ID = "video_id";

}
