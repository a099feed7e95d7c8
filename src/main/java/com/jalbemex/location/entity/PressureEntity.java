/*
 * Lazily created shared buffer of boxed pressure values, keeping SensorBuffer's bounded history.
 */
package com.jalbemex.location.entity;

/**
 * 气压读数
 */
public class PressureEntity extends SensorBuffer<Float> {
    private static PressureEntity instance;

    public static synchronized PressureEntity getInstance() {
        if (instance == null) {
            instance = new PressureEntity();
        }
        return instance;
    }
}
