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
    static MapServer server;
    private final List<String> events = new ArrayList<>();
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
        RMHttpUrl.setWEB_URL(server.baseUrl());
        XunluMap.getInstance().init("test-key", "user-1");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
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

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
    }

    private void load(String floor) {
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
        layer.addMarker(here);
        layer.addMarker(upstairs);
        load("F1");
        await(() -> here.getRtMapLabel().getInnerPtr() != 0);
        assertEquals(0, upstairs.getRtMapLabel().getInnerPtr());
    }

    @Test
    public void locationEntersAndLeavesAFence() {
        load("F1");
        List<Fence>[] fences = new List[1];
        map.getGeoFencesInfo(result -> fences[0] = result);
        await(() -> fences[0] != null);
        for (Fence fence : fences[0]) {
            map.getRegionLayer().addRegion(new Region(fence));
        }
        map.getRegionLayer().setOnRegionHandledCallBack(new OnRegionHandledCallBack() {
            public void onEnterRegion(Fence fence) {
                events.add("enter " + fence.getTitle());
            }

            public void onExitRegion() {
                events.add("exit");
            }
        });
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 31, 31));
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 10, 30));
        map.setMyCurrentLocation(new RMLocation(BUILD, "F1", 50, 10));
        assertTrue(events.toString(), events.containsAll(List.of("enter 大厅", "exit", "enter 教务处")));
    }

    @Test
    public void guideBetweenTwoPoisIsPlanned() {
        load("F1");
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
        assertEquals(0.128f, (Float) plan[0], 0.001);
        assertTrue(!((List<?>) plan[1]).isEmpty());
    }

    @Test
    public void poiQueriesOnTheLoadedFloor() {
        load("F1");
        assertEquals(List.of("101教室"), names(map.findPoisByName("101教室", true)));
        assertEquals(List.of("101教室", "102教室"), names(map.findPoisByKeyWords("%教室", "%10%")));
        assertEquals(List.of("一层楼梯", "大厅"), names(map.findPoisByCategory("3", "%3%")));
    }

    @Test
    public void failedDownloadReportsALoadError() {
        map.loadMap("nowhere", "F1");
        await(() -> events.contains("error 建筑不存在"));
    }

    /** One touch event on the map, this many ms after the finger went down (the clock stands still meanwhile). */
    private void touch(int action, long ms, PointF at) {
        long t = android.os.SystemClock.uptimeMillis();
        map.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + ms, action, at.x, at.y, 0));
    }

    @Test
    public void tappingAPoiSelectsIt() {
        load("F1");
        POI[] selected = new POI[1];
        map.setOnPoiSelectedCallBack((poi, location) -> selected[0] = poi);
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
        Location grabbed = map.toLocationCoordinate(at.x, at.y);
        for (int step = 1; step <= 8; step++) {
            at.offset(5, 4);
            touch(android.view.MotionEvent.ACTION_MOVE, 10 + 10 * step, at);
            java.util.concurrent.locks.LockSupport.parkNanos(10_000_000); // slower than a fling
        }
        touch(android.view.MotionEvent.ACTION_UP, 100, at);
        ShadowLooper.idleMainLooper();
        Location under = map.toLocationCoordinate(at.x, at.y);
        assertEquals(grabbed.getX(), under.getX(), 0.01);
        assertEquals(grabbed.getY(), under.getY(), 0.01);
    }
}
