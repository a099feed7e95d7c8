/*
 * Lazily created shared buffer of orientation value arrays, keeping SensorBuffer's bounded
 * history.
 */
package com.jalbemex.location.entity;

/**
 * 方向（方位角为度）读数
 */
public class OrientationEntity extends SensorBuffer<float[]> {
    private static OrientationEntity instance;

    public static synchronized OrientationEntity getInstance() {
        if (instance == null) {
            instance = new OrientationEntity();
        }
        return instance;
    }
}
