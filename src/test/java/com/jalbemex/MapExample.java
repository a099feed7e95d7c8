/*
 * Embeds MapView in an Activity and runs it against a local MapServer. onCreate initialises
 * XunluMap and puts a MapView on screen. It adds a marker for a first-floor POI and registers
 * route and load callbacks, all before calling loadMap. Once the floor loads, the load callback
 * prints the floor and POI count, runs a keyword search and asks the route layer for a guide from
 * the classroom to the library, whose result the route callback prints. The test method points the
 * HTTP layer at the server, starts the Activity and pumps the main looper for five seconds so
 * these callbacks can run.
 */
package com.jalbemex;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.model.POI;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.NavigatePoint;
import com.jalbemex.frm.nmap.MapView;
import com.jalbemex.frm.nmap.MarkerLayer;
import com.jalbemex.frm.nmap.entry.Marker;
import com.jalbemex.frm.nmap.entry.RouteNode;
import com.jalbemex.frm.nmap.ifs.OnGuidePathPlanCallBack;
import com.jalbemex.frm.nmap.ifs.OnMapLoadCallBack;
import com.jalbemex.server.MapServer;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's example: an Activity that embeds MapView. Not part of the test suite: run it with
 * the command in README, which starts the map-server stand-in and the Activity in Robolectric.
 */
@RunWith(RobolectricTestRunner.class)
public class MapExample {
    static final String BUILD = "860100010040500001";

    public static class ExampleActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // XunluMap is initialised before the MapView is constructed.
            XunluMap.getInstance().init("test-key", "user-1");
            final MapView mapView = new MapView(this);
            setContentView(mapView);
            final POI classroom = new POI(BUILD, "F1", 101, "101教室", 10, 10);
            final POI library = new POI(BUILD, "F2", 201, "图书馆", 10, 10);
            // The 16×16 bitmap is the marker icon; the marker is on F1, the floor loaded below.
            new MarkerLayer(mapView).addMarker(new Marker(classroom, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888)));
            mapView.getRouterLayer().setOnGuidePathPlanCallBack(new OnGuidePathPlanCallBack() {
                public void onGuidePathPlanBegin() {
                }

                public void onGuidePathPlanSuccess(float km, List<NavigatePoint> points, List<RouteNode> book, boolean b) {
                    // km is the route length in kilometres; multiplying by 1000 prints metres.
                    System.out.println("route: " + km * 1000 + " m, " + points.size() + " points");
                }

                public void onGuidePathPlanError(String error) {
                    System.out.println("route error: " + error);
                }

                public void onGuidePathReplan() {
                }
            });
            mapView.setOnMapLoadCallBack(new OnMapLoadCallBack() {
                public void onMapLoadBegin() {
                }

                public void onMapLoadOver() {
                    System.out.println("loaded " + mapView.getCurrentFloor() + ": " + mapView.getAllPOIs().size() + " POIs");
                    // With % on both sides, any name containing 教室 matches.
                    System.out.println("search 教室: " + mapView.findPoisByKeyWords("%教室%").size() + " found");
                    // Planning waits until the floor has loaded; the start is on F1 and the end on
                    // F2.
                    mapView.getRouterLayer().planGuide(classroom, library);
                }

                public void onMapLoadError(String error) {
                    System.out.println("load error: " + error);
                }

                public void onMapLoaded(float progress) {
                }
            });
            mapView.loadMap(BUILD, "F1");
        }
    }

    @Test
    public void run() throws Exception {
        MapServer server = new MapServer();
        server.start(0);
        // The base URL must be set before the Activity is built, because onCreate starts loading
        // the map at once.
        RMHttpUrl.setWEB_URL(server.baseUrl());
        Robolectric.buildActivity(ExampleActivity.class).setup();
        // The deadline is wall-clock time: every 10 ms the main looper is idled to run callbacks
        // posted from the server's replies, and after five seconds the loop ends whether or not a
        // route was printed.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        server.stop();
    }
}
