/*
 * Lazily created shared buffer of accelerometer value arrays, keeping SensorBuffer's bounded
 * history.
 */
package com.jalbemex.location.entity;

/**
 * 加速度读数
 */
public class AccelerometerEntity extends SensorBuffer<float[]> {
    private static AccelerometerEntity instance;

    public static synchronized AccelerometerEntity getInstance() {
        if (instance == null) {
            instance = new AccelerometerEntity();
        }
        return instance;
    }
}
