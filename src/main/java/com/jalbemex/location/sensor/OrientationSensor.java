/*
 * Turns accelerometer and magnetometer readings into device orientation. One listener stores each
 * reading in its entity singleton and, once both sensors have reported, publishes azimuth in
 * degrees along with pitch and roll in radians. init must run before start or stop, since it
 * fetches the SensorManager and decides whether both sensors exist. start and stop act only when
 * orientation was requested and both sensors are present.
 */
package com.jalbemex.location.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalbemex.location.entity.AccelerometerEntity;
import com.jalbemex.location.entity.MagneticFieldEntity;
import com.jalbemex.location.entity.OrientationEntity;

import java.util.Iterator;
import java.util.List;

public class OrientationSensor{
	/**
	 * Both arrays stay zero until the first event of each type arrives, and getRotationMatrix
	 * fails while either is still zero.
	 */
	float[] accelValues = new float[3];
	float[] magValues = new float[3];
	float[] values = new float[3];
	float[] rotationMatrix = new float[9];
	private boolean motionSupported;
	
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
            
            // Runs on every event, so a new reading from either sensor is paired with the latest
            // stored reading from the other.
            if (!SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magValues)) {
                return; // 加速度和磁场读数还不全，算不出方向
            }

            SensorManager.getOrientation(rotationMatrix, values);

            // azimuth in degrees, kept within [0, 360)
            values[0] = (float) Math.toDegrees(values[0]);
            // Maps azimuth into [0, 360); for example, -45° becomes 315°.
            if (values[0] < 0){
                values[0] += 360;
            }
            OrientationEntity.getInstance().put(values);
        }

        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            
        }
    };
	
	private static OrientationSensor instance = null;
	long lastTime = 0;
	private SensorManager sensorManager = null;
    private Sensor accelSensor = null;
    private Sensor magSensor = null;
    
    private boolean useOrientation = true;
    private Context context = null;
    private OrientationSensor(){
	}
			
	/**
	 * Lazily creates the shared instance, and init must still be called on it.
	 */
	public static OrientationSensor getInstance(){
		if(null == instance){
			instance = new OrientationSensor();
		}
		return instance;
	}
	
	/**
	 * isValid sets whether orientation is wanted. The sensor list scan sets motionSupported only
	 * when both an accelerometer and a magnetometer are listed.
	 */
	public void init(Context ctx,boolean isValid) {
		context = ctx;
		useOrientation = isValid;
		boolean masupported = false;
		boolean mamsupported = false;
		sensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> listSensor = sensorManager.getSensorList(Sensor.TYPE_ALL);
    	Iterator<Sensor> iter = listSensor.iterator();
    	while (iter.hasNext())
    	{
    		Sensor sensor = iter.next();
    		if(sensor.getType() == Sensor.TYPE_ACCELEROMETER)
    			masupported=true;
    		else  if(sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
    			mamsupported=true;
    	}	
    	motionSupported = (masupported && mamsupported);
	}
	
	/**
	 * Registers both default sensors at the normal rate, but only when init found them and
	 * orientation was requested.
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
	}
	
	/**
	 * Uses the same test as start, so it unregisters exactly the two sensors start registered.
	 */
	public void stop(){
		if(useOrientation&&motionSupported){
            sensorManager.unregisterListener(sensorListener,accelSensor);
            sensorManager.unregisterListener(sensorListener,magSensor);
		}
	}
	 
	/**
	 * Clears references without touching registrations, so stop belongs before it. init must run
	 * again before start or stop.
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
	}
}
