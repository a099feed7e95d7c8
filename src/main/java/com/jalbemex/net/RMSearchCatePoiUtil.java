/*
 * Queries POIs by category, one page at a time: the setters store request fields and return this
 * so calls can be chained, then searchPoi sends the fields to the classification endpoint and
 * parses the reply with RMSearchPoiUtil.parsePoiList. The RMPOIs built in onCallBackStart is the
 * object onCallBackFinish casts and passes to the listener.
 */
package com.jalbemex.net;

import android.text.TextUtils;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.POI;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.model.RMPOIs;
import com.jalbemex.net.ifs.OnSearchPoiListener;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 名称：RMSearchCatePoiUtil
 * 描述：按分类分页查询 POI
 */
public class RMSearchCatePoiUtil {
    private String apiKey;
    private String buildid;
    private String floor;
    private ArrayList<String> classid;
    /**
     * By default the first page is requested with 10 items per page; both go out as decimal
     * strings.
     */
    private int pageindex = 1;
    private int pagesize = 10;
    private OnSearchPoiListener listener;

    public RMSearchCatePoiUtil(String apiKey) {
        this.apiKey = apiKey;
    }

    public RMSearchCatePoiUtil setBuildid(String buildid) {
        this.buildid = buildid;
        return this;
    }

    public RMSearchCatePoiUtil setFloor(String floor) {
        this.floor = floor;
        return this;
    }

    /**
     * The list is stored as given, not copied, so later changes to it before the request is built
     * are sent.
     */
    public RMSearchCatePoiUtil setClassid(ArrayList<String> classid) {
        this.classid = classid;
        return this;
    }

    public RMSearchCatePoiUtil setPageindex(int pageindex) {
        this.pageindex = pageindex;
        return this;
    }

    public RMSearchCatePoiUtil setPagesize(int pagesize) {
        this.pagesize = pagesize;
        return this;
    }

    public RMSearchCatePoiUtil setOnSearchPoiListener(OnSearchPoiListener listener) {
        this.listener = listener;
        return this;
    }

    public void searchPoi() {
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMPOIs result = new RMPOIs();
                result.setInterfaceName("RMSearchCatePoiUtil.searchPoi");
                // A null classid sends a null value; a list such as ["12", "40"] is joined into
                // "12,40".
                try {
                    // 多个分类以逗号分隔
                    JSONObject json = RMHttpUtil.request(result, "rtmap_lbs_api/v1/search_classification",
                            new String[]{"key", "buildid", "floor", "classid", "pageindex", "pagesize"},
                            new String[]{apiKey, buildid, floor, classid == null ? null : TextUtils.join(",", classid),
                                    String.valueOf(pageindex), String.valueOf(pagesize)});
                    // Errors while parsing, such as an entry without buildid or name, surface as
                    // JSONException below and mark the result failed with code -1.
                    if (json != null) {
                        result.setPoilist(new ArrayList<POI>(RMSearchPoiUtil.parsePoiList(json)));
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
                // Without a listener the result is dropped.
                if (listener != null) {
                    listener.onSearchPoi((RMPOIs) obj);
                }
            }
        }).run();
    }
}
