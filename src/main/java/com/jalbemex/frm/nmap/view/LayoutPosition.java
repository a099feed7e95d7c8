package com.jalbemex.frm.nmap.view;

/**
 * 控件在地图上的位置
 */
public enum LayoutPosition {
    LEFT_TOP, RIGHT_TOP, LEFT_BOTTOM, RIGHT_BOTTOM;

    /** 宽 w、高 h 的控件在 width x height 的地图中留 margin 边距时的左上角 */
    float[] origin(int width, int height, float w, float h, float margin) {
        // For example, width 1080, w 120 and margin 30 put a RIGHT position at x = 930.
        float x = this == LEFT_TOP || this == LEFT_BOTTOM ? margin : width - w - margin;
        float y = this == LEFT_TOP || this == RIGHT_TOP ? margin : height - h - margin;
        return new float[]{x, y};
    }
}
