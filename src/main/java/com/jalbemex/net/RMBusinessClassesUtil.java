/*
 * Fetches a building's business classifications from the web API and hands them to a listener.
 * Each fetch call wraps the request in a BusinessClassesFetcher and runs it through RMAsyncTask.
 * onCallBackStart posts the key and building id and parses the JSON reply into an
 * RMBusinessClasses, which onCallBackFinish passes to the listener. A JSON parse failure becomes
 * error code -1 instead of an exception.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.BuinessClass;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMBusinessClasses;
import com.jalbemex.net.ifs.OnBusinessClassesFetchedListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务分区信息管理类
 */
public class RMBusinessClassesUtil {

    /**
     * 获取建筑物内所有的业务分区
     *
     * @param buildingId 要获取业务分区的建筑物ID
     * @param listener   获取业务分区监听器
     */
    public static void fetch(String buildingId,
                             OnBusinessClassesFetchedListener listener) {
        // Takes the key from the XunluMap singleton and delegates to the overload that takes the
        // key.
        String appkey = XunluMap.getInstance().getApiKey();
        fetch(appkey, buildingId, listener);
    }

    /**
     * 获取建筑物内所有的业务分区
     *
     * @param appKey     appKey
     * @param buildingId 要获取业务分区的建筑物ID
     * @param listener   获取业务分区监听器
     */
    public static void fetch(final String appKey, String buildingId,
                             OnBusinessClassesFetchedListener listener) {
        new RMAsyncTask(new BusinessClassesFetcher(appKey, buildingId, listener)).run();
    }

    private static class BusinessClassesFetcher implements RMCallBack {

        private String appKey;

        private String buildingId;

        private OnBusinessClassesFetchedListener listener;

        /**
         * Holds the request inputs until the callback runs; the listener may be null, as
         * onCallBackFinish checks.
         */
        public BusinessClassesFetcher(String key, String buildingId,
                                      OnBusinessClassesFetchedListener listener) {
            super();
            appKey = key;
            this.buildingId = buildingId;
            this.listener = listener;
        }

        @Override
        public Object onCallBackStart(Object... obj) {
            RMBusinessClasses classes = new RMBusinessClasses();
            try {
                String url = RMHttpUrl.getWEB_URL() + "rtmap_lbs_api/v1/rtmap/build_basicclassification";

                // Posts key and buildid as form fields. A null reply or the literal net_error
                // skips parsing, so the error fields stay as the new object holds them.
                String result = RMHttpUtil.connInfo(RMHttpUtil.POST, url, new String[]{"key", "buildid"}, new String[]{appKey, buildingId});
                if (result != null && !"net_error".equals(result)) {
                    JSONObject resultobj = new JSONObject(result);
                    JSONObject errorobj = resultobj.getJSONObject("result");
                    // error_code arrives as a string and is parsed to an int; only 0 leads to
                    // reading the list.
                    classes.setError_code(Integer.parseInt(errorobj.getString("error_code")));
                    classes.setError_msg(errorobj.getString("error_msg"));
                    if (classes.getError_code() == 0) {//成功获取到分区
                        ArrayList<BuinessClass> list = new ArrayList<BuinessClass>();
                        // A success reply without classification still yields an empty, non-null
                        // list.
                        if (resultobj.has("classification")) {
                            JSONArray array = resultobj.getJSONArray("classification");
                            for (int index = 0; index < array.length(); index++) {
                                BuinessClass bc = new BuinessClass();
                                JSONObject pointobj = array.getJSONObject(index);
                                // The id field may hold several ids joined by commas, so "3,7"
                                // becomes {"3","7"}.
                                bc.setIds(pointobj.getString("id").split(","));
                                bc.setName(pointobj.getString("name"));
                                bc.setImage(pointobj.getString("imageUrl"));
                                bc.setType(pointobj.getInt("type"));
                                list.add(bc);
                            }
                        }
                        classes.setBuinessClasses(list);
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                classes.setError_code(-1); // 应答不完整，按失败返回
                classes.setError_msg(e.toString());
            }
            return classes;
        }

        @Override
        public void onCallBackFinish(Object obj) {
            // The cast matches the RMBusinessClasses returned by onCallBackStart; a null listener
            // drops the result.
            if (listener != null) {
                listener.onBusinessClassesFetched((RMBusinessClasses) obj);
            }
        }
    }

}
