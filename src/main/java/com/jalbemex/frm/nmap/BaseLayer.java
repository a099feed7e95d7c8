/*
 * Base for map layers. The constructor keeps the map view and registers the layer for its state
 * callbacks, so every subclass receives them.
 */
package com.jalbemex.frm.nmap;

import com.jalbemex.frm.nmap.listener.MapStateListener;

public abstract class BaseLayer implements MapStateListener {

    protected MapView mapView;

    protected BaseLayer(MapView mapView) {
        this.mapView = mapView;
        this.mapView.addOnFloorChangedListener(this);
    }

    /**
     * 该图层中是否不包含元素,地图中包含的所有图层，都应该重写该函数
     * @return boolean
     */
    public abstract boolean isEmpty();

    /**
     * 清空图层中的元素，地图中包含的所有图层，都应该重写该函数
     */
    public abstract void clearLayer();
}
