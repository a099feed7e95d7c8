/*
 * Lazily created shared buffer of gyroscope value arrays, keeping SensorBuffer's bounded history
 * of readings.
 */
package com.jalbemex.location.entity;

/**
 * 陀螺仪读数
 */
public class GyroscopeFieldEntity extends SensorBuffer<float[]> {
    private static GyroscopeFieldEntity instance;

    public static synchronized GyroscopeFieldEntity getInstance() {
        if (instance == null) {
            instance = new GyroscopeFieldEntity();
        }
        return instance;
    }
}
