/*
 * Tests MapView inside a plain Robolectric Activity against a MapServer shared by the whole class.
 * embed gives every test a new Activity and MapView and records load callbacks as strings in
 * events. load clears that list, requests a floor and waits for its "over" entry, so tests work on
 * a loaded floor. Asynchronous results, such as server replies and callbacks posted to the main
 * looper, are waited for with await, which idles the looper between checks. The tests cover floor
 * switching, markers, geofences, route planning and replanning, POI queries, pop views, detaching,
 * load errors and touch input.
 */
package com.jalbemex.frm.nmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.PointF;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.model.Fence;
import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.RMLocation;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.Location;
import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.frm.nmap.entry.Marker;
import com.jalbemex.frm.nmap.entry.Path;
import com.jalbemex.frm.nmap.entry.Region;
import com.jalbemex.frm.nmap.entry.RouteNode;
import com.jalbemex.frm.nmap.ifs.OnGuidePathPlanCallBack;
import com.jalbemex.frm.nmap.ifs.OnMapLoadCallBack;
import com.jalbemex.frm.nmap.ifs.OnRegionHandledCallBack;
import com.jalbemex.server.MapServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** MapView embedded in an Activity, over the renderer stand-in, against the map-server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MapViewTest {
    static final String BUILD = "860100010040500001";
    /**
     * Static because startServer starts it once for the class and stopServer stops it.
     */
    static MapServer server;
    /**
     * Callbacks append short strings here, such as "over F1" or "enter 大厅", which tests wait on or
     * compare; JUnit makes a new instance per test, so it starts empty each time.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;
    private MapView map;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MapServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void embed() {
        // The URL and the SDK are set up before the MapView is built and before any load.
        RMHttpUrl.setWEB_URL(server.baseUrl());
        XunluMap.getInstance().init("test-key", "user-1");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        map = new MapView(activity);
        activity.setContentView(map);
        map.setOnMapLoadCallBack(new OnMapLoadCallBack() {
            public void onMapLoadBegin() {
                events.add("begin");
            }

            public void onMapLoadOver() {
                events.add("over " + map.getCurrentFloor());
            }

            public void onMapLoadError(String error) {
                events.add("error " + error);
            }

            public void onMapLoaded(float progress) {
            }
        });
    }

    /**
     * Polls condition for up to 10 seconds of real time; each round idles the main looper to run
     * posted callbacks and yields so background threads can deliver replies, failing with "timed
     * out" at the deadline.
     */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    private void load(String floor) {
        // Clearing first matters when reloading: an earlier "over F1" would otherwise end the wait
        // at once.
        events.clear();
        map.loadMap(BUILD, floor);
        await(() -> events.contains("over " + floor));
    }

    private static List<String> names(List<POI> pois) {
        List<String> names = new ArrayList<>();
        for (POI p : pois) {
            names.add(p.getName());
        }
        return names;
    }

    @Test
    public void floorLoadsAndSwitches() {
        load("F1");
        assertTrue(names(map.getAllPOIs()).contains("101教室"));
        load("F2");
        assertEquals("F2", map.getCurrentFloor());
        assertTrue(names(map.getAllPOIs()).contains("图书馆"));
        assertTrue(!names(map.getAllPOIs()).contains("101教室"));
    }

    @Test
    public void markersAreDrawnOnlyForTheCurrentFloor() {
        MarkerLayer layer = new MarkerLayer(map);
        Bitmap pin = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        Marker here = new Marker(new POI(BUILD, "F1", 101, "101教室", 10, 10), pin);
        Marker upstairs = new Marker(new POI(BUILD, "F2", 201, "图书馆", 10, 10), pin);
        // Both markers are added before any floor loads.
        layer.addMarker(here);
        layer.addMarker(upstairs);
        load("F1");
        // A non-zero inner pointer means the renderer holds a label for the marker; the F2 marker
        // stays at 0 because F2 is never loaded.
        await(() -> here.getRtMapLabel().getInnerPtr() != 0);
        assertEquals(0, upstairs.getRtMapLabel().getInnerPtr());
    }

    @Test
    public void locationEntersAndLeavesAFence() {
        load("F1");
        // A one-element array lets the lambda hand the result out; await polls until it is filled.
        List<Fence>[] fences = new List[1];
        map.getGeoFencesInfo(result -> fences[0] = result);
        await(() -> fences[0] != null);
        List<Region> regions = new ArrayList<>();
        for (Fence fence : fences[0]) {
            // Each fence from the server becomes a Region on the region layer and is kept for the
            // check at the end.
            regions.add(new Region(fence));
            map.getRegionLayer().addRegion(regions.get(regions.size() - 1));
        }
        map.getRegionLayer().setOnRegionHandledCallBack(new OnRegionHandledCallBack() {
            public void onEnterRegion(Fence fence) {
                events.add("enter " + fence.getTitle());
            }

            public void onExitRegion() {
                events.add("exit");
            }
        });
        // Three positions on F1: (31,31) should enter the 大厅 fence, (10,30) leave it, and (50,10)
        // enter 教务处; containsAll checks that each event happened, not their order.
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 31, 31));
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 10, 30));
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 50, 10));
        assertTrue(events.toString(), events.containsAll(List.of("enter 大厅", "exit", "enter 教务处")));

        // Regions are hidden, then the floor is switched away and back; no region's enclosure may
        // have a native object afterward.
        map.getRegionLayer().setShowRegion(false);
        load("F2");
        load("F1");
        for (Region region : regions) {
            assertEquals("hidden regions stay hidden on another floor", 0, region.getEnclosure().getInnerPtr());
        }
    }

    @Test
    public void guideBetweenTwoPoisIsPlanned() {
        load("F1");
        // plan[0] gets the distance on success or the error text on failure, so either ends the
        // wait; plan[1] gets the route book.
        Object[] plan = new Object[2];
        map.getRouterLayer().setOnGuidePathPlanCallBack(new OnGuidePathPlanCallBack() {
            public void onGuidePathPlanBegin() {
            }

            public void onGuidePathPlanSuccess(float distance, List<NavigatePoint> points, List<RouteNode> book, boolean b) {
                plan[0] = distance;
                plan[1] = book;
            }

            public void onGuidePathPlanError(String error) {
                plan[0] = error;
            }

            public void onGuidePathReplan() {
            }
        });
        map.getRouterLayer().planGuide(new POI(BUILD, "F1", 101, "101教室", 10, 10), new POI(BUILD, "F2", 201, "图书馆", 10, 10));
        await(() -> plan[0] != null);
        // The guide from 101教室 on F1 to 图书馆 on F2 is expected to measure 0.128 km, within 0.001.
        assertEquals(0.128f, (Float) plan[0], 0.001);
        assertTrue(!((List<?>) plan[1]).isEmpty());
    }

    @Test
    public void poiQueriesOnTheLoadedFloor() {
        load("F1");
        // Each query runs on the loaded F1 data, and list order matters in these comparisons.
        assertEquals(List.of("101教室"), names(map.findPoisByName("101教室", true)));
        assertEquals(List.of("101教室", "102教室"), names(map.findPoisByKeyWords("%教室", "%10%")));
        assertEquals(List.of("一层楼梯", "大厅"), names(map.findPoisByCategory("3", "%3%")));
        // No 操场 POI is expected near (10,10), so the result is null.
        assertEquals(null, map.findNestestPoi(10, 10, "操场", true));
    }

    /**
     * Builds a route point in the test building at y=20; only floor and x vary.
     */
    private NavigatePoint point(String floor, float x) {
        NavigatePoint p = new NavigatePoint();
        p.setBuildId(BUILD);
        p.setFloor(floor);
        p.setX(x);
        p.setY(20);
        return p;
    }

    @Test
    public void routeThatLeavesTheFloorAndComesBack() {
        load("F1");
        ArrayList<NavigatePoint> points = new ArrayList<>();
        for (String floor : new String[]{"F1", "F2", "F2", "F1", "F1"}) {
            // points.size() grows with each add, so x runs 10, 20, 30, 40, 50 for floors F1, F2,
            // F2, F1, F1: F1 gets a lone point at x=10 and a stretch from x=40 to x=50.
            points.add(point(floor, 10 + 10 * points.size()));
        }
        map.getRouterLayer().setNavigatePoints(points);
        // Switching to F2 and back makes the route layer draw the F1 pieces again from the points
        // already set.
        load("F2");
        load("F1"); // 一层上的两段：单独一个点，和回来后的一段线
        // The key node is the last point: index 4, at x=50 on F1.
        map.getRouterLayer().setKeyRoute(new RouteNode(points.get(4), 4, 0, true));
        List<Location> line = List.of(new Location(40, 20), new Location(50, 20));
        assertTrue("two lines made at once are two lines", !new Path(line, 4f).equals(new Path(line, 4f)));
    }

    @Test
    public void leavingTheRouteReplansIt() {
        load("F1");
        RouteLayer route = map.getRouterLayer();
        // With replanning on, leaving the route during guidance must trigger a new plan, and
        // during navigation a path replan.
        route.setReplanWhenDeviated(true);
        route.setOnGuidePathPlanCallBack(new OnGuidePathPlanCallBack() {
            public void onGuidePathPlanBegin() {
            }

            public void onGuidePathPlanSuccess(float distance, List<NavigatePoint> points, List<RouteNode> book, boolean b) {
                events.add("guide");
            }

            public void onGuidePathPlanError(String error) {
            }

            public void onGuidePathReplan() {
                events.add("guide replanned");
            }
        });
        route.setOnNavigateChangeCallBack(new com.jalbemex.frm.nmap.ifs.OnNavigateChangeCallBack() {
            public void onNavigationStarted(float remainDist, List<NavigatePoint> naviPoints, boolean demo) {
                events.add("navigating");
            }

            public void onPathReplaned(float remainDist, List<NavigatePoint> naviPoints) {
                events.add("route replanned");
            }

            public void onNavigationFailed(String errorInfo) {
            }

            public void onNavigationBegin() {
            }

            public void onNavigationFinished() {
            }

            public void onRouteBookChanged(List<RouteNode> path, RouteNode nextNode) {
            }

            public void onArrived() {
            }

            public void onMyLocationObliqued() {
            }
        });
        POI classroom = new POI(BUILD, "F1", 102, "102教室", 30, 10);
        // Cleared so the exact-sequence check below sees only events from this plan.
        events.clear();
        route.planGuide(new POI(BUILD, "F1", 101, "101教室", 10, 10), classroom); // 沿走廊绕一个 U 形
        await(() -> events.contains("guide"));
        for (int i = 0; i < 6; i++) { // 在 U 形里面，离每段路都有 7 米以上
            map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 20, 13));
        }
        // The list must equal exactly: the first plan, the replan notice, and the new plan from
        // (20,13).
        await(() -> events.equals(List.of("guide", "guide replanned", "guide"))); // 从这里重新引导

        // The user is put back at the start POI so navigation begins on the route.
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 10, 10));
        route.planNavigation(classroom);
        await(() -> events.contains("navigating"));
        for (int i = 0; i < 6; i++) {
            map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 20, 13));
        }
        // In navigation mode the same deviation must be reported through onPathReplaned.
        await(() -> events.contains("route replanned"));
    }

    @Test
    public void popViewWithAReadyView() {
        android.widget.TextView label = new android.widget.TextView(activity);
        label.setId(7);
        com.jalbemex.core.view.AirView pop = new com.jalbemex.core.view.AirView(activity,
                new POI(BUILD, "F1", 101, "101教室", 10, 10)) {
            {
                // Runs in the instance initialiser, so the content view is set while the AirView
                // is constructed, before addPopView.
                setContentView(label);
            }
        };
        map.addPopView(pop);
        // The label is found by the id set above and must be visible once the pop is added.
        assertTrue("a ready view is shown in the pop", pop.getViewById(7).isShown());
    }

    @Test
    public void leavingTheWindowStopsTheMapSafely() {
        activity.setContentView(new android.view.View(activity)); // 离开页面：地图从窗口拿下
        // Idling one second of looper time runs what was scheduled; afterwards nothing may remain
        // queued.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("nothing keeps running", java.time.Duration.ZERO,
                org.robolectric.shadows.ShadowLooper.shadowMainLooper().getNextScheduledTaskTime());
        // The test passes only if this late progress report returns without throwing after the
        // view left the window.
        map.rtMapView.onMapLoading(50); // 引擎在这之后还报进度
    }

    @Test
    public void failedDownloadReportsALoadError() {
        // The server does not know "nowhere", and the load callback must report its error text.
        map.loadMap("nowhere", "F1");
        await(() -> events.contains("error 建筑不存在"));
    }

    /** One touch event on the map, this many ms after the finger went down (the clock stands still meanwhile). */
    private void touch(int action, long ms, PointF at) {
        // Every event of one gesture shares down time t and has event time t+ms, so the view sees
        // the gesture's timing without the clock moving.
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, action, at.x, at.y, 0));
    }

    @Test
    public void tappingAPoiSelectsIt() {
        load("F1");
        POI[] selected = new POI[1];
        map.setOnPoiSelectedCallBack((poi, location) -> selected[0] = poi);
        // Map point (50,10) in screen pixels is where 教务处 lies; down and up 50 ms apart at the
        // same spot form a tap.
        PointF at = map.toScreenCoordinate(50, 10);
        touch(android.view.MotionEvent.ACTION_DOWN, 0, at);
        touch(android.view.MotionEvent.ACTION_UP, 50, at);
        await(() -> selected[0] != null);
        assertEquals("教务处", selected[0].getName());
    }

    @Test
    public void dragKeepsTheTouchedPointUnderTheFinger() {
        load("F1");
        PointF at = map.toScreenCoordinate(30, 10);
        touch(android.view.MotionEvent.ACTION_DOWN, 0, at);
        at.offset(20, 0); // past the touch slop: the pan starts here
        touch(android.view.MotionEvent.ACTION_MOVE, 10, at);
        // The map location under the finger as the pan starts; the same location must still be
        // under the finger at the end.
        Location grabbed = map.toLocationCoordinate(at.x, at.y);
        // Eight moves of (5,4) pixels add (40,32) after the first 20-pixel step, with event times
        // 20 to 90 ms before the up at 100 ms.
        for (int step = 1; step <= 8; step++) {
            at.offset(5, 4);
            touch(android.view.MotionEvent.ACTION_MOVE, 10 + 10 * step, at);
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000); // slower than a fling
        }
        touch(android.view.MotionEvent.ACTION_UP, 100, at);
        // Idling after the up lets posted work finish before the final position is read.
        ShadowLooper.idleMainLooper();
        Location under = map.toLocationCoordinate(at.x, at.y);
        assertEquals(grabbed.getX(), under.getX(), 0.01);
        assertEquals(grabbed.getY(), under.getY(), 0.01);
    }
}
