/*
 * Forwards barometer readings to the PressureEntity singleton. init stores the context and whether
 * pressure is wanted. start checks that request against the device's sensor list, registers the
 * listener and reports success, and stop unregisters it.
 */
package com.jalbemex.location.sensor;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.jalbemex.location.entity.PressureEntity;

import java.util.List;

public class PressureSensor {
	
	private static PressureSensor instance = null;
    private Context context = null;
    private SensorManager sensorManager;
    private boolean valid= false;
    /**
     * Keeps only the first value of each pressure event, which is the pressure in hPa.
     */
    private SensorEventListener pressureListener = new SensorEventListener(){

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			  if(event.sensor.getType() == Sensor.TYPE_PRESSURE) {
		        	float[] value = event.values.clone();
		        	PressureEntity.getInstance().put(value[0]);
		        }
		}
    };
    
    private PressureSensor() {
    }

    public synchronized static PressureSensor getInstance(){
        if(null == instance){
            instance = new PressureSensor();
        }
        return instance;
    }

    public void init(Context ctx,boolean isValid) {
        synchronized(this){
            context = ctx;
            valid = isValid;
        }
    }

    /**
     * Unregisters the listener from every sensor, and does nothing if start never obtained a
     * SensorManager.
     */
    public void stop(){
        if(null!=sensorManager){
        	sensorManager.unregisterListener(pressureListener);
        }
    }
    
    /**
     * Requires init first, since isValid reads the context. Returns false without registering when
     * pressure was not requested or the device lists no barometer.
     */
    public boolean start(){
    	boolean mValid = isValid();
        if (mValid) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
            sensorManager.registerListener(pressureListener,
                    sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE),
                    SensorManager.SENSOR_DELAY_NORMAL);
            return true;
        }
        return false;
    }
    /**
     * Also clears the singleton, so the next getInstance builds a fresh object that needs init
     * again.
     */
    public void destory() {
        if(null!=sensorManager){
            sensorManager = null;
        }
        if(null!=instance){
            instance = null;
        }
    }

    public int getType() {
        return Sensor.TYPE_PRESSURE;
    }
    /**
     * True only when init was given true and at least one listed sensor has the type getType
     * returns.
     */
    private boolean isValid(){
    	boolean ret = false;
    	SensorManager sm = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
		List<Sensor> allSensors = sm.getSensorList(Sensor.TYPE_ALL);
		if(valid){
			for(int i=0; i<allSensors.size(); i++) {
	            Sensor sensor = allSensors.get(i);
	            if(getType() == sensor.getType()) {
	            	ret = true;
	            }
	        }
		}
		
		return ret;
	} 
}
