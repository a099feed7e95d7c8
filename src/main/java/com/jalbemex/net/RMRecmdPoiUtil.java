/*
 * Fetches recommended shops for one building floor. The setters store buildid and floor. searchPoi
 * posts them with the API key, turns the JSON reply into an RMPOIs, and passes it to the listener.
 * Set these values before calling searchPoi, because the callback reads the fields when it runs.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.POIExt;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMPOIs;
import com.jalbemex.net.ifs.OnSearchPoiListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：RMRecmdPoiUtil
 * 描述：获取推荐商铺
 *
 */
public class RMRecmdPoiUtil {
	/**apiKey*/
	private String apiKey;
	/**建筑Id*/
	private String buildid;
	/**建筑楼层*/
	private String floor;
	/**
	 * May stay null, in which case the finished result is dropped.
	 */
	private OnSearchPoiListener searchPoiListener;
	
	/**
	 * Takes the key from the XunluMap singleton instead of a caller-supplied one.
	 */
	public RMRecmdPoiUtil(){
		this.apiKey = XunluMap.getInstance().getApiKey();
	}
	
	public RMRecmdPoiUtil(String strApiKey){
		this.apiKey = strApiKey;
	}
	
	/**
	 * Returns this so setters chain, as in new RMRecmdPoiUtil().setBuildId(b).setFloor(f).
	 */
	public RMRecmdPoiUtil setBuildId(String strBuildId){
		this.buildid = strBuildId;
		return this;
	}
	
	public RMRecmdPoiUtil setFloor(String strFloor){
		this.floor = strFloor;
		return this;
	}
	
	public RMRecmdPoiUtil setOnSearchPoiListener(OnSearchPoiListener listener) {
		this.searchPoiListener = listener;
		return this;
	}
	
	public void searchPoi() {
		new RMAsyncTask(new RMCallBack() {

			@Override
			public Object onCallBackStart(Object... obj) {
				
				// On a null or "net_error" reply this object is returned with neither error fields
				// nor a list set.
				RMPOIs result = new RMPOIs();
				result.setInterfaceName("RMRecmdPoiUtil.searchPoi");
				try {
					String url = RMHttpUrl.getWEB_URL()+"rtmap_lbs_api/v1/rtmap/get_recommendedstore";
					// Keys and values are matched by index, so key goes with apiKey and floor with
					// floor.
					String servicecode = RMHttpUtil.connInfo(RMHttpUtil.POST, url, new String[]{"key","buildid","floor"},
							new String[]{apiKey, buildid, floor});
					if(servicecode==null ||"net_error".equals(servicecode)) {
						return result;
					}
					JSONObject jsonobject = new JSONObject(servicecode);
					JSONObject objres = jsonobject.getJSONObject("result");
					result.setError_code(Integer.parseInt(objres.getString("error_code")));
					result.setError_msg(objres.getString("error_msg"));
					
					// The list is attached only on code 0; a reply without poiinfo yields an empty
					// list rather than none.
					if(result.getError_code()==0){
						ArrayList<POI> pois = new ArrayList<POI>();
						if(jsonobject.has("poiinfo")){
							JSONArray jsonarr = jsonobject.getJSONArray("poiinfo");
							for(int i=0; i<jsonarr.length(); i++){
								POI poi = new POIExt();
								JSONObject obj1 = jsonarr.getJSONObject(i);
								poi.setBuildId(obj1.getString("buildid")); //建筑Id
								poi.setFloor(obj1.getString("floor"));	//楼层
								// Numbers arrive as strings and are parsed, so "12.5" for x
								// becomes 12.5f.
								poi.setPoiNO(Integer.parseInt(obj1.getString("poi_no")));	//poi号
								poi.setName(obj1.getString("name"));	//poi名称
								poi.setX(Float.parseFloat(obj1.getString("x")));	//X坐标
								poi.setY(Float.parseFloat(obj1.getString("y")));	//Y坐标
								poi.setCategroyId(obj1.getString("classid")); //类别
								
								pois.add(poi);
							}
						}
						result.setPoilist(pois);
						
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Any missing or mistyped JSON field turns the whole result into code -1 with
					// the exception text.
					result.setError_code(-1); // 应答不完整，按失败返回
					result.setError_msg(e.toString());
				}
				return result;
			}

			@Override
			public void onCallBackFinish(Object obj) {
				if(searchPoiListener!=null){
					searchPoiListener.onSearchPoi((RMPOIs)obj);
				}
			}
		}).run();
	}
}
