/*
 * Requests a building's geofences from the web API and delivers them to a listener. Both
 * requestGeoFences overloads build a GeoFenceFetcher and run it through RMAsyncTask.
 * onCallBackStart posts the key and building id, turns each build_geofence entry into a Fence with
 * its polygon points, and collects them into an RMGeoFences, which onCallBackFinish hands to the
 * listener. A malformed reply becomes error code -1 rather than an exception.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.Fence;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.Location;
import com.jalbemex.core.model.RMGeoFences;
import com.jalbemex.net.ifs.OnGeoFencesFetchedListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地理围栏管理类.
 */
public class RMGeoFenceUtil {
    /**
     * 请求地理围栏信息
     *
     * @param buildId 建筑物id
     * @param listener the listener
     */
    public static void requestGeoFences(String buildId, OnGeoFencesFetchedListener listener) {
        // Reads the key from the XunluMap singleton, then does the same as the overload that takes
        // the key.
        String api_key = XunluMap.getInstance().getApiKey();
        new RMAsyncTask(new GeoFenceFetcher(api_key, buildId, listener)).run();
    }

    /**
     * 请求地理围栏信息
     *
     * @param key     key
     * @param buildId 建筑物id
     * @param listener the listener
     */
    public static void requestGeoFences(String key, String buildId, OnGeoFencesFetchedListener listener) {
        new RMAsyncTask(new GeoFenceFetcher(key, buildId, listener)).run();
    }

    private static class GeoFenceFetcher implements RMCallBack {

        String appKey;
        String buildId;
        OnGeoFencesFetchedListener listener;

        /**
         * Instantiates a new Geo fence fetcher.
         *
         * @param key     the key
         * @param buildId the build id
         * @param listener the listener
         */
        public GeoFenceFetcher(String key, String buildId, OnGeoFencesFetchedListener listener) {
            super();
            appKey = key;
            this.buildId = buildId;
            this.listener = listener;
        }

        @Override
        public Object onCallBackStart(Object... obj) {
            RMGeoFences rd = new RMGeoFences();
            // Tags the result with the endpoint name before the request, so failed results carry
            // it too.
            rd.setInterfaceName("build_geo_fence");
            try {
                String url = RMHttpUrl.getWEB_URL() + "rtmap_lbs_api/v1/rtmap/build_geo_fence";

                String result = RMHttpUtil.connInfo(RMHttpUtil.POST, url, new
                        String[]{"key", "buildid"}, new String[]{appKey, buildId});
                // A null reply or the literal net_error skips parsing and returns the object with
                // its error fields as constructed.
                if (result != null && !"net_error".equals(result)) {
                    JSONObject resultobj = new JSONObject(result);
                    JSONObject errorobj = resultobj.getJSONObject("result");
                    rd.setError_code(Integer.parseInt(errorobj.getString("error_code")));
                    rd.setError_msg(errorobj.getString("error_msg"));
                    // Only code 0 reads fences. On success build_geofence is required, because
                    // getJSONArray throws when it is absent and the catch turns that into error
                    // -1.
                    if (rd.getError_code() == 0) {
                        //获取建筑物中所有的围栏点
                        JSONArray array = resultobj.getJSONArray("build_geofence");
                        List<Fence> fences = new ArrayList<>();
                        for (int index = 0; index < array.length(); index++) {
                            Fence fence = new Fence();
                            JSONObject jobj = array.getJSONObject(index);
                            // id, buildid, floor and radius are required for each fence; a missing
                            // one throws and fails the whole reply, not just this fence.
                            fence.setId(jobj.getInt("id"));
                            fence.setBuildid(jobj.getString("buildid"));
                            fence.setFloor(jobj.getString("floor"));
                            fence.setRadius((float) jobj.getDouble("radius"));//半径

                            // The remaining text fields are optional and stay unset when absent;
                            // enable is kept as a string.
                            if (jobj.has("title")) {
                                fence.setTitle(jobj.getString("title"));
                            }

                            if (jobj.has("content")) {
                                fence.setContent(jobj.getString("content"));
                            }

                            if (jobj.has("link_url")) {
                                fence.setLinkUrl(jobj.getString("link_url"));
                            }

                            if (jobj.has("enable")) {
                                fence.setEnable(jobj.getString("enable"));
                            }

                            if (jobj.has("create_time")) {
                                fence.setCreateTime(jobj.getString("create_time"));
                            }

                            if (jobj.has("validity_time")) {
                                fence.setValidityTime(jobj.getString("validity_time"));
                            }

                            // Each point's x and y are narrowed from double to float; a fence with
                            // no points key, or an empty array, ends with an empty list.
                            List<Location> ls = new ArrayList<>();
                            if (jobj.has("points")) {
                                JSONArray points = jobj.getJSONArray("points");
                                for (int k = 0; k < points.length(); k++) {
                                    JSONObject pobj = points.getJSONObject(k);
                                    Location loc = new Location((float) pobj.getDouble("x"), (float) pobj.getDouble("y"));
                                    ls.add(loc);
                                }
                            }

                            // 没有围栏点的围栏不加入结果
                            if (ls.size() != 0) {
                                fence.setPoints(ls);
                                fences.add(fence);
                            }
                        }

                        rd.setFences(fences);

                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
                // Fences parsed before the failure are discarded, because setFences runs only
                // after the loop completes.
                rd.setError_code(-1); // 应答不完整，按失败返回
                rd.setError_msg(e.toString());
            }
            return rd;
        }

        @Override
        public void onCallBackFinish(Object obj) {
            // The cast matches the RMGeoFences built in onCallBackStart; with a null listener the
            // result is dropped.
            if (listener != null) {
                listener.onGeoFencesFetched((RMGeoFences) obj);
            }
        }

    }
}
