package com.dorbevia.app.graffiti;

import com.dorbevia.app.db.MindMapModel;

import java.io.Serializable;

/**
 * 启动涂鸦页面的参数
 */
public class GraffitiParams implements Serializable {
    /** 涂鸦对应的记录 */
    public MindMapModel mindMap;
    /** 底图路径 */
    public String mImagePath;
    /** 保存路径 */
    public String mSavePath;
    /** 手绘画笔大小（图片像素） */
    public float mPaintSize;
    /** 文字大小（图片像素） */
    public float mTextSize;
}
