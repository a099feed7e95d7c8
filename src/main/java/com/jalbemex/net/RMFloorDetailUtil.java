/*
 * Fetches one floor's detail on a worker thread, copies the build id, floor and description into a
 * Floor, and passes the wrapper to the listener on the main thread. The API key comes from
 * XunluMap at call time.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.Floor;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMFloorDetail;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取楼层详情
 */
public class RMFloorDetailUtil {

    public interface OnGetFloorDetailListener {
        void onFinished(RMFloorDetail result);
    }

    public static void requestFloorDetail(final String buildId, final String floor,
                                          final OnGetFloorDetailListener listener) {
        final String apiKey = XunluMap.getInstance().getApiKey();
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMFloorDetail result = new RMFloorDetail();
                result.setInterfaceName("floorinfo");
                try {
                    // Names and values pair by position: key, buildid, floor.
                    JSONObject json = RMHttpUtil.request(result, "rtmap_lbs_api/v1/floorinfo",
                            new String[]{"key", "buildid", "floor"}, new String[]{apiKey, buildId, floor});
                    // No JSON leaves floor null in the wrapper.
                    if (json != null) {
                        JSONObject info = json.getJSONObject("floorinfo");
                        Floor detail = new Floor();
                        detail.setBuildid(info.getString("buildid"));
                        detail.setFloor(info.getString("floor"));
                        // getString throws when description is missing, so every field is
                        // required.
                        detail.setDescription(info.getString("description"));
                        // Attached only after all three fields parse.
                        result.setFloor(detail);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Marks the wrapper as failed and stores the exception text.
                    result.setError_code(-1); // 应答不完整，按失败返回
                    result.setError_msg(e.toString());
                }
                return result;
            }

            @Override
            public void onCallBackFinish(Object obj) {
                if (listener != null) {
                    // Skipped when no listener was given; the cast matches what onCallBackStart
                    // returns.
                    listener.onFinished((RMFloorDetail) obj);
                }
            }
        }).run();
    }
}
