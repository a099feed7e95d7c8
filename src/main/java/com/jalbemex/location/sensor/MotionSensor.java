/*
 * Reads the accelerometer, magnetometer, gyroscope and barometer through one shared listener,
 * copying each reading into its entity singleton and deriving device orientation from the latest
 * accelerometer and magnetometer readings. init must run first: it fetches the SensorManager and
 * records which sensor types the device lists. start then registers the listener only for types
 * that are both requested and present, and stop unregisters under the same conditions. The
 * listener's fields hold the last readings between events, so orientation combines the newest
 * value of each sensor.
 */
package com.jalbemex.location.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalbemex.location.entity.AccelerometerEntity;
import com.jalbemex.location.entity.GyroscopeFieldEntity;
import com.jalbemex.location.entity.MagneticFieldEntity;
import com.jalbemex.location.entity.OrientationEntity;
import com.jalbemex.location.entity.PressureEntity;

import java.util.Iterator;
import java.util.List;

public class MotionSensor {
	/**
	 * These are the latest accelerometer and magnetometer readings. They start as zeros, so
	 * getRotationMatrix fails until both sensors have reported at least once.
	 */
	float[] accelValues = new float[3];
	float[] magValues = new float[3];
	/**
	 * getOrientation writes azimuth, pitch and roll into this array, and the same array is reused
	 * on every event.
	 */
	float[] values = new float[3];
	/**
	 * getRotationMatrix fills this as a row-major 3x3 rotation matrix.
	 */
	float[] rotationMatrix = new float[9];
	private boolean motionSupported;
	boolean gyroSupported = false;
	boolean pressureSupported = false;
	
    /**
     * Each event comes from one sensor. After the reading is stored, the orientation step runs on
     * every event, so gyroscope and pressure events also recompute orientation from the stored
     * accelerometer and magnetometer readings.
     */
    final SensorEventListener sensorListener = new SensorEventListener() {
        public void onSensorChanged(SensorEvent event) {
 
            if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            	accelValues = event.values.clone();
            	AccelerometerEntity.getInstance().put(event.values.clone());
            }
            if(event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            	magValues = event.values.clone();
            	MagneticFieldEntity.getInstance().put(event.values.clone());
            }
            if(event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            	GyroscopeFieldEntity.getInstance().put(event.values.clone());
            }
            if(event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            	float[] value = event.values.clone();
            	// Only the first element is used, which is the pressure in hPa.
            	PressureEntity.getInstance().put(value[0]);
            }
            
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magValues)) {
                return; // 加速度和磁场读数还不全，算不出方向
            }

            // Azimuth, pitch and roll come back in radians, with azimuth in [-π, π].
            SensorManager.getOrientation(rotationMatrix, values);

            // azimuth in degrees, kept within [0, 360)
            values[0] = (float) Math.toDegrees(values[0]);
            // Only azimuth is converted; pitch and roll stay in radians. Example: -1.5708 rad
            // becomes -90°, and adding 360 gives 270°.
            if (values[0] < 0){
                values[0] += 360;
            }
            OrientationEntity.getInstance().put(values);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            
        }
    };
 
	private static MotionSensor instance = null;
	long lastTime = 0;
	private SensorManager sensorManager = null;
    private Sensor accelSensor = null;
    private Sensor magSensor = null;
    private Sensor gyroSensor = null;
    private Sensor pressureSensor = null;
    
    
    private boolean useOrientation = true;
    private boolean useGyroscope = true;
    private boolean usePressure = true;
    private Context context = null;
    private MotionSensor(){
	}
			
	/**
	 * Lazily creates the one shared instance on the first call.
	 */
	public static MotionSensor getInstance(){
		if(null == instance){
			instance = new MotionSensor();
		}
		return instance;
	}
	
	/**
	 * Stores the requested features and scans every listed sensor. Orientation needs both an
	 * accelerometer and a magnetometer, so motionSupported is true only when both are present.
	 * gyroSupported and pressureSupported are only ever set true here, never cleared.
	 */
	public void init(Context ctx,boolean useOri,boolean useGyro,boolean usePre) {
		context = ctx;
		useOrientation = useOri;
		useGyroscope = useGyro;
		usePressure = usePre;
		boolean accelSupported = false;
		boolean magSupported = false;
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> listSensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
    	Iterator<Sensor> iter = listSensor.iterator();
    	while (iter.hasNext())
    	{
    		Sensor sensor = iter.next();
    		if(sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    			accelSupported=true;
    		else  if(sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
    			magSupported=true;
    		else if(sensor.getType() == Sensor.TYPE_GYROSCOPE)
    			gyroSupported=true;
    		else if(sensor.getType() == Sensor.TYPE_PRESSURE)
    			pressureSupported = true;
    	}	
    	motionSupported = (accelSupported && magSupported);
	}
	
	/**
	 * Depends on init having set sensorManager. Each group is registered at the normal rate only
	 * when it was requested in init and is present on the device.
	 */
	public void start(){
		 if(useOrientation&&motionSupported){
	        	accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	        	magSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
	        	sensorManager.registerListener(sensorListener, accelSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		        sensorManager.registerListener(sensorListener, magSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		 }
		 if(useGyroscope&&gyroSupported){
			 gyroSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			 sensorManager.registerListener(sensorListener, gyroSensor,
					     SensorManager.SENSOR_DELAY_NORMAL);
		 }
		 if(usePressure&&pressureSupported){
			 pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
			 sensorManager.registerListener(sensorListener, pressureSensor,
					     SensorManager.SENSOR_DELAY_NORMAL);
		 }
	}
	/**
	 * Uses the same conditions as start, so it unregisters what start registered, as long as init
	 * was not called again in between.
	 */
	public void stop(){
		if(useOrientation&&motionSupported){
            sensorManager.unregisterListener(sensorListener,accelSensor);
            sensorManager.unregisterListener(sensorListener,magSensor);
		}
		if(useGyroscope&&gyroSupported){
            sensorManager.unregisterListener(sensorListener,gyroSensor);
		}
		if(usePressure&&pressureSupported){
            sensorManager.unregisterListener(sensorListener,pressureSensor);
		}
	}
	 
	/**
	 * Only drops references. sensorManager becomes null, so init must run again before start or
	 * stop.
	 */
	public void destory() {
		 if(null!=sensorManager){
	            sensorManager = null;
	     }
		 if(null!=accelSensor){
	            accelSensor = null;
	     }
	     if(null!=magSensor){
	            magSensor = null;
	     }
	     if(null!=gyroSensor){
	            gyroSensor = null;
	     }
	     if(null!=pressureSensor){
	    	 	pressureSensor = null;
	     }
	}
}
