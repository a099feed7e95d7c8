/*
 * Holds paging sizes, page ids and the category names with their numeric ids; the two category
 * maps start empty and are filled only by initCateMap.
 */
package com.dorbevia.app.tools;

import java.util.HashMap;

/**
 * 思维导图相关常量值
 */
public class MindMapConst {
    /** 每页数量 */
    public final static int PAGE_SIZE = 30;
    /** 搜索页每页数量 */
    public final static int SEARCH_PAGE_SIZE = 100;
    /** 我的导图页 */
    public final static int MINE_MINDMAP_PAGE = 1;
    /** 思维导图课件页 */
    public final static int MINDMAP_COURSEWARE_PAGE = 2;
    /** 涂鸦图页 */
    public final static int GRAFFITI_PAGE = 3;
    /** 新建导图页面 */
    public final static int NEW_MINDMAP_PAGE = 4;
    /** 导图超级链接页面 */
    public final static int MINDMAP_LINK_PAGE = 5;

    /** 全部 */
    public final static String ALL_TYPE = "全部";
    /** 语文导图 */
    public final static String CHINESE_TYPE = "语文导图";
    /** 英语语法 */
    public final static String ENGLISH_TYPE = "英语语法";
    /** 图解数学 */
    public final static String MATH_TYPE = "图解数学";
    /** 图解理综 */
    public final static String SCIENCE_TYPE = "图解理综";
    /** 图解文综 */
    public final static String ARTS_TYPE = "图解文综";

    /**
     * Category name to id; empty until initCateMap runs, so lookups before that return null.
     */
    public static HashMap<String, Integer> cateMap = new HashMap<>();
    /**
     * Inverse of cateMap, e.g. id 3 maps to MATH_TYPE while cateMap maps MATH_TYPE to 3; the two
     * must be changed together.
     */
    public static HashMap<Integer, String> cateIdMap = new HashMap<>();

    /**
     * Calling it again only rewrites the same entries, leaving both maps unchanged.
     */
    public static void initCateMap() {
        cateMap.put(ALL_TYPE, 0);
        cateMap.put(CHINESE_TYPE, 1);
        cateMap.put(ENGLISH_TYPE, 2);
        cateMap.put(MATH_TYPE, 3);
        cateMap.put(SCIENCE_TYPE, 4);
        cateMap.put(ARTS_TYPE, 5);
        cateIdMap.put(0, ALL_TYPE);
        cateIdMap.put(1, CHINESE_TYPE);
        cateIdMap.put(2, ENGLISH_TYPE);
        cateIdMap.put(3, MATH_TYPE);
        cateIdMap.put(4, SCIENCE_TYPE);
        cateIdMap.put(5, ARTS_TYPE);
    }


}
