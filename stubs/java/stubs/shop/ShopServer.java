package stubs.shop;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPOutputStream;

import stubs.server.StubServer;

/**
 * Stand-in for the theme shop's back end, which can't be had: it serves the shop's endpoints
 * (/service/*.php) from the catalog in stubs/shop/catalog.json, in the JSON shapes the app's parsers
 * read, the ring web page (/service/xring.php), and the files the catalog names (/files/...).
 * Lists are filtered by type, label and search keyword, sorted (sort 1: most downloaded, else
 * newest) and paged (reqNum items a page, pages from 0). Billing answers unpaid: every order is
 * uncharged and no payment is accepted. A URL in the catalog written "files/..." is served as
 * http://shop-server.example/files/....
 */
public class ShopServer implements HttpHandler {
    /** The host names of the shop's servers. */
    public static final String[] HOSTS = {"store.example", "portal.example", "shop-server.example",
            "banner-server.example", "cloud-shop.example", "fontshop.example", "theme-store.example",
            "themeshop.example", "charge-server.example", "widget-service.example", "shop.example",
            "primary.themestore.example", "backup.themestore.example", "ringshop.example"};
    private static final String FILES = "http://shop-server.example/";

    private final File dataDir;
    private final JSONObject catalog;
    private final AtomicInteger orders = new AtomicInteger();
    /** Requests served, by path: statistics are only counted. */
    public final Map<String, AtomicInteger> hits = new HashMap<String, AtomicInteger>();

    public ShopServer(File dataDir) throws IOException, JSONException {
        this.dataDir = dataDir;
        this.catalog = new JSONObject(new String(Files.readAllBytes(new File(dataDir, "catalog.json").toPath()),
                StandardCharsets.UTF_8));
    }

    /** Starts the shop's servers on the stand-in host, from the data folder stubs/shop. */
    public static ShopServer start(File dataDir) throws IOException, JSONException {
        ShopServer server = new ShopServer(dataDir);
        StubServer.register(server, HOSTS);
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        synchronized (hits) {
            if (!hits.containsKey(path)) {
                hits.put(path, new AtomicInteger());
            }
            hits.get(path).incrementAndGet();
        }
        if (path.startsWith("/files/")) {
            serveFile(exchange, path.substring(1));
            return;
        }
        if (path.equals("/service/xring.php")) {
            serveRingPage(exchange);
            return;
        }
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        String host = exchange.getRequestHeaders().getFirst("Host");
        Object reply;
        try {
            reply = answer(path, host == null ? "" : host.replaceFirst(":\\d+$", ""), query);
        } catch (JSONException | RuntimeException e) {
            StubServer.send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (reply instanceof Integer) {
            StubServer.send(exchange, (Integer) reply, "text/plain", new byte[0]);
            return;
        }
        byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
        String encoding = exchange.getRequestHeaders().getFirst("Accept-Encoding");
        if (encoding != null && encoding.contains("gzip")) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
                out.write(body);
            }
            body = zipped.toByteArray();
            exchange.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        StubServer.send(exchange, 200, "application/json; charset=utf-8", body);
    }

    /** The reply to a service call: a JSON object, or a bare HTTP status. */
    private Object answer(String path, String host, Map<String, String> q) throws JSONException {
        switch (path) {
            case "/service/themesrequest.php": {
                List<JSONObject> themes = sorted(filter(items("themes"), intOf(q, "type", 0), intOf(q, "subtype", 0), null), intOf(q, "sort", 0));
                return page(themes, q, "themes");
            }
            case "/service/details.php": {
                JSONObject theme = find("themes", q.get("id"));
                List<JSONObject> recommend = new ArrayList<JSONObject>();
                for (JSONObject item : items("themes")) {
                    if (theme != null && item != theme && item.getInt("type") == theme.getInt("type") && recommend.size() < 3) {
                        recommend.add(item);
                    }
                }
                return new JSONObject().put("recommend", shape(recommend));
            }
            case "/service/labellist.php": {
                int module = intOf(q, "moduletype", 0);
                if (module == 4) {
                    JSONArray labels = new JSONArray();
                    for (JSONObject label : items("ringLabels")) {
                        if (label.getInt("msubtype") == intOf(q, "msubtype", 0)) {
                            labels.put(shape(label));
                        }
                    }
                    return new JSONObject().put("label", labels);
                }
                return new JSONObject().put("label", shape(items(module == 3 ? "wallpaperLabels" : "themeLabels")));
            }
            case "/service/androideskrequest.php":
                return page(sorted(filter(items("wallpapers"), 0, intOf(q, "code", 0), null), 0), q, "wallpapers");
            case "/service/ring.php":
                return page(sorted(filter(items("rings"), 0, intOf(q, "subtype", 0), q.get("reqType")), intOf(q, "sort", 0)), q, "ring");
            case "/service/font.php":
                return page(sorted(items("fonts"), 0), q, "fonts");
            case "/service/scene.php":
                return page(sorted(items("lockscreens"), 0), q, "lockscreens");
            case "/service/banner.php":
                return "shop.example".equals(host) ? ringBanners() : banners(intOf(q, "type", 0), intOf(q, "msubtype", -1));
            case "/service/albums.php": {
                JSONObject banner = find("banners", q.get("id"));
                return new JSONObject().put("albums", shape(banner == null ? new ArrayList<JSONObject>() : members(banner, "items", kindOf(banner.getInt("type")))));
            }
            case "/service/lucene.php":
                return search(intOf(q, "type", 0), q.get("keyword"), intOf(q, "reqNum", 10));
            case "/service/hotword.php": {
                JSONArray words = new JSONArray();
                JSONArray list = catalog.getJSONObject("hotwords").optJSONArray(String.valueOf(intOf(q, "type", 0)));
                for (int i = 0; list != null && i < list.length(); i++) {
                    words.put(new JSONObject().put("hotword", list.getString(i)));
                }
                return new JSONObject().put("hotwords", words);
            }
            case "/service/widget.php":
                return widget(intOf(q, "type", 0));
            case "/service/topic.php": {
                JSONObject topic = find("topics", q.get("id"));
                if (topic == null) {
                    return 404;
                }
                List<JSONObject> themes = members(topic, "themes", "themes");
                List<JSONObject> wallpapers = members(topic, "wallpapers", "wallpapers");
                List<JSONObject> rings = members(topic, "ring", "rings");
                return new JSONObject().put("adUrl", url(topic.getString("adUrl")))
                        .put("themeNum", themes.size()).put("wallpaperNum", wallpapers.size()).put("ringNum", rings.size())
                        .put("themes", shape(themes)).put("wallpapers", shape(wallpapers)).put("ring", shape(rings));
            }
            case "/service/exorder.php":
                return new JSONObject().put("exorder", "EX" + q.get("type") + "-" + q.get("id") + "-" + orders.incrementAndGet())
                        .put("charged", false);
            case "/service/mcharge.php":
                return 402;
            case "/service/statis.php":
            case "/service/mstatis.php":
                return new JSONObject().put("result", true);
            default:
                return 404;
        }
    }

    private JSONObject page(List<JSONObject> all, Map<String, String> q, String key) throws JSONException {
        int reqNum = Math.max(1, intOf(q, "reqNum", 10));
        int from = Math.min(all.size(), Math.max(0, intOf(q, "page", 0)) * reqNum);
        List<JSONObject> slice = all.subList(from, Math.min(all.size(), from + reqNum));
        return new JSONObject().put("total_number", all.size()).put("ret_number", slice.size()).put(key, shape(slice));
    }

    /** Items of the type (0: any), with the label (0 or less: any) and the request type (null: any). */
    private static List<JSONObject> filter(List<JSONObject> items, int type, int label, String reqType) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject item : items) {
            if (type > 0 && item.optInt("type") != type) {
                continue;
            }
            if (label > 0 && !contains(item.optJSONArray("labels"), label)) {
                continue;
            }
            if (reqType != null && item.has("reqType") && !String.valueOf(item.getInt("reqType")).equals(reqType)) {
                continue;
            }
            out.add(item);
        }
        return out;
    }

    private static List<JSONObject> sorted(List<JSONObject> items, final int sort) {
        List<JSONObject> out = new ArrayList<JSONObject>(items);
        Collections.sort(out, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject a, JSONObject b) {
                String key = sort == 1 ? "download_times" : "time";
                return Long.compare(b.optLong(key), a.optLong(key));
            }
        });
        return out;
    }

    private JSONObject search(int type, String keyword, int reqNum) throws JSONException {
        String kind = kindOf(type);
        String key = type == 4 ? "ring" : type == 5 ? "fonts" : type == 6 ? "lockscreens" : "themes";
        String word = keyword == null ? "" : keyword.toLowerCase(Locale.ROOT);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : items(kind)) {
            String text = (item.optString("name") + " " + item.optString("fname") + " " + item.optString("author")
                    + " " + item.optString("sceneEName") + " " + item.optString("sceneZName")).toLowerCase(Locale.ROOT);
            if (!word.isEmpty() && text.contains(word) && found.size() < reqNum) {
                found.add(item);
            }
        }
        return new JSONObject().put("ret_number", found.size()).put(key, shape(found));
    }

    private JSONObject banners(int type, int subtype) throws JSONException {
        JSONArray top = new JSONArray();
        JSONArray bottom = new JSONArray();
        for (JSONObject banner : items("banners")) {
            if (banner.getInt("type") == type && (subtype < 0 || banner.getInt("msubtype") < 0 || banner.getInt("msubtype") == subtype)) {
                JSONObject b = new JSONObject().put("type", banner.getInt("type")).put("msubtype", banner.getInt("msubtype"))
                        .put("bannerUrl", url(banner.getString("bannerUrl"))).put("bannerName", banner.getString("bannerName"))
                        .put("id", banner.getString("id"));
                ("bottom".equals(banner.optString("position")) ? bottom : top).put(b);
            }
        }
        return new JSONObject().put("banners", new JSONObject().put("top", top).put("bottom", bottom));
    }

    private JSONObject ringBanners() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject banner : items("banners")) {
            if (banner.getInt("type") == 4) {
                list.put(new JSONObject().put("bannerUrl", url(banner.getString("bannerUrl")))
                        .put("bannerName", banner.getString("bannerName")).put("ring", shape(members(banner, "items", "rings"))));
            }
        }
        return new JSONObject().put("banners", list);
    }

    private JSONObject widget(int type) throws JSONException {
        if (type == 0) {
            JSONObject theme = shape(sorted(items("themes"), 0).get(0));
            theme.put("them_widget_url", theme.getString("main_prev_url"));
            return new JSONObject().put("result", true).put("count", 1).put("themes", new JSONArray().put(theme));
        }
        JSONArray wallpapers = new JSONArray();
        for (JSONObject item : sorted(items("wallpapers"), 1).subList(0, 2)) {
            JSONObject w = shape(item);
            wallpapers.put(w.put("wp_small_url", w.getString("thumb_url")));
        }
        return new JSONObject().put("result", true).put("count", 2).put("wallpapers", wallpapers);
    }

    private static String kindOf(int type) {
        switch (type) {
            case 2: case 3: case 10: return "wallpapers";
            case 4: return "rings";
            case 5: return "fonts";
            case 6: return "lockscreens";
            default: return "themes";
        }
    }

    /** The items of a kind that the entry names by id under the key. */
    private List<JSONObject> members(JSONObject entry, String key, String kind) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        JSONArray ids = entry.getJSONArray(key);
        for (int i = 0; i < ids.length(); i++) {
            JSONObject item = find(kind, ids.getString(i));
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    private JSONObject find(String kind, String id) throws JSONException {
        for (JSONObject item : items(kind)) {
            String itemId = item.has("id") ? item.getString("id") : item.optString("sceneId");
            if (itemId.equals(id)) {
                return item;
            }
        }
        return null;
    }

    private List<JSONObject> items(String kind) throws JSONException {
        JSONArray array = catalog.getJSONArray(kind);
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; i < array.length(); i++) {
            out.add(array.getJSONObject(i));
        }
        return out;
    }

    private JSONArray shape(List<JSONObject> items) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject item : items) {
            out.put(shape(item));
        }
        return out;
    }

    /**
     * A catalog item as the app reads it: file URLs made whole, sizes taken from the files, the
     * count of preview images added, and the catalog's own filter keys left out.
     */
    private JSONObject shape(JSONObject item) throws JSONException {
        JSONObject out = new JSONObject();
        for (java.util.Iterator<String> keys = item.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (key.equals("labels") || key.equals("time") || key.equals("items") || key.equals("position")) {
                continue;
            }
            Object value = item.get(key);
            if (value instanceof String) {
                value = url((String) value);
            } else if (value instanceof JSONArray && key.equals("prev_imgs")) {
                JSONArray images = new JSONArray();
                for (int i = 0; i < ((JSONArray) value).length(); i++) {
                    images.put(new JSONObject().put("img_url", url(((JSONArray) value).getJSONObject(i).getString("img_url"))));
                }
                out.put("prev_img_num", images.length());
                value = images;
            }
            out.put(key, value);
        }
        String file = item.has("them_file_url") ? item.getString("them_file_url")
                : item.has("downloadUrl") ? item.getString("downloadUrl") : item.optString("url", null);
        if (file != null && file.startsWith("files/")) {
            out.put(item.has("sceneId") ? "sceneTotalSize" : "size", new File(dataDir, file).length());
        }
        return out;
    }

    private static String url(String value) {
        return value.startsWith("files/") ? FILES + value : value;
    }

    /**
     * The ring web page the ring section shows: each ring plays in the page and its link hands it
     * to the app's KuYinExt bridge (setRing(id, url, name), the name without the extension, which the
     * app takes from the URL); KY.ine.stopAudio stops the playing.
     */
    private void serveRingPage(HttpExchange exchange) throws IOException {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><script>"
                + "var KY={ine:{stopAudio:function(){var a=document.getElementsByTagName('audio');"
                + "for(var i=0;i<a.length;i++){a[i].pause();}}}};</script></head><body>");
        try {
            for (JSONObject ring : items("rings")) {
                String url = url(ring.getString("url"));
                html.append("<p><audio controls src=\"").append(url).append("\"></audio> <a href=\"javascript:KuYinExt.setRing('")
                        .append(ring.getLong("id")).append("','").append(url).append("','").append(ring.getString("fname").replaceFirst("\\.[^.]*$", ""))
                        .append("')\">").append(ring.getString("fname")).append("</a></p>");
            }
        } catch (JSONException e) {
            StubServer.send(exchange, 500, "text/plain", new byte[0]);
            return;
        }
        StubServer.send(exchange, 200, "text/html; charset=utf-8", html.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
    }

    private void serveFile(HttpExchange exchange, String path) throws IOException {
        File file = new File(dataDir, path);
        if (path.contains("..") || !file.isFile()) {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        byte[] body = Files.readAllBytes(file.toPath());
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            if (from < body.length) {
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (body.length - 1) + "/" + body.length);
                byte[] rest = new byte[body.length - from];
                System.arraycopy(body, from, rest, 0, rest.length);
                StubServer.send(exchange, 206, "application/octet-stream", rest);
                return;
            }
        }
        StubServer.send(exchange, 200, "application/octet-stream", body);
    }

    private static boolean contains(JSONArray array, int value) {
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optInt(i) == value) {
                return true;
            }
        }
        return false;
    }

    private static int intOf(Map<String, String> q, String key, int fallback) {
        try {
            return Integer.parseInt(q.get(key).trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> out = new HashMap<String, String>();
        if (raw == null) {
            return out;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                out.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return out;
    }
}
