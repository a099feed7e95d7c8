package com.jalbemex.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalbemex.common.http.RMHttpUrl;
import com.jalbemex.common.model.BuildingInfo;
import com.jalbemex.common.model.Fence;
import com.jalbemex.common.model.POI;
import com.jalbemex.common.model.POIExt;
import com.jalbemex.core.XunluMap;
import com.jalbemex.core.model.RMBusinessClasses;
import com.jalbemex.core.model.RMCateList;
import com.jalbemex.core.model.RMFloorDetail;
import com.jalbemex.core.model.RMGeoFences;
import com.jalbemex.core.model.RMPOIExts;
import com.jalbemex.core.model.RMPOIs;
import com.jalbemex.net.statistics.RMStatistics;
import com.jalbemex.net.statistics.entity.RQBaseEntity;
import com.jalbemex.server.MapServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The SDK's net utilities against the map-server stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class MapNetTest {
    static final String BUILD = "860100010040500001";
    static MapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new MapServer();
        server.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Points the SDK at the stand-in with a valid key, runs a request and waits for its callback. */
    static <T> T call(Consumer<Consumer<T>> request) {
        RMHttpUrl.setWEB_URL(server.baseUrl());
        XunluMap.getInstance().init("test-key", "user-1");
        Object[] result = new Object[1];
        request.accept(r -> result[0] = r);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.yield();
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    @Test
    public void recommendedPois() {
        RMPOIs r = call(done -> new RMRecmdPoiUtil().setBuildId(BUILD).setOnSearchPoiListener(done::accept).searchPoi());
        assertEquals(0, r.getError_code());
        assertEquals(Arrays.asList("101教室", "图书馆"), names(r.getPoilist()));
    }

    @Test
    public void businessClasses() {
        RMBusinessClasses r = call(done -> RMBusinessClassesUtil.fetch(BUILD, done::accept));
        assertEquals(2, r.getBuinessClasses().size());
        assertEquals(Arrays.asList("1", "2"), Arrays.asList(r.getBuinessClasses().get(0).getIds()));
    }

    @Test
    public void geoFencesCircleAndPolygon() {
        RMGeoFences r = call(done -> RMGeoFenceUtil.requestGeoFences(BUILD, done::accept));
        Fence circle = r.getFences().get(0);
        Fence polygon = r.getFences().get(1);
        assertEquals(Fence.TYPE_CIRCLE, circle.getType());
        assertTrue(circle.isInFence(33, 33));
        assertTrue(!circle.isInFence(36, 36));
        assertEquals(Fence.TYPE_POLYGON, polygon.getType());
        assertTrue(polygon.isInFence(50, 10));
        assertTrue(!polygon.isInFence(40, 10));
    }

    @Test
    public void buildingAndFloorDetail() {
        com.jalbemex.core.model.RMBuildDetail b = call(done -> RMBuildDetailUtil.requestBuildDetail(BUILD, done::accept));
        BuildingInfo info = b.getBuild();
        assertEquals("实验中学教学楼", info.getName());
        assertEquals(Arrays.asList("F1", "F2"), info.getFloors());
        RMFloorDetail f = call(done -> RMFloorDetailUtil.requestFloorDetail(BUILD, "F2", done::accept));
        assertEquals("二层", f.getFloor().getDescription());
    }

    @Test
    public void categories() {
        RMCateList r = call(done -> RMBuildPoiCateUtil.requestBuildPoiCate(BUILD, done::accept));
        assertEquals("办公室", r.getCatelist().get(1).getName());
    }

    @Test
    public void searchByKeywordPages() {
        RMPOIExts first = call(done -> new RMSearchPoiUtil("test-key").setBuildid(BUILD).setKeywords("教室")
                .setPageindex(1).setPagesize(2).setOnSearchPOIExtListener(done::accept).searchPoi());
        RMPOIExts second = call(done -> new RMSearchPoiUtil("test-key").setBuildid(BUILD).setKeywords("教室")
                .setPageindex(2).setPagesize(2).setOnSearchPOIExtListener(done::accept).searchPoi());
        assertEquals(Arrays.asList("101教室", "102教室"), names(first.getPoilist()));
        assertEquals(Arrays.asList("201教室"), names(second.getPoilist()));
        assertEquals("教室", ((POIExt) second.getPoilist().get(0)).getCategroyName());
    }

    @Test
    public void searchByCategoryOnAFloor() {
        RMPOIs r = call(done -> new RMSearchCatePoiUtil("test-key").setBuildid(BUILD).setFloor("F1")
                .setClassid(new ArrayList<>(Arrays.asList("2", "3"))).setPageindex(1).setPagesize(10)
                .setOnSearchPoiListener(done::accept).searchPoi());
        assertEquals(Arrays.asList("教务处", "一层楼梯", "大厅"), names(r.getPoilist()));
    }

    @Test
    public void statisticsAreRecorded() {
        int before = server.statistics().size();
        RMHttpUrl.setWEB_URL(server.baseUrl());
        RMStatistics.statistics(new RQBaseEntity("user-1", "test-key", "app_open", BUILD, "F1"));
        long end = System.currentTimeMillis() + 10000;
        while (server.statistics().size() == before && System.currentTimeMillis() < end) {
            Thread.yield();
        }
        assertEquals("app_open", server.statistics().get(before).get("event").getAsString());
    }

    @Test
    public void unknownBuildingOrKeyGivesTheErrorCode() {
        RMGeoFences unknown = call(done -> RMGeoFenceUtil.requestGeoFences("nowhere", done::accept));
        assertEquals(1002, unknown.getError_code());
        assertNull(unknown.getFences());
        RMPOIs noKey = call(done -> new RMRecmdPoiUtil("wrong").setBuildId(BUILD).setOnSearchPoiListener(done::accept).searchPoi());
        assertEquals(1001, noKey.getError_code());
    }

    private static List<String> names(List<? extends POI> pois) {
        List<String> names = new ArrayList<>();
        for (POI p : pois) {
            names.add(p.getName());
        }
        return names;
    }
}
