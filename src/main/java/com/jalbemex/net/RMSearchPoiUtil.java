/*
 * Searches POIs by keyword, one page at a time, and owns the poilist parser that
 * RMSearchCatePoiUtil also uses. The setters store request fields and return this for chaining;
 * searchPoi sends them to the keyword endpoint, parses the reply into an RMPOIExts and hands that
 * object to the listener through onCallBackFinish. A JSONException while parsing becomes error
 * code -1 with the exception text as the message.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.POIExt;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.model.RMPOIExts;
import com.jalbemex.net.ifs.OnSearchPOIExtListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：RMSearchPoiUtil
 * 描述：按关键字分页搜索 POI
 */
public class RMSearchPoiUtil {
    private String apiKey;
    private String buildid;
    private String floor;
    private String keywords;
    /**
     * Defaults request the first page of 10 results.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    private OnSearchPOIExtListener listener;

    public RMSearchPoiUtil(String apiKey) {
        this.apiKey = apiKey;
    }

    public RMSearchPoiUtil setBuildid(String buildid) {
        this.buildid = buildid;
        return this;
    }

    public RMSearchPoiUtil setFloor(String floor) {
        this.floor = floor;
        return this;
    }

    public RMSearchPoiUtil setKeywords(String keywords) {
        this.keywords = keywords;
        return this;
    }

    public RMSearchPoiUtil setPageindex(int pageindex) {
        this.pageindex = pageindex;
        return this;
    }

    public RMSearchPoiUtil setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public RMSearchPoiUtil setOnSearchPOIExtListener(OnSearchPOIExtListener listener) {
        this.listener = listener;
        return this;
    }

    public void searchPoi() {
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMPOIExts result = new RMPOIExts();
                result.setInterfaceName("RMSearchPoiUtil.searchPoi");
                try {
                    // Values are matched to names by position, so the two arrays must keep the
                    // same order and length.
                    JSONObject json = RMHttpUtil.request(result, "rtmap_lbs_api/v1/search_keywords",
                            new String[]{"key", "buildid", "floor", "keywords", "pageindex", "pagesize"},
                            new String[]{apiKey, buildid, floor, keywords, String.valueOf(pageindex),
                                    String.valueOf(pagesize)});
                    // A null reply returns the result with no POI list set.
                    if (json != null) {
                        result.setPoilist(parsePoiList(json));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result.setError_code(-1); // 应答不完整，按失败返回
                    result.setError_msg(e.toString());
                }
                return result;
            }

            @Override
            public void onCallBackFinish(Object obj) {
                if (listener != null) {
                    listener.onSearchPOI((RMPOIExts) obj);
                }
            }
        }).run();
    }

    /**
     * 读出应答中的 poilist
     */
    static List<POIExt> parsePoiList(JSONObject json) throws JSONException {
        // Every entry needs buildid, floor, poi_no, name, x, y and classid, or getString throws
        // and the whole page fails; only classname may be absent, giving an empty string.
        List<POIExt> pois = new ArrayList<>();
        JSONArray array = json.getJSONArray("poilist");
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            POIExt poi = new POIExt();
            poi.setBuildId(item.getString("buildid"));
            poi.setFloor(item.getString("floor"));
            // poi_no, x and y are read as strings and then parsed, so "12.5" works for x, but a
            // non-numeric string throws NumberFormatException, which is not a JSONException.
            poi.setPoiNO(Integer.parseInt(item.getString("poi_no")));
            poi.setName(item.getString("name"));
            poi.setX(Float.parseFloat(item.getString("x")));
            poi.setY(Float.parseFloat(item.getString("y")));
            poi.setCategroyId(item.getString("classid"));
            poi.setCategroyName(item.optString("classname"));
            pois.add(poi);
        }
        return pois;
    }
}
