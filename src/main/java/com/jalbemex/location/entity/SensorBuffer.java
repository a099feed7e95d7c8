/*
 * Synchronized queue of readings that keeps at most the 200 newest.
 */
package com.jalbemex.location.entity;

import java.util.LinkedList;

/**
 * 传感器读数缓冲：保留最近的读数，供定位取用
 */
public class SensorBuffer<T> {
    private static final int MAX_SIZE = 200;
    private final LinkedList<T> values = new LinkedList<>();

    public synchronized void put(T value) {
        values.add(value);
        // Checked after adding, so the 201st put removes the oldest reading and the size stays at
        // 200.
        if (values.size() > MAX_SIZE) {
            values.removeFirst();
        }
    }

    public synchronized T getLatest() {
        // Returns null before the first put.
        return values.isEmpty() ? null : values.getLast();
    }
}
