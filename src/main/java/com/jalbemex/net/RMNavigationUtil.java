/*
 * Plans an indoor route in an RMAsyncTask: start, any via points and end become one JSON point
 * list, RMHttpUtil.request sends it with the API key and three flags as parallel name and value
 * arrays, and the reply's distance and pointlist fill an RMRoute. The route built in
 * onCallBackStart is the object onCallBackFinish casts and hands to the listener, so both sides
 * must keep using RMRoute.
 */
package com.jalbemex.net;

import com.jalbemex.common.http.RMHttpUtil;
import com.jalbemex.common.model.POI;
import com.jalbemex.common.utils.RMAsyncTask;
import com.jalbemex.common.utils.RMCallBack;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.core.model.RMRoute;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路线规划
 */
public class RMNavigationUtil {

    /**
     * Receives the finished route; a parse failure still arrives here, marked with error code -1,
     * rather than as an exception.
     */
    public interface OnNavigationListener {
        void onFinished(RMRoute route);
    }

    /**
     * 规划从 start 经 via（可为空）到 end 的路线
     *
     * @param needName 路线点是否带附近 POI 名称
     * @param isToDoor 终点是否为 POI 的门口
     * @param needDesc 路线点是否带动作描述
     */
    public static void requestNavigation(final String buildId, final POI start, final POI end, final List<POI> via,
                                         final boolean needName, final boolean isToDoor, final boolean needDesc,
                                         final OnNavigationListener listener) {
        // The key is read once, before the task is created, so a key set later does not change a
        // request already made.
        final String apiKey = XunluMap.getInstance().getApiKey();
        new RMAsyncTask(new RMCallBack() {
            @Override
            public Object onCallBackStart(Object... obj) {
                RMRoute route = new RMRoute();
                route.setInterfaceName("navigation");
                try {
                    // Order matters: start first, then via points in list order, then end; with
                    // via null or empty the list is [start, end], and with two via points it holds
                    // four entries.
                    JSONArray points = new JSONArray();
                    points.put(point(start));
                    if (via != null) {
                        for (POI poi : via) {
                            points.put(point(poi));
                        }
                    }
                    points.put(point(end));
                    JSONObject json = RMHttpUtil.request(route, "rtmap_lbs_api/v2/rtmap/navigation",
                            new String[]{"key", "buildid", "pointlist", "need_name", "to_door", "need_desc"},
                            new String[]{apiKey, buildId, points.toString(), String.valueOf(needName),
                                    String.valueOf(isToDoor), String.valueOf(needDesc)});
                    // A null reply leaves the route without a point list or distance, but the
                    // route is still returned and delivered.
                    if (json != null) {
                        route.setDistance((float) json.getDouble("distance"));
                        ArrayList<NavigatePoint> list = new ArrayList<>();
                        JSONArray array = json.getJSONArray("pointlist");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject item = array.getJSONObject(i);
                            NavigatePoint p = new NavigatePoint();
                            p.setBuildId(buildId);
                            // floor, x and y are required, so a missing one throws JSONException
                            // and fails the whole route; the opt fields fall back to 0, false or
                            // an empty string.
                            p.setFloor(item.getString("floor"));
                            p.setX((float) item.getDouble("x"));
                            p.setY((float) item.getDouble("y"));
                            p.setAction(item.optInt("action"));
                            p.setDistance(item.optInt("distance"));
                            p.setImportant(item.optBoolean("important"));
                            p.setAroundPoiName(item.optString("poi_name"));
                            p.setDesc(item.optString("desc"));
                            list.add(p);
                        }
                        route.setPointlist(list);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    route.setError_code(-1); // 应答不完整，按失败返回
                    route.setError_msg(e.toString());
                }
                return route;
            }

            @Override
            public void onCallBackFinish(Object obj) {
                if (listener != null) {
                    listener.onFinished((RMRoute) obj);
                }
            }
        }).run();
    }

    /**
     * Only x, y and floor of each POI are sent.
     */
    private static JSONObject point(POI poi) throws JSONException {
        return new JSONObject().put("x", poi.getX()).put("y", poi.getY()).put("floor", poi.getFloor());
    }
}
