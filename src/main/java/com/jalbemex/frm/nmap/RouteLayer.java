/*
 * Draws a planned indoor route on the map view and tracks the user's position against it in two
 * modes. In guide mode (navigating false) the whole plan in navigatePoints is drawn, a chosen key
 * node's segment can be highlighted, and, if replanWhenDeviated is set, repeated deviation
 * requests a new guide plan. In navigation mode updateLocation trims routePoints as the user
 * advances, draws a dashed line when off the route, replans after six consecutive off-route fixes
 * and stops on arrival. Plans arrive asynchronously from RMNavigationUtil.requestNavigation and
 * are stored through setNavigatePoints and then redrawn. A location must be delivered through
 * updateLocation before navigation can start.
 */
package com.jalbemex.frm.nmap;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.RMLocationMode;
import com.jalbemex.core.model.Location;
import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.core.model.RMRoute;
import com.jalbemex.core.utils.RMathUtils;
import com.jalbemex.core.utils.Utils;
import com.jalbemex.frm.nmap.listener.LocationListener;
import com.jalbemex.frm.nmap.entry.RouteNode;
import com.jalbemex.frm.nmap.ifs.OnGuidePathPlanCallBack;
import com.jalbemex.frm.nmap.ifs.OnNavigateChangeCallBack;
import com.jalbemex.frm.nmap.route.RouteHolder;
import com.jalbemex.frm.nmap.utils.RtmMath;
import com.jalbemex.net.RMNavigationUtil;
import com.solrotro.core.define.RTMapPointF;
import com.solrotro.core.define.RTMapPolyLine;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("ALL")
public class RouteLayer extends BaseLayer {
    /**
     * 路线起止点误差距离
     */
    public static int DISTANCE_LIMIT = 4; // 偏离路线最大允许偏移距离
    /**
     * Both limits are public static and non-final, so changing one affects every instance; each is
     * compared against RMathUtils.distance results. DISTANCE_END is checked only once five or
     * fewer route points remain, against the distance to the last point.
     */
    public static int DISTANCE_END = 10; // 抵达目的地最小允许距离

    /*************************************
     * 路线规划回调接口定义
     **************************************/
    private OnGuidePathPlanCallBack guidePlanCallBack;

    /**
     * Pair of indices: floorIndex selects a run in floorPaths and pointIndex a point inside that
     * run. Highlighting needs end.pointIndex > start.pointIndex. reset sets both to 0, not -1, so
     * a search that finds nothing leaves 0/0, and the highlight checks then fail on the point
     * comparison.
     */
    class PathCursor {
        int floorIndex = -1;
        int pointIndex = -1;

        public PathCursor(int floorIndex, int pointIndex) {
            this.floorIndex = floorIndex;
            this.pointIndex = pointIndex;
        }

        public void setFloorIndex(int floorIndex) {
            this.floorIndex = floorIndex;
        }

        public void setPointIndex(int pointIndex) {
            this.pointIndex = pointIndex;
        }

        public void reset() {
            pointIndex = 0;
            floorIndex = 0;
        }
    }

    /**
     * 导航覆盖物
     */
    private List<RTMapPolyLine> overlayLines = new ArrayList<RTMapPolyLine>();
    /**
     * 虚线覆盖物
     */
    private RTMapPolyLine dashedLine;
    /**
     * 路径按楼层存储
     */
    private List<RouteHolder> floorPaths = new ArrayList<RouteHolder>();
    /**
     * 虚线存储
     */
    private List<RTMapPointF> dashedPath = new ArrayList<RTMapPointF>();
    private RouteNode currentNode;
    private PathCursor startPos = new PathCursor(-1, -1);
    private PathCursor endPos = new PathCursor(-1, -1);
    private LocationListener locationListener;
    /**
     * When true, updateLocation overwrites the location's x/y with a point on the route before the
     * listener receives it.
     */
    private boolean pathConstraint = false; // 路径约束，会将位置点约束到路径上
    private Context context;
    private boolean navigating; // ture：导航模式，false：引导模式
    /**
     * The full plan; routeNodes and keyRouteNode indices refer to positions in this list, and
     * hasData looks only at it.
     */
    private ArrayList<NavigatePoint> navigatePoints;
    /**
     * A separate copy of the plan that navigation trims from the front as the user moves on. Both
     * lists are created once in initLists and only cleared or refilled afterwards.
     */
    private ArrayList<NavigatePoint> routePoints;
    /**
     * Counts consecutive off-route fixes in navigation mode; one fix close to the route resets it,
     * and six trigger replanFromCurrent.
     */
    private int offPathCount = 0;
    /**
     * Guide-mode counterpart of offPathCount, maintained by checkDeviation; six trigger
     * replanGuide.
     */
    private int guideOffCount = 0;
    private Location location;
    private POI destination;
    /**
     * Node chosen through setKeyRoute; locateKeyIndex uses it to find the segment to highlight.
     */
    private RouteNode keyRouteNode;
    /**
     * Key nodes: every point flagged important plus the final point. locateKeyIndex reads
     * getKeyIndex as a position in this list and getIndex as a position in navigatePoints.
     */
    private List<RouteNode> routeNodes = new LinkedList<RouteNode>();
    private Handler handler;
    private int pathIndex = 0;
    /**
     * 导航回调接口
     */
    private OnNavigateChangeCallBack navigateCallBack;
    /**
     * First route point at the last processed navigation fix; starts null so the first fix always
     * redraws.
     */
    private NavigatePoint lastHead = null;
    /**
     * 导航路线默认颜色、默认宽度
     */
    private int lineColor = Color.parseColor("#17AE1C");
    /**
     * Used as pixels directly by RTMapPolyLine; only setLineWidth converts from dp.
     */
    private int lineWidth = 40;
    private boolean toDoor = false;
    private int planRetries = 0;
    /**
     * Distance of the last successful plan divided by 1000, reported to both callback kinds.
     */
    private float distanceKm = 0;
    private int guideRetries = 0;
    /**
     * Gates checkDeviation in guide mode; navigation mode always checks deviation.
     */
    private boolean replanWhenDeviated = false;
    /**
     * Set while a navigation request is outstanding: requestReplan drops further calls and
     * updateLocation skips navigation processing until the response clears it. requestGuide
     * neither reads nor sets it.
     */
    private boolean requesting;

    /**
     * Holds the layer weakly, so a queued message does not keep the layer reachable. The
     * no-argument Handler binds to the looper of the thread that built the layer, so
     * onMyLocationObliqued runs on that thread after replanFromCurrent posts -99.
     */
    private static class LayerHandler extends Handler {

        WeakReference<RouteLayer> layerRef;

        public LayerHandler(RouteLayer layer) {
            layerRef = new WeakReference<RouteLayer>(layer);
        }

        @Override
        public void handleMessage(Message msg) {
            RouteLayer layer = layerRef.get();
            // Drops messages once the layer has been collected or has no context.
            if (layer == null || layer.context == null) {
                return;
            }
            switch (msg.what) {
                case -99:
                    if (layer.navigateCallBack != null) {
                        layer.navigateCallBack.onMyLocationObliqued();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Package-private: layers are created by the map view. initLists runs here, so both point
     * lists are non-null from then on.
     */
    RouteLayer(final MapView mapView) {

        super(mapView);
        this.context = mapView.getContext();
        handler = new LayerHandler(this);
        initLists();
    }

    @Override
    public void onFloorChanged() {
        this.refreshOnFloor();
    }

    @Override
    public void onBuildChanged() {
    }

    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * 设置导航状态变化回调
     */
    public void setOnNavigateChangeCallBack(OnNavigateChangeCallBack callBack) {
        this.navigateCallBack = callBack;
    }

    /**
     * 设置路线宽度
     *
     * @param dp 宽度（dp）
     */
    public void setLineWidth(int dp) {
        // Zero or negative widths are ignored and the previous width stays.
        if (dp <= 0) {
            return;
        }
        // Applies only to lines drawn later; existing overlays keep their width until the next
        // redraw.
        this.lineWidth = Utils.dp2px(context, dp);
    }

    /**
     * 设置引导模式的路径规划回调监听器
     */
    public void setOnGuidePathPlanCallBack(OnGuidePathPlanCallBack callBack) {
        this.guidePlanCallBack = callBack;
    }

    /**
     * 设置位置处理事件监听器
     */
    public void setOnLocationDealtListener(LocationListener listener) {
        this.locationListener = listener;
    }

    /**
     * 楼层变化，更新路线缓存及绘制覆盖物
     */
    private void refreshOnFloor() {
        // In navigation a floor change re-requests a route from the current position, and only
        // when the last fix is on the floor now shown; otherwise nothing is redrawn.
        if (navigating) {
            if (location != null && location.getFloor().equals(mapView.floor)) {
                replanFromCurrent();
            }
            return;
        }

        if (!navigatePoints.isEmpty()) {
            // Guide mode: runs are rebuilt for the new floor first, because locateKeyIndex
            // searches floorPaths.
            redrawRoute(); // 更新缓存数据

            locateKeyIndex();
            // Both cursors must have been found and the end must follow the start; e.g. start run
            // 0 point 3 and end run 0 point 8 highlights points 3 to 8. The segment is styled on
            // the start cursor's run.
            if (startPos.floorIndex > -1 && startPos.pointIndex > -1 && endPos.floorIndex > -1 && endPos.pointIndex > startPos.pointIndex) {
                // 查看当前所属楼层
                NavigatePoint sp = floorPaths.get(startPos.floorIndex).getPoints().get(startPos.pointIndex);
                NavigatePoint ep = floorPaths.get(endPos.floorIndex).getPoints().get(endPos.pointIndex);
                // 若起点或终点在当前楼层，则设置该段路线样式并移至终点
                if ((sp.getBuildId().equals(mapView.getCurrentBuildId()) && sp.getFloor().equals(mapView.getCurrentFloor()))
                        || (ep.getBuildId().equals(mapView.getCurrentBuildId()) && ep.getFloor().equals(mapView.getCurrentFloor()))) {
                    // Index matches floorPaths because drawOverlayLines adds a null placeholder
                    // for single-point runs.
                    RTMapPolyLine line = this.overlayLines.get(startPos.floorIndex);
                    mapView.rtMapView.setOverlayLineSegmentStyle(line, RTMapPolyLine.highlight_line, startPos.pointIndex, endPos.pointIndex);
                    mapView.moveToCenter(ep.getX(), ep.getY());
                }
            }
        }
    }

    /**
     * 重新绘制路线
     */
    private void redrawRoute() {
        // The list that must be non-empty depends on the mode, matching the list buildFloorPaths
        // will read.
        if (navigating) {
            if (routePoints == null || routePoints.isEmpty()) {
                return;
            }
        } else {
            if (navigatePoints == null) {
                return;
            } else {
                if (navigatePoints.isEmpty()) {
                    return;
                }
            }
        }
        this.buildFloorPaths();
        this.drawRoute();
    }

    /**
     * 将当前楼层的路线点按连续段分组
     */
    private void buildFloorPaths() {
        // Navigation draws only what remains of the trimmed routePoints; guide mode draws the full
        // plan.
        List<NavigatePoint> list;
        if (navigating) {
            list = routePoints;
        } else {
            list = navigatePoints;
        }

        if (list == null || list.size() == 0) {
            return;
        }
        // Cleared only after the emptiness check, so an empty list leaves the previous runs in
        // place.
        floorPaths.clear();
        RouteHolder pn = null;
        // Consecutive points on the current building and floor form one run, and any other point
        // ends it. For floors A, A, B, A with A shown, this gives runs [p0, p1] and [p3], so a
        // route that leaves a floor and returns is drawn as separate lines.
        boolean isCreateNew = true;
        NavigatePoint cnp;
        for (int i = 0; i < list.size(); i++) {
            cnp = list.get(i);
            if (cnp.getBuildId().equals(mapView.getCurrentBuildId()) && cnp.getFloor().equals(mapView.getCurrentFloor())) {
                if (isCreateNew) {
                    pn = new RouteHolder(cnp.getFloor());
                    floorPaths.add(pn);
                    isCreateNew = false;
                }
                pn.addPoint(cnp);
            } else {
                isCreateNew = true;
            }
        }
    }

    private void drawRoute() {
        this.drawOverlayLines();
    }

    /**
     * 绘制虚线
     *
     * @param dashedPath 虚线的起止点
     */
    private void drawDashedPath(List<RTMapPointF> dashedPath) {
        // 偏离路线时绘制虚线
        if (this.dashedLine != null) {
            // The old dashed line is removed on every call, even when no new line can be drawn.
            mapView.rtMapView.removeOverlayLine(this.dashedLine);
        }
        // Needs at least two points, and only the first two are used.
        if (dashedPath == null || dashedPath.size() <= 1) {
            return;
        }
        RTMapPointF from = dashedPath.get(0);
        RTMapPointF to = dashedPath.get(1);
        dashedLine = new RTMapPolyLine(new RTMapPointF[]{from, to}, RTMapPolyLine.dash_line, lineWidth);
        mapView.rtMapView.addOverlayLine(dashedLine);
    }

    /**
     * 绘制覆盖物
     */
    private void drawOverlayLines() {
        // With no runs it returns before removing anything, so lines from the previous draw remain
        // on the map.
        if (floorPaths.size() < 1) {
            return;
        }
        // Removes every line from the previous draw before building new ones, so each call
        // replaces all route overlays.
        for (RTMapPolyLine line : overlayLines) {
            if (line != null) {
                mapView.rtMapView.removeOverlayLine(line);
            }
        }
        overlayLines.clear();
        for (int i = 0; i < floorPaths.size(); i++) {
            RouteHolder pn = floorPaths.get(i);
            List<NavigatePoint> path = pn.getPoints();
            RTMapPointF[] pointFs = new RTMapPointF[path.size()];
            for (int k = 0; k < path.size(); k++) {
                NavigatePoint p = path.get(k);
                pointFs[k] = new RTMapPointF(p.getX(), p.getY());
            }
            if (pointFs.length < 2) {
                overlayLines.add(null); // 单点画不成线，占位使下标与 floorPaths 对应
                continue;
            }
            // 绘制折线
            RTMapPolyLine line = new RTMapPolyLine(pointFs, RTMapPolyLine.normal_line, lineWidth);
            mapView.rtMapView.addOverlayLine(line);
            overlayLines.add(line);
        }
    }

    /**
     * 判断规划路径是否为空
     *
     * @return ture为空，false非空
     */
    @Override
    public boolean isEmpty() {
        // Based only on navigatePoints, so trimming routePoints during navigation does not make
        // the layer empty.
        return !hasData();
    }

    /**
     * 清除路径图层
     */
    @Override
    public void clearLayer() {
        // Does nothing while navigating; stopNavigation must run first for a clear to take effect.
        if (navigating) {
            return;
        }
        routeNodes.clear();
        navigatePoints.clear();
        routePoints.clear();
        // Cursors go to 0, not -1; see PathCursor.
        endPos.reset();
        startPos.reset();
        keyRouteNode = null;
        destination = null;
        currentNode = null;
        toDoor = false;
        planRetries = 0;
        guideRetries = 0;
        for (RTMapPolyLine line : overlayLines) {
            if (line != null) {
                mapView.rtMapView.removeOverlayLine(line);
            }
        }
        overlayLines.clear();
        if (dashedLine != null) {
            mapView.rtMapView.removeOverlayLine(dashedLine);
        }
    }

    /**
     * 初始化路线点列表
     */
    private void initLists() {
        navigatePoints = new ArrayList<NavigatePoint>();
        routePoints = new ArrayList<NavigatePoint>();
    }

    /**
     * 判断是否有路线数据
     *
     * @return boolean ture有，false没有
     */
    public boolean hasData() {
        // Only navigatePoints counts; routePoints may be empty while this still returns true.
        return navigatePoints != null && navigatePoints.size() != 0;
    }

    /**
     * 获取路线关键节点
     */
    public List<RouteNode> getRouteNodes() {
        return this.routeNodes;
    }

    /**
     * Ignored without a plan or during navigation, where routePoints is what is drawn and the key
     * indices would not match it.
     */
    public void setKeyRoute(RouteNode rNode) {
        if (navigatePoints.isEmpty()) {
            return;
        }
        if (navigating) {
            return;
        }

        keyRouteNode = rNode;
        locateKeyIndex();

        // Only the floor is compared, not the building. If the node is on another floor that floor
        // is loaded and no highlight happens here; refreshOnFloor applies the same highlight when
        // onFloorChanged runs for the new floor.
        if (!keyRouteNode.getFloor().equals(mapView.getCurrentFloor())) {
            // 选中点可能跨楼层
            mapView.loadMap(mapView.getCurrentBuildId(), keyRouteNode.getFloor());
        } else if (endPos.floorIndex > -1 && startPos.floorIndex > -1 && endPos.pointIndex > startPos.pointIndex) {
            RTMapPolyLine line = overlayLines.get(startPos.floorIndex);
            mapView.rtMapView.setOverlayLineSegmentStyle(line, RTMapPolyLine.highlight_line, startPos.pointIndex, endPos.pointIndex);
            mapView.moveToCenter(keyRouteNode.getX(), keyRouteNode.getY());
        }
    }

    // 根据选中的关键节点，定位其与上一关键节点在分楼层路径中的位置
    private void locateKeyIndex() {
        if (keyRouteNode == null) {
            return;
        }
        startPos.reset();
        endPos.reset();

        // Example: key index 2 gives fromIndex 1, so routeNodes[1].getIndex(), say 14, selects
        // navigatePoints[14] as the start; key index 0 starts at navigatePoints[0].
        int toIndex = keyRouteNode.getKeyIndex();
        int fromIndex = toIndex - 1;
        NavigatePoint fnp;
        if (fromIndex >= 0) {
            RouteNode fRNode = routeNodes.get(fromIndex);
            fnp = navigatePoints.get(fRNode.getIndex());
        } else {
            fnp = navigatePoints.get(0);
        }
        // 要到达的下一个导航关键点
        NavigatePoint tnp = navigatePoints.get(keyRouteNode.getIndex());
        RouteHolder pn;
        boolean find = false;
        List<NavigatePoint> floorPath;
        // 计算关键点
        for (int i = 0; i < floorPaths.size(); i++) {
            pn = floorPaths.get(i);
            floorPath = pn.getPoints();
            find = false;
            for (int k = 0; k < floorPath.size(); k++) {
                NavigatePoint p = floorPath.get(k);
                // 找到当前所在点、下一个关键点
                if (p.equals(fnp)) {
                    startPos.setFloorIndex(i);
                    startPos.setPointIndex(k);
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }
        for (int i = 0; i < floorPaths.size(); i++) {
            pn = floorPaths.get(i);
            floorPath = pn.getPoints();
            find = false;
            for (int k = 0; k < floorPath.size(); k++) {
                NavigatePoint p = floorPath.get(k);
                // 找到当前所在点、下一个关键点
                if (p.equals(tnp)) {
                    endPos.setFloorIndex(i);
                    endPos.setPointIndex(k);
                    find = true;
                    break;
                }
            }
            if (find) {
                break;
            }
        }
    }

    /**
     * 获取规划路线
     *
     * @return ArrayList<NavigatePoint>
     */
    public ArrayList<NavigatePoint> getNavigatePoints() {
        return navigatePoints;
    }

    /**
     * 设置导航点
     *
     * @param points 路线点
     */
    public void setNavigatePoints(ArrayList<NavigatePoint> points) {
        // Cursors and key node are reset because old indices would not fit the new list;
        // routeNodes is left untouched and callers rebuild it.
        startPos.reset();
        endPos.reset();
        keyRouteNode = null;
        navigatePoints.clear();
        navigatePoints.addAll(points);
        this.setRoutePoints(points);
    }

    /**
     * Separate copy so trimming routePoints during navigation leaves navigatePoints, and the
     * key-node indices into it, intact.
     */
    private void setRoutePoints(ArrayList<NavigatePoint> points) {
        // 复制传入的点，而不是引用同一列表
        routePoints.clear();
        routePoints.addAll(points);
    }

    /**
     * 规划路线或者导航路线
     *
     * @return ArrayList<NavigatePoint>
     */
    public ArrayList<NavigatePoint> getNavigateRoutePoints() {
        return routePoints;
    }

    /**
     * 是否为导航模式
     *
     * @return boolean ture导航，false引导
     */
    public boolean isNavigating() {
        return navigating;
    }

    /**
     * 请求路线导航
     *
     * @param to 终点
     */
    public void planNavigation(POI to) {
        planNavigation(to, false);
    }

    /**
     * 请求路线导航
     *
     * @param to       终点
     * @param isToDoor true：到达门；false：不到达门
     */
    public void planNavigation(POI to, boolean isToDoor) {
        // Remembered so replans after deviation request the same door option.
        this.toDoor = isToDoor;
        // Requires a fix from updateLocation; the start POI is built from its building, floor and
        // coordinates.
        if (location != null && to != null) {
            destination = to;
            // navigating becomes true before the response arrives; updateLocation then returns
            // early while requesting is set.
            navigating = true;
            POI from = new POI(location.getBuildId(), location.getFloor(), "我的位置", location.getX(), location.getY());
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationBegin();
            }
            // isSendStart true makes a successful response report onNavigationStarted instead of
            // onPathReplaned.
            requestReplan(from, to, isToDoor, true);
        } else {
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed("Unkown the location");
            }
            navigating = false;
        }
    }

    /**
     * 转到引导模式
     */
    public void changeToGuide() {

        // The begin callback fires before the checks, so a rejected switch reports begin followed
        // by error.
        if (guidePlanCallBack != null) {
            guidePlanCallBack.onGuidePathPlanBegin();
        }

        if (!navigating) {
            if (guidePlanCallBack != null) {
                guidePlanCallBack.onGuidePathPlanError("Alread in guide mode");// "已经是引导模式"
            }
            return;
        }
        if (navigateCallBack != null) {
            navigateCallBack.onNavigationFinished();
        }
        // Cleared before the size check, so a failed switch still ends navigation mode.
        navigating = false;
        if (this.routePoints.isEmpty() || this.routePoints.size() < 2) {
            if (guidePlanCallBack != null) {
                guidePlanCallBack.onGuidePathPlanError("The Path's size error");
            }
            return;
        }
        // 更新点
        routeNodes.clear();
        navigatePoints.clear();
        navigatePoints.addAll(routePoints);
        int size = navigatePoints.size();
        for (int i = 0; i < size; i++) {
            NavigatePoint np = navigatePoints.get(i);
            if (i == size - 1) {
                routeNodes.add(new RouteNode(np, i, routeNodes.size(), true));
                break;
            }
            if (np.isImportant()) {
                routeNodes.add(new RouteNode(np, i, routeNodes.size()));
            }
        }
        startPos.reset();
        endPos.reset();
        keyRouteNode = null;
        mapView.setLocationMode(RMLocationMode.NORMAL); // 进入引导模式
        redrawRoute();
        if (guidePlanCallBack != null) {
            // The final argument is true here and false in requestGuide, letting listeners tell a
            // mode switch from a fresh plan.
            guidePlanCallBack.onGuidePathPlanSuccess(distanceKm, navigatePoints, routeNodes, true);
        }
    }

    /**
     * 转到导航模式
     */
    public void changeToNavigation() {

        if (navigateCallBack != null) {
            navigateCallBack.onNavigationBegin();
        }
        if (navigatePoints.isEmpty()) {
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed("The Path is empty"); // "路径为空"
            }
            return;
        }
        if (navigating) {
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed("Already in navigation mode"); // "已经是导航模式"
            }
            return;
        }

        if (location == null) {
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed("Unkown the location");
            }
            return;
        }
        // Cleared so updateLocation processes the next fix and requestReplan can send a request.
        requesting = false;
        // No network request is made: navigation follows the existing routePoints, which must hold
        // at least one segment.
        if (this.getNavigateRoutePoints().size() < 2) {
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFailed("The Path's size error"); // 路径有误
            }
            return;
        }
        Log.d("mapsdk", "更改为导航模式");
        if (navigateCallBack != null) {
            navigateCallBack.onNavigationStarted(distanceKm, getNavigateRoutePoints(), true);
        }
        navigating = true;
        // Compass mode, while the guide paths set NORMAL; updateLocation then processes fixes for
        // this route.
        mapView.setLocationMode(RMLocationMode.COMPASS); // 进入导航模式
        offPathCount = 0;
        keyRouteNode = null;
        redrawRoute();
    }

    /**
     * 设置为正常模式，进入正常模式后，位置优化与路线纠正将失效
     */
    public void stopNavigation() {
        // Removes the route overlays and dashed line but keeps both point lists, so hasData can
        // still be true.
        mapView.setLocationMode(RMLocationMode.NORMAL);
        for (RTMapPolyLine line : overlayLines) {
            if (line != null) {
                mapView.rtMapView.removeOverlayLine(line);
            }
        }
        overlayLines.clear();

        planRetries = 0;

        if (dashedLine != null) {
            mapView.rtMapView.removeOverlayLine(dashedLine);
        }

        // The finished callback fires only if navigation was actually active.
        if (navigating) {
            navigating = false;
            // 停止导航
            if (navigateCallBack != null) {
                navigateCallBack.onNavigationFinished();
            }
        }
    }

    /**
     * 设置路径约束状态，根据距离规划路线的远近，对定位结果加以约束
     *
     * @param isConstraint true：约束，false不约束
     */
    public void setPathConstraint(boolean isConstraint) {
        this.pathConstraint = isConstraint;
    }

    /**
     * 是否为路径约束状态
     *
     * @return true：约束，false不约束
     */
    public boolean isConstraint() {
        return this.pathConstraint;
    }

    /**
     * 请求导航路线规划（首次规划或偏离路线后重新规划）
     */
    private void requestReplan(POI start, POI end, boolean isToDoor, final boolean isSendStart) {
        // At most one navigation request is outstanding; further calls return here until the
        // response arrives.
        if (requesting) {
            return;
        }
        requesting = true;
        // The start point's building id is passed as the building for the request.
        RMNavigationUtil.requestNavigation(start.getBuildId(), start, end, null, true, isToDoor, true, new RMNavigationUtil.OnNavigationListener() {

            @Override
            public void onFinished(RMRoute route) {
                // On a server error navigation mode ends and the failure message is reported.
                if (route.getError_code() != 0) {
                    requesting = false;
                    logMessage(Utils.getClassInfo() + Utils.getMethodName() + Utils.getLineInfo() + " replan navigate error" + route.getError_msg());
                    if (navigateCallBack != null) {
                        navigateCallBack.onNavigationFailed(route.getError_msg());
                    }
                    navigating = false;
                    return;
                }
                planRetries = 0;
                requesting = false;

                // A route needs at least two points to form a segment.
                if (route.getPointlist().size() < 2) {
                    if (navigateCallBack != null) {
                        navigateCallBack.onNavigationFailed("The Path's size error"); // 路径数组有误
                    }
                    navigating = false;
                    return;
                }
                distanceKm = route.getDistance() / 1000;
                for (NavigatePoint p : route.getPointlist()) {
                    logMessage("Path Node ========>" + p.getFloor() + " " + p.getAroundPoiName() + " " + p.getAction() + " " + p.getDistance());
                }
                // Replaces both lists, including the guide plan in navigatePoints.
                setNavigatePoints(route.getPointlist());
                // True for the first plan, false for replans from replanFromCurrent.
                if (isSendStart) {
                    if (navigateCallBack != null) {
                        navigateCallBack.onNavigationStarted(distanceKm, route.getPointlist(), false);
                    }
                    mapView.setLocationMode(RMLocationMode.COMPASS);
                } else {
                    if (navigateCallBack != null) {
                        navigateCallBack.onPathReplaned(distanceKm, route.getPointlist());
                    }
                }
                // A fresh route starts with no off-route count.
                offPathCount = 0;
                redrawRoute();
            }
        });
    }

    public void planGuide(POI from, POI to, boolean isToDoor) {
        // Remembered so replanGuide requests the same door option.
        this.toDoor = isToDoor;
        requestGuide(from, to, isToDoor, true);
    }

    /**
     * 请求引导模式下的路线规划
     *
     * @param from 起点
     * @param to   终点
     */
    private void requestGuide(POI from, POI to, final boolean isToDoor, boolean useBegin) {
        // Unlike requestReplan this does not use the requesting guard, so overlapping guide
        // requests each apply their result as it arrives.
        logMessage(Utils.getClassInfo() + Utils.getMethodName() + Utils.getLineInfo());
        if (useBegin && guidePlanCallBack != null) {
            guidePlanCallBack.onGuidePathPlanBegin();
        }
        // Stored before the request so replanGuide can reuse it.
        destination = to;
        RMNavigationUtil.requestNavigation(from.getBuildId(), from, to, null, true, isToDoor, true, new RMNavigationUtil.OnNavigationListener() {

            @Override
            public void onFinished(RMRoute route) {

                // On error the current plan and overlays are left as they were.
                if (route.getError_code() != 0) {
                    logMessage(Utils.getClassInfo() + Utils.getMethodName() + Utils.getLineInfo() + " replan guide error");
                    if (guidePlanCallBack != null) {
                        guidePlanCallBack.onGuidePathPlanError(route.getError_msg());
                    }
                    return;
                }
                guideRetries = 0;

                int size = route.getPointlist().size();
                if (size < 2) {
                    logMessage(Utils.getClassInfo() + Utils.getMethodName() + Utils.getLineInfo() + " route size left 2");
                    if (guidePlanCallBack != null) {
                        guidePlanCallBack.onGuidePathPlanError("path error");
                    }
                    return;
                }

                // Nodes are built from the new point list before setNavigatePoints, so their
                // indices match the new navigatePoints.
                routeNodes.clear();
                for (int i = 0; i < size; i++) {
                    NavigatePoint np = route.getPointlist().get(i);
                    if (i == size - 1) {
                        routeNodes.add(new RouteNode(np, i, routeNodes.size(), true));
                        break;
                    }
                    if (np.isImportant()) {
                        routeNodes.add(new RouteNode(np, i, routeNodes.size()));
                    }
                }
                setNavigatePoints(route.getPointlist());
                redrawRoute();

                distanceKm = route.getDistance() / 1000;
                if (guidePlanCallBack != null) {
                    guidePlanCallBack.onGuidePathPlanSuccess(distanceKm, route.getPointlist(), routeNodes, false);
                }
            }
        });
    }

    /**
     * 请求引导模式下的路线规划
     *
     * @param from 起点
     * @param to   终点
     */
    public void planGuide(POI from, POI to) {
        planGuide(from, to, false);
    }

    /**
     * 判断是否在偏离路线时重新请求路径规划
     *
     * @return true重新请求，false不重新请求
     */
    public boolean isReplanWhenDeviated() {
        return this.replanWhenDeviated;
    }

    /**
     * 设置是否在偏离路线时重新请求路径规划
     *
     * @param isReplan true重新请求，false不重新请求
     */
    public void setReplanWhenDeviated(boolean isReplan) {
        this.replanWhenDeviated = isReplan;
    }

    /**
     * 引导模式下判断当前位置是否偏离路线，连续偏离时重新规划
     */
    private void checkDeviation() {
        if (!hasData() || navigating) {
            return;
        }
        // -1 marks "not computed yet" for each kind of distance.
        float distance = -1, fdistance = -1;
        int size = navigatePoints.size() - 1;
        NavigatePoint from, to;
        for (int i = 0; i < size; i++) {
            from = navigatePoints.get(i);
            to = navigatePoints.get(i + 1);
            // Stops at the first segment not entirely on the location's floor and building, so
            // segments after a floor change are never checked.
            if (!to.getFloor().equals(from.getFloor()) || !to.getFloor().equals(location.getFloor()) || !to.getBuildId().equals(location.getBuildId()) || !to.getBuildId().equals(from.getBuildId())) {
                // 不在一个楼层规划线路，则按偏离对待
                break;
            }
            // fp is the point RtmMath.getVerticalPoint returns for the location and segment. When
            // getNearlyPoint reports it as inner, the distance to fp is the candidate; otherwise
            // the distance to the segment's start point is.
            float[] fp = RtmMath.getVerticalPoint(location.getX(), location.getY(), from.getX(), Math.abs(from.getY()), to.getX(), Math.abs(to.getY()));
            boolean isInner = RtmMath.getNearlyPoint(fp[0], fp[1], from.getX(), Math.abs(from.getY()), to.getX(), Math.abs(to.getY()));
            if (isInner) {
                // 求得地理上的偏差距离
                float dis = RMathUtils.distance(location.getX(), location.getY(), fp[0], fp[1]);
                if (fdistance == -1 || fdistance > dis) {
                    fdistance = dis;
                }
            } else {
                float dis = RMathUtils.distance(location.getX(), location.getY(), from.x, from.getY());
                if (distance == -1 || distance > dis) {
                    distance = dis;
                }
            }
        }

        // -1 表示没有算出该距离；两者都没有时（不在同一楼层）按偏离对待
        if ((distance != -1 && distance < fdistance) || fdistance == -1) {
            if (distance != -1 && distance < DISTANCE_LIMIT) {
                guideOffCount = 0;
            } else {
                guideOffCount++;
            }
        } else {
            if (fdistance < DISTANCE_LIMIT) {
                guideOffCount = 0;
            } else {
                guideOffCount++;
            }
        }
        // Six consecutive far fixes trigger a new plan.
        if (guideOffCount >= 6) {
            replanGuide();
        }
    }

    /**
     * 偏离路线后重新规划路径（引导）
     */
    private void replanGuide() {
        if (guidePlanCallBack != null) {
            guidePlanCallBack.onGuidePathReplan();
        }
        // Plans from the current fix to the stored destination through planGuide, which fires
        // onGuidePathPlanBegin again.
        POI from = new POI(location.getBuildId(), location.getFloor(), "我的位置", location.getX(), location.getY());
        this.planGuide(from, destination, toDoor);
    }

    /**
     * 更新当前位置
     *
     * @param location 新的位置
     */
    void updateLocation(Location location) {
        // The finally block hands the location to the listener on every path, including early
        // returns and after path-constraint edits.
        try {
            this.location = location;
            if (navigating) {
                // While a replan is outstanding, navigation fixes are stored but neither matched
                // nor drawn.
                if (requesting) {
                    return;
                }
                float distance = -1, fdistance = -1;
                NavigatePoint fpoint = null, npoint = null;
                // index and findex record how many leading route points to drop for the best
                // start-point match and the best inner match.
                int index = 0, findex = 0;
                // 导航模式
                if (routePoints.size() > 1 && !requesting) {
                    // 求location在线路上的最短距离
                    int size = routePoints.size() - 1;
                    NavigatePoint from, to;
                    for (int i = 0; i < size; i++) {
                        from = routePoints.get(i);
                        to = routePoints.get(i + 1);
                        if (!to.getFloor().equals(from.getFloor()) || !to.getFloor().equals(location.getFloor()) || !to.getBuildId().equals(location.getBuildId()) || !to.getBuildId().equals(from.getBuildId())) {
                            // 不在一个楼层规划线路，则按偏离对待
                            break;
                        }
                        float[] fp = RtmMath.getVerticalPoint(location.getX(), location.getY(), from.getX(), Math.abs(from.getY()), to.getX(), Math.abs(to.getY()));
                        boolean isInner = RtmMath.getNearlyPoint(fp[0], fp[1], from.getX(), Math.abs(from.getY()), to.getX(), Math.abs(to.getY()));
                        if (isInner) {
                            // 求得地理上的偏差距离
                            float dis = RMathUtils.distance(location.getX(), location.getY(), fp[0], fp[1]);
                            if (fdistance == -1 || fdistance > dis) {
                                fdistance = dis;
                                // i + 1 drops the segment's start as well. Example: best inner
                                // point on segment 2→3 gives findex 3, so points 0 to 2 are
                                // removed and the projected point becomes the new head, followed
                                // by point 3.
                                findex = i + 1;
                                fpoint = new NavigatePoint();
                                fpoint.setX(fp[0]);
                                fpoint.setY(fp[1]);
                                fpoint.setFloor(location.getFloor());
                                fpoint.setBuildId(location.getBuildId());
                            }
                        } else {
                            float dis = RMathUtils.distance(location.getX(), location.getY(), from.x, from.getY());
                            if (distance == -1 || distance > dis) {
                                distance = dis;
                                // Dropping index points leaves this segment's start as the head.
                                index = i;
                                npoint = from;
                            }
                        }
                    }
                    // -1 表示没有算出该距离；两者都没有时（不在同一楼层）按偏离对待
                    if ((distance != -1 && distance < fdistance) || fdistance == -1) {
                        if (distance != -1 && distance < DISTANCE_LIMIT) {
                            offPathCount = 0;
                            for (int i = 0; i < index; i++) {
                                routePoints.remove(0);
                            }
                            dashedPath.clear();
                            if (dashedLine != null) {
                                mapView.rtMapView.removeOverlayLine(dashedLine);
                                dashedLine = null;
                            }
                        } else {
                            // 绘制虚线
                            dashedPath.clear();
                            // npoint is null when no segment was evaluated; the dashed path then
                            // stays empty and drawDashedPath only removes the old line.
                            if (npoint != null) {
                                dashedPath.add(new RTMapPointF(location.getX(), location.getY()));
                                dashedPath.add(new RTMapPointF(npoint.getX(), npoint.getY()));
                            }
                            drawDashedPath(dashedPath);
                            offPathCount++;
                        }
                    } else {
                        if (fdistance < DISTANCE_LIMIT) {
                            offPathCount = 0;
                            for (int i = 0; i < findex; i++) {
                                routePoints.remove(0);
                            }
                            routePoints.add(0, fpoint);
                            dashedPath.clear();
                            if (dashedLine != null) {
                                mapView.rtMapView.removeOverlayLine(dashedLine);
                                dashedLine = null;
                            }
                        } else {
                            // With the constraint on, the fix is moved to the route instead of
                            // drawing a dashed line, but it still counts as off the route.
                            if (this.pathConstraint) {
                                location.setX(fpoint.getX());
                                location.setY(fpoint.getY());
                            } else {
                                // 绘制虚线
                                dashedPath.clear();
                                dashedPath.add(new RTMapPointF(location.getX(), location.getY()));
                                dashedPath.add(new RTMapPointF(fpoint.getX(), fpoint.getY()));
                                drawDashedPath(dashedPath);
                            }
                            offPathCount++;
                        }
                    }
                    // Returns before the arrival check; replanFromCurrent resets the counter.
                    if (offPathCount >= 6 && !requesting && navigating) {
                        replanFromCurrent();
                        return;
                    }
                    // 抵达目的地
                    if (routePoints.size() <= 5) {
                        NavigatePoint p = routePoints.get(routePoints.size() - 1);
                        double pointDistance = RMathUtils.distance(location.getX(), location.getY(), p.getX(), p.getY());
                        if (pointDistance < DISTANCE_END) {
                            // 到达目的地
                            logMessage(Utils.getClassInfo() + Utils.getMethodName() + Utils.getLineInfo() + " navigate over");
                            if (navigateCallBack != null) {
                                navigateCallBack.onArrived();
                            }
                            // Cleared before stopNavigation, which removes overlays and fires
                            // onNavigationFinished after onArrived.
                            routePoints.clear();
                            this.stopNavigation();
                            return;
                        }
                    }
                    // 判断是否更改最近关键点
                    if (!routePoints.isEmpty()) {
                        // The route book is rebuilt on every fix from the remaining points. Its
                        // first node is the next key point, and its distance from the fix is set
                        // before the callback.
                        List<NavigatePoint> tmcache = new ArrayList<NavigatePoint>();
                        tmcache.addAll(routePoints);
                        // 记录所有点
                        List<RouteNode> routeBook = new ArrayList<RouteNode>();
                        NavigatePoint np;
                        int psize = tmcache.size();
                        for (int i = 0; i < psize; i++) {
                            np = tmcache.get(i);
                            if (i == psize - 1) {
                                routeBook.add(new RouteNode(np, i, routeBook.size(), true));
                                break;
                            }
                            if (np.isImportant()) {
                                routeBook.add(new RouteNode(np, i, routeBook.size()));
                            }
                        }
                        if (routeBook.size() > 0) {
                            RouteNode node = routeBook.get(0);
                            float dis = RMathUtils.distance(location.getX(), location.getY(), node.getX(), node.getY());
                            node.setDistance(dis);
                            logMessage(Utils.getClassInfo() + Utils.getMethodName() + Utils.getLineInfo() + " routebook changed");
                            if (navigateCallBack != null) {
                                navigateCallBack.onRouteBookChanged(routeBook, node);
                            }
                        }
                        // The head is the projected point or the remaining start, depending on
                        // which match trimmed the route.
                        NavigatePoint head = routePoints.get(0);
                        if (this.pathConstraint) {
                            location.setX(head.getX());
                            location.setY(head.getY());
                        }
                        // When the head has not changed since the last fix, the redraw is skipped.
                        if (head.equals(lastHead)) {
                            return;
                        }
                        lastHead = head;
                    }
                }
                // 应该更新覆盖物路线
                redrawRoute();
            } else {
                // Guide mode checks deviation only when enabled and a plan exists.
                if (replanWhenDeviated && hasData()) {
                    checkDeviation();
                }
            }
        } finally {
            if (locationListener != null) {
                locationListener.onLocation(location);
            }
        }
    }

    /**
     * 偏离路径后，重新请求路径并按定位优化器进行位置优化
     */
    private void replanFromCurrent() {
        // The -99 message reaches onMyLocationObliqued later, through LayerHandler.
        handler.sendEmptyMessage(-99);
        offPathCount = 0;
        dashedPath.clear();
        if (dashedLine != null) {
            mapView.rtMapView.removeOverlayLine(dashedLine);
            dashedLine = null;
        }

        for (RTMapPolyLine line : overlayLines) {
            if (line != null) {
                mapView.rtMapView.removeOverlayLine(line);
            }
        }
        overlayLines.clear();
        POI from = new POI(location.getBuildId(), location.getFloor(), "我的位置", location.getX(), location.getY());
        // isSendStart false makes a successful response report onPathReplaned; it is dropped if a
        // request is already outstanding.
        requestReplan(from, destination, toDoor, false);
        // Redraws the current routePoints at once; the new route is drawn when the response
        // arrives.
        redrawRoute();
    }

    /**
     * All of this layer's logging, including non-errors, goes through Utils.Log.e.
     */
    private void logMessage(String msg) {
        Utils.Log.e(msg);
    }
}
