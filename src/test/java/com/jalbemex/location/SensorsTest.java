/*
 * Feeds sensor events and Wi-Fi scan results through Robolectric's shadow managers and checks that
 * the location module's sensor wrappers copy them into their singleton entity buffers. add
 * registers a shadow sensor of one type with the sensor manager, and send delivers a set of values
 * to every listener registered for it. Each wrapper singleton is initialised with the context and
 * then started, and the tests read the newest value back from the matching entity.
 */
package com.jalbemex.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.jalbemex.location.entity.AccelerometerEntity;
import com.jalbemex.location.entity.OrientationEntity;
import com.jalbemex.location.entity.PressureEntity;
import com.jalbemex.location.entity.WifiEntity;
import com.jalbemex.location.sensor.OrientationSensor;
import com.jalbemex.location.sensor.PressureSensor;
import com.jalbemex.location.sensor.WifiScanner;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    private final ShadowSensorManager sensors = shadowOf(sensorManager);

    /**
     * Each test adds the sensors it needs before initialising the wrapper.
     */
    private Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build());
    }

    @Test
    public void orientationReachesTheBuffersUntilStopped() {
        Sensor accel = add(Sensor.TYPE_ACCELEROMETER);
        Sensor mag = add(Sensor.TYPE_MAGNETIC_FIELD);
        OrientationSensor orientation = OrientationSensor.getInstance();
        orientation.init(context, true);
        orientation.start();
        // Gravity along +z means the device lies flat, so the azimuth depends on the magnetic
        // reading alone.
        send(accel, 0, 0, 9.81f);
        // north lies along the device's -x axis: its y axis points east, azimuth 90 degrees
        send(mag, -30, 0, -30);
        assertEquals(90, OrientationEntity.getInstance().getLatest()[0], 1);
        // facing west: -90 degrees is kept within [0, 360)
        send(mag, 30, 0, -30);
        // -90 + 360 = 270, within one degree.
        assertEquals(270, OrientationEntity.getInstance().getLatest()[0], 1);
        // Accelerometer values are buffered too, z = 9.81 at index 2.
        assertEquals(9.81f, AccelerometerEntity.getInstance().getLatest()[2], 0.001);

        orientation.stop();
        // After stop, the reading that gave 90 earlier must not reach the buffer, so 270 remains.
        send(mag, -30, 0, -30);
        assertEquals(270, OrientationEntity.getInstance().getLatest()[0], 1);
    }

    @Test
    public void pressureReachesItsBuffer() {
        Sensor pressure = add(Sensor.TYPE_PRESSURE);
        PressureSensor sensor = PressureSensor.getInstance();
        sensor.init(context, true);
        // start is expected to succeed because a pressure sensor is registered.
        assertTrue(sensor.start());
        // 1013.25 hPa, standard sea-level pressure, must pass through unchanged.
        send(pressure, 1013.25f);
        assertEquals(1013.25f, PressureEntity.getInstance().getLatest(), 0.001);
        sensor.stop();
    }

    @Test
    public void wifiResultsAreStoredOnlyWhenAsked() {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on and one result with SSID "school" is queued before the scanner is
        // initialised.
        wifi.setWifiEnabled(true);
        ScanResult result = new ScanResult();
        result.SSID = "school";
        shadowOf(wifi).setScanResults(Collections.singletonList(result));
        WifiScanner scanner = WifiScanner.getInstance();
        assertTrue(scanner.init(context));
        // scan(false) must leave the buffer empty; scan(true) stores the list, whose first entry
        // is the queued result.
        scanner.scan(false);
        assertNull(WifiEntity.getInstance().getLatest());
        scanner.scan(true);
        assertNotNull(WifiEntity.getInstance().getLatest());
        assertEquals("school", WifiEntity.getInstance().getLatest().get(0).SSID);
        // LocationApp is expected to report Wi-Fi as open after it was enabled above.
        assertTrue(LocationApp.getInstance().isWifiopen());
    }
}
