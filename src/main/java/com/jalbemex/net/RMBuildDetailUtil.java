/*
 * Fetches a building's detail on a worker thread, copies its id, name and floor names into a
 * BuildingInfo, and hands the wrapper to the listener on the main thread. The API key is read from
 * XunluMap at call time, so init must run first.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.BuildingInfo;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMBuildDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取建筑详情
 */
public class RMBuildDetailUtil {

    public interface OnGetBuildDetailListener {
        void onFinished(RMBuildDetail result);
    }

    public static void requestBuildDetail(final String buildId, final OnGetBuildDetailListener listener) {
        final String apiKey = XunluMap.getInstance().getApiKey();
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMBuildDetail result = new RMBuildDetail();
                result.setInterfaceName("build_detail");
                try {
                    // Parameter names and values are matched by position in the two arrays.
                    JSONObject json = RMHttpUtil.request(result, "rtmap_lbs_api/v1/build_detail",
                            new String[]{"key", "buildid"}, new String[]{apiKey, buildId});
                    // With no JSON, the wrapper is returned without a building.
                    if (json != null) {
                        JSONObject build = json.getJSONObject("build");
                        BuildingInfo info = new BuildingInfo();
                        info.setBuildId(build.getString("buildid"));
                        info.setName(build.getString("name"));
                        List<String> floors = new ArrayList<>();
                        JSONArray array = build.getJSONArray("floors");
                        for (int i = 0; i < array.length(); i++) {
                            // Only each entry's floor name is kept, in array order.
                            floors.add(array.getJSONObject(i).getString("floor"));
                        }
                        info.setFloors(floors);
                        result.setBuild(info);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // setBuild comes last, so a missing key or a wrong type leaves build null
                    // rather than half filled.
                    result.setError_code(-1); // 应答不完整，按失败返回
                    result.setError_msg(e.toString());
                }
                return result;
            }

            @Override
            public void onCallBackFinish(Object obj) {
                if (listener != null) {
                    // A null listener drops the result; the cast matches what onCallBackStart
                    // returns.
                    listener.onFinished((RMBuildDetail) obj);
                }
            }
        }).run();
    }
}
