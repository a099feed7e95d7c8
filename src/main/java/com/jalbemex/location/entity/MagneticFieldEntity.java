/*
 * Lazily created shared buffer of magnetic field value arrays, keeping SensorBuffer's bounded
 * history.
 */
package com.jalbemex.location.entity;

/**
 * 地磁读数
 */
public class MagneticFieldEntity extends SensorBuffer<float[]> {
    private static MagneticFieldEntity instance;

    public static synchronized MagneticFieldEntity getInstance() {
        if (instance == null) {
            instance = new MagneticFieldEntity();
        }
        return instance;
    }
}
