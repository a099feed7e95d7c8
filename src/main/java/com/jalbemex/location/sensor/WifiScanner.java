/*
 * Wraps the system WifiManager. init fetches it and reports whether Wi-Fi is on. scan records that
 * state on LocationApp, starts a scan, and can hand the latest results to WifiEntity.
 * getIpAddress2 looks up the device's IP address.
 */
package com.jalbemex.location.sensor;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.jalbemex.location.LocationApp;
import com.jalbemex.location.entity.WifiEntity;
import com.jalbemex.location.utils.UtilLoc;

import java.util.List;

public class WifiScanner{
	
	private static WifiScanner instance = null;
	private WifiManager wifiManager;
	private static Context context = null;
	private WifiScanner(){	
	}
	
	public synchronized static WifiScanner getInstance(){
		if(null == instance){
            instance = new WifiScanner();
        }
        return instance;
	}

	public void disableWifi() {
		if (wifiManager != null){
			wifiManager.setWifiEnabled(false);
		}
	}
	
	public boolean init(Context ctx) {
		context = ctx;
		wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
		
		return wifiManager.isWifiEnabled();
	}
	
	public void scan(boolean isDataSave) {
		boolean isOpen = null!=wifiManager && wifiManager.isWifiEnabled();
		LocationApp.getInstance().setWifiopen(isOpen);
		if(null!=wifiManager&&isOpen){
			// startScan only begins a scan, and getScanResults returns the most recent completed
			// results, which may predate this request.
			wifiManager.startScan();
			if(isDataSave){
				List<ScanResult> lsScanResult = wifiManager.getScanResults();
				WifiEntity.getInstance().put(lsScanResult);
			}
		}
	}

	public String  getIpAddress2(){
		String ipAddress = "0.0.0.0";
		try
		{
	        if(wifiManager!=null)
	        {
	            WifiInfo wifiinfo = wifiManager.getConnectionInfo();
	            int ip = wifiinfo.getIpAddress();
	            ipAddress = UtilLoc.intToIp(ip);         
	        }

	        // No Wi-Fi address known, get IP address through alternate sources.
	        if(ipAddress.equals("0.0.0.0"))
	        {
	        	ipAddress = UtilLoc.getLocalIpAddress();
	            if (ipAddress == null)
	            {
	            	ipAddress = "0.0.0.0";
	            }

	        }
		}
		catch(Exception e)
		{
			ipAddress = "0.0.0.0";
		}
        return ipAddress;
    }
	
	/**
	 * Only drops the manager. Afterwards scan reports Wi-Fi as off and disableWifi does nothing
	 * until init runs again.
	 */
	public void destroy(){
		if(null!=wifiManager){
			wifiManager = null;
		}
	}
}
