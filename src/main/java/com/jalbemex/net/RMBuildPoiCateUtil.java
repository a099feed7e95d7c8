/*
 * Fetches a building's POI categories on a worker thread, turns each catelist entry into a
 * CateInfo, and passes the wrapper to the listener on the main thread. It reads the API key from
 * XunluMap when called, before the thread starts.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.core.model.CateInfo;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMCateList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取建筑的 POI 分类
 */
public class RMBuildPoiCateUtil {

    public interface OnGetBuildPoiCateListener {
        void onFinished(RMCateList result);
    }

    public static void requestBuildPoiCate(final String buildId, final OnGetBuildPoiCateListener listener) {
        final String apiKey = XunluMap.getInstance().getApiKey();
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMCateList result = new RMCateList();
                result.setInterfaceName("build_classificationlist");
                try {
                    JSONObject json = RMHttpUtil.request(result, "rtmap_lbs_api/v1/build_classificationlist",
                            new String[]{"key", "buildid"}, new String[]{apiKey, buildId});
                    // No JSON leaves catelist null.
                    if (json != null) {
                        List<CateInfo> cates = new ArrayList<>();
                        // A missing catelist key throws, and control goes to the catch.
                        JSONArray array = json.getJSONArray("catelist");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            // getString throws on a missing id or name, which discards the whole
                            // list, not just that entry.
                            cates.add(new CateInfo(item.getString("id"), item.getString("name")));
                        }
                        // Set only after every entry parses.
                        result.setCatelist(cates);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Overrides whatever code the request left, so callers see a failure.
                    result.setError_code(-1); // 应答不完整，按失败返回
                    result.setError_msg(e.toString());
                }
                return result;
            }

            @Override
            public void onCallBackFinish(Object obj) {
                if (listener != null) {
                    // Skipped when no listener was given.
                    listener.onFinished((RMCateList) obj);
                }
            }
        }).run();
    }
}
