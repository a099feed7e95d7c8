/*
 * Stand-in for the indoor-map server, which cannot be had: one program on 127.0.0.1 at a given
 * port, serving the SDK's requests from map-server.json (one building, two floors, POIs, classes,
 * geofences and a walkway graph). It searches, pages, plans routes over the graph (across floors by
 * the stairs), writes each floor's scene file for the map download (the JSON the renderer stand-in
 * reads) and records statistics. A missing or unknown key or building gets a non-zero error_code.
 * Run alone: java -cp <classes and gson> com.jalbemex.server.MapServer [port]
 */
package com.jalbemex.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class MapServer {

    /** An answer with a non-zero error_code. */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final JsonObject data;
    private final List<JsonObject> statistics = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public MapServer() {
        try (InputStream in = MapServer.class.getResourceAsStream("/map-server.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        MapServer s = new MapServer();
        s.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("map server on " + s.baseUrl());
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public void start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The statistics events received, oldest first. */
    public List<JsonObject> statistics() {
        return statistics;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        try {
            if (path.startsWith("/imap/")) {
                String[] parts = path.split("/");
                body = scene(building(parts[2]), floor(building(parts[2]), parts[3])).toString()
                        .getBytes(StandardCharsets.UTF_8);
                type = "application/octet-stream";
            } else {
                String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                JsonObject reply = route(path.substring(1), req, "http://" + ex.getRequestHeaders().getFirst("Host") + "/");
                reply.add("result", result(0, "ok"));
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            JsonObject reply = new JsonObject();
            reply.add("result", result(f.code, f.getMessage()));
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
            status = f.code == 404 ? 404 : 200;
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonObject result(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("error_code", code);
        result.addProperty("error_msg", message);
        return result;
    }

    private JsonObject route(String path, JsonObject req, String base) {
        if (!path.startsWith("rtmap_lbs_api/")) {
            throw new Fail(404, "not found: " + path);
        }
        String key = str(req, "key");
        if (key == null || !contains(data.getAsJsonArray("keys"), key)) {
            throw new Fail(1001, "key 无效");
        }
        if (path.endsWith("/statistics")) {
            statistics.add(req);
            return new JsonObject();
        }
        JsonObject build = building(str(req, "buildid"));
        String floor = str(req, "floor");
        JsonObject reply = new JsonObject();
        switch (path.substring("rtmap_lbs_api/".length())) {
            case "v1/rtmap/get_recommendedstore": {
                JsonArray recommended = build.getAsJsonArray("recommended");
                reply.add("poiinfo", pois(build, p -> contains(recommended, p.get("poi_no").getAsString())
                        && (floor == null || floor.equals(p.get("floor").getAsString()))));
                return reply;
            }
            case "v1/rtmap/build_basicclassification":
                reply.add("classification", build.get("classes"));
                return reply;
            case "v1/rtmap/build_geo_fence": {
                JsonArray fences = new JsonArray();
                for (JsonElement e : build.getAsJsonArray("fences")) {
                    JsonObject fence = e.getAsJsonObject().deepCopy();
                    fence.addProperty("buildid", build.get("buildid").getAsString());
                    fences.add(fence);
                }
                reply.add("build_geofence", fences);
                return reply;
            }
            case "v1/build_detail": {
                JsonObject info = new JsonObject();
                info.add("buildid", build.get("buildid"));
                info.add("name", build.get("name"));
                JsonArray floors = new JsonArray();
                for (JsonElement e : build.getAsJsonArray("floors")) {
                    floors.add(floorInfo(build, e.getAsJsonObject()));
                }
                info.add("floors", floors);
                reply.add("build", info);
                return reply;
            }
            case "v1/floorinfo":
                reply.add("floorinfo", floorInfo(build, floor(build, floor)));
                return reply;
            case "v1/build_classificationlist":
                reply.add("catelist", build.get("cates"));
                return reply;
            case "v1/search_keywords": {
                String words = str(req, "keywords");
                return page(req, pois(build, p -> (floor == null || floor.equals(p.get("floor").getAsString()))
                        && (words == null || p.get("name").getAsString().contains(words))));
            }
            case "v1/search_classification": {
                List<String> classes = Arrays.asList(String.valueOf(str(req, "classid")).split(","));
                return page(req, pois(build, p -> (floor == null || floor.equals(p.get("floor").getAsString()))
                        && classes.contains(p.get("classid").getAsString())));
            }
            case "v2/rtmap/navigation":
                return navigate(build, JsonParser.parseString(str(req, "pointlist")).getAsJsonArray());
            case "v1/imapinfo": {
                JsonObject f = floor(build, floor);
                reply.add("release_no", f.get("release_no"));
                reply.addProperty("imap_url", base + "imap/" + build.get("buildid").getAsString() + "/" + floor);
                return reply;
            }
            default:
                throw new Fail(404, "not found: " + path);
        }
    }

    private static String str(JsonObject req, String name) {
        JsonElement e = req.get(name);
        return e == null || e.isJsonNull() || e.getAsString().isEmpty() ? null : e.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject building(String buildId) {
        for (JsonElement e : data.getAsJsonArray("buildings")) {
            if (e.getAsJsonObject().get("buildid").getAsString().equals(buildId)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(1002, "建筑不存在");
    }

    private static JsonObject floor(JsonObject build, String floor) {
        for (JsonElement e : build.getAsJsonArray("floors")) {
            if (e.getAsJsonObject().get("floor").getAsString().equals(floor)) {
                return e.getAsJsonObject();
            }
        }
        throw new Fail(1003, "楼层不存在");
    }

    private static JsonObject floorInfo(JsonObject build, JsonObject floor) {
        JsonObject info = new JsonObject();
        info.add("buildid", build.get("buildid"));
        info.add("floor", floor.get("floor"));
        info.add("description", floor.get("description"));
        return info;
    }

    /** Every POI of the building that passes the filter, with its building, floor and class name. */
    private static JsonArray pois(JsonObject build, Predicate<JsonObject> filter) {
        Map<String, String> classNames = new HashMap<>();
        for (JsonElement c : build.getAsJsonArray("cates")) {
            classNames.put(c.getAsJsonObject().get("id").getAsString(), c.getAsJsonObject().get("name").getAsString());
        }
        JsonArray out = new JsonArray();
        for (JsonElement f : build.getAsJsonArray("floors")) {
            for (JsonElement e : f.getAsJsonObject().getAsJsonArray("pois")) {
                JsonObject poi = e.getAsJsonObject().deepCopy();
                poi.add("buildid", build.get("buildid"));
                poi.add("floor", f.getAsJsonObject().get("floor"));
                poi.addProperty("classname", classNames.get(poi.get("classid").getAsString()));
                if (filter.test(poi)) {
                    out.add(poi);
                }
            }
        }
        return out;
    }

    private static JsonObject page(JsonObject req, JsonArray all) {
        int index = Math.max(1, parse(str(req, "pageindex"), 1));
        int size = Math.max(1, parse(str(req, "pagesize"), 10));
        JsonArray page = new JsonArray();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(all.get(i));
        }
        JsonObject reply = new JsonObject();
        reply.add("poilist", page);
        reply.addProperty("total", all.size());
        return reply;
    }

    private static int parse(String s, int def) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A walkway node: id, floor, position. */
    private static class Node {
        final String id;
        final String floor;
        final double x;
        final double y;
        final Map<Node, Double> next = new HashMap<>();

        Node(String id, String floor, double x, double y) {
            this.id = id;
            this.floor = floor;
            this.x = x;
            this.y = y;
        }

        void link(Node other, double cost) {
            next.put(other, cost);
            other.next.put(this, cost);
        }
    }

    /** The shortest walk through the points in order, over the building's walkway graph. */
    private JsonObject navigate(JsonObject build, JsonArray points) {
        Map<String, Node> graph = new HashMap<>();
        for (JsonElement f : build.getAsJsonArray("floors")) {
            String floor = f.getAsJsonObject().get("floor").getAsString();
            for (JsonElement e : f.getAsJsonObject().getAsJsonArray("nodes")) {
                JsonObject n = e.getAsJsonObject();
                graph.put(n.get("id").getAsString(), new Node(n.get("id").getAsString(), floor,
                        n.get("x").getAsDouble(), n.get("y").getAsDouble()));
            }
        }
        for (JsonElement e : build.getAsJsonArray("edges")) {
            JsonArray edge = e.getAsJsonArray();
            Node a = graph.get(edge.get(0).getAsString());
            Node b = graph.get(edge.get(1).getAsString());
            a.link(b, edge.size() > 2 ? edge.get(2).getAsDouble() : Math.hypot(a.x - b.x, a.y - b.y));
        }
        List<Node> stops = new ArrayList<>();
        for (JsonElement e : points) {
            JsonObject p = e.getAsJsonObject();
            Node stop = new Node("p" + stops.size(), p.get("floor").getAsString(),
                    p.get("x").getAsDouble(), p.get("y").getAsDouble());
            Node nearest = null;
            for (Node n : graph.values()) {
                if (n.floor.equals(stop.floor) && (nearest == null
                        || Math.hypot(n.x - stop.x, n.y - stop.y) < Math.hypot(nearest.x - stop.x, nearest.y - stop.y))) {
                    nearest = n;
                }
            }
            if (nearest == null) {
                throw new Fail(1003, "楼层不存在");
            }
            stop.link(nearest, Math.hypot(nearest.x - stop.x, nearest.y - stop.y));
            stops.add(stop);
        }
        List<Node> walk = new ArrayList<>();
        walk.add(stops.get(0));
        for (int i = 1; i < stops.size(); i++) {
            List<Node> leg = shortest(stops.get(i - 1), stops.get(i));
            walk.addAll(leg.subList(1, leg.size()));
        }
        JsonArray list = new JsonArray();
        double total = 0;
        for (int i = 0; i < walk.size(); i++) {
            Node n = walk.get(i);
            double step = i == 0 ? 0 : walk.get(i - 1).next.get(n);
            total += step;
            boolean floorChange = i > 0 && !walk.get(i - 1).floor.equals(n.floor);
            JsonObject p = new JsonObject();
            p.addProperty("floor", n.floor);
            p.addProperty("x", n.x);
            p.addProperty("y", n.y);
            p.addProperty("distance", (int) Math.round(step));
            p.addProperty("important", i == 0 || i == walk.size() - 1 || floorChange);
            p.addProperty("action", floorChange ? 1 : 0);
            p.addProperty("desc", i == 0 ? "起点" : i == walk.size() - 1 ? "到达终点"
                    : floorChange ? "经楼梯到" + n.floor : "直行" + Math.round(step) + "米");
            p.addProperty("poi_name", nearestPoi(build, n));
            list.add(p);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("distance", Math.round(total));
        reply.add("pointlist", list);
        return reply;
    }

    private static List<Node> shortest(Node from, Node to) {
        Map<Node, Double> dist = new HashMap<>();
        Map<Node, Node> prev = new HashMap<>();
        PriorityQueue<Node> queue = new PriorityQueue<>((a, b) -> Double.compare(dist.get(a), dist.get(b)));
        dist.put(from, 0.0);
        queue.add(from);
        while (!queue.isEmpty()) {
            Node n = queue.poll();
            if (n == to) {
                break;
            }
            for (Map.Entry<Node, Double> e : n.next.entrySet()) {
                double d = dist.get(n) + e.getValue();
                if (d < dist.getOrDefault(e.getKey(), Double.MAX_VALUE)) {
                    queue.remove(e.getKey());
                    dist.put(e.getKey(), d);
                    prev.put(e.getKey(), n);
                    queue.add(e.getKey());
                }
            }
        }
        if (!dist.containsKey(to)) {
            throw new Fail(1004, "无法规划路线");
        }
        LinkedList<Node> path = new LinkedList<>();
        for (Node n = to; n != null; n = prev.get(n)) {
            path.addFirst(n);
        }
        return path;
    }

    private static String nearestPoi(JsonObject build, Node n) {
        String name = "";
        double best = Double.MAX_VALUE;
        for (JsonElement e : pois(build, p -> p.get("floor").getAsString().equals(n.floor))) {
            JsonObject p = e.getAsJsonObject();
            double d = Math.hypot(p.get("x").getAsDouble() - n.x, p.get("y").getAsDouble() - n.y);
            if (d < best) {
                best = d;
                name = p.get("name").getAsString();
            }
        }
        return name;
    }

    /**
     * The floor's scene: its bounds and one model a POI, a 6 m square around it. The renderer
     * stand-in reads this JSON.
     */
    private static JsonObject scene(JsonObject build, JsonObject floor) {
        double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        JsonArray models = new JsonArray();
        for (JsonElement e : floor.getAsJsonArray("pois")) {
            JsonObject p = e.getAsJsonObject();
            double x = p.get("x").getAsDouble();
            double y = p.get("y").getAsDouble();
            JsonObject model = new JsonObject();
            model.add("poi_no", p.get("poi_no"));
            model.add("name", p.get("name"));
            model.add("category", p.get("classid"));
            model.addProperty("x", x);
            model.addProperty("y", y);
            JsonArray polygon = new JsonArray();
            for (double[] c : new double[][]{{-3, -3}, {3, -3}, {3, 3}, {-3, 3}}) {
                JsonArray point = new JsonArray();
                point.add(x + c[0]);
                point.add(y + c[1]);
                polygon.add(point);
            }
            model.add("polygon", polygon);
            models.add(model);
            minX = Math.min(minX, x - 3);
            minY = Math.min(minY, y - 3);
            maxX = Math.max(maxX, x + 3);
            maxY = Math.max(maxY, y + 3);
        }
        JsonObject scene = new JsonObject();
        scene.add("buildid", build.get("buildid"));
        scene.add("floor", floor.get("floor"));
        scene.add("version", floor.get("release_no"));
        JsonArray bounds = new JsonArray();
        for (double b : new double[]{minX, minY, maxX, maxY}) {
            bounds.add(b);
        }
        scene.add("bounds", bounds);
        scene.add("models", models);
        return scene;
    }
}
