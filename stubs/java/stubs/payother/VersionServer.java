/*
 * Stand-in for the pay SDK's version and notice server (http://openid.example:5083/openid/), which
 * can't be had here. It answers the app-version query (CommandID 0x401) from the versions published
 * to it: a download url when the app's version is older than the one published for its AppID, none
 * otherwise; it serves the published package at that url; and it answers the notice query (0x402)
 * with the notice published for the AppID. Other commands get the protocol's error envelope.
 */
package stubs.payother;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class VersionServer {
    public static final String HOST = "openid.example";
    public static final int PORT = 5083;
    private static final int QUERY_APP_VERSION = 0x401;
    private static final int QUERY_AFFICHE = 0x402;

    private static HttpServer server;
    private static final Map<String, String> versions = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> packages = new ConcurrentHashMap<>();
    private static final Map<String, String> notices = new ConcurrentHashMap<>();

    private VersionServer() {
    }

    /** Publishes a version of an app and its package. */
    public static void publish(String appId, String version, byte[] apk) {
        versions.put(appId, version);
        packages.put(appId, apk);
    }

    /** Publishes the notice shown to an app's users. */
    public static void publishNotice(String appId, String notice) {
        notices.put(appId, notice);
    }

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 10);
            server.createContext("/openid/", VersionServer::query);
            server.createContext("/apk/", VersionServer::download);
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(1); // a second to close what it accepted (StubServer.stop)
            server = null;
        }
        versions.clear();
        packages.clear();
        notices.clear();
    }

    private static void query(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            JSONObject reply = new JSONObject().put("MsgID", request.optInt("MsgID"));
            int command = request.optInt("CommandID");
            JSONObject body = request.optJSONObject("Body");
            String appId = body == null ? "" : body.optString("AppID");
            if (command == QUERY_AFFICHE) {
                reply.put("CommandID", command | 0x8000).put("RetCode", 0)
                        .put("Body", new JSONObject().put("AfficheInfo", notices.getOrDefault(appId, "")));
            } else if (command != QUERY_APP_VERSION) {
                reply.put("CommandID", 32768).put("RetCode", 1).put("ErrorMsg", "unknown command");
            } else {
                String current = body == null ? "" : body.optString("AppVersion");
                String published = versions.get(appId);
                JSONObject answer = new JSONObject();
                if (published != null && newer(published, current)) {
                    answer.put("AppVersion", published).put("ApkSize", packages.get(appId).length)
                            .put("IfMust", 0)
                            .put("DLUrl", "http://" + HOST + ":" + PORT + "/apk/" + appId + ".apk");
                }
                reply.put("CommandID", command | 0x8000).put("RetCode", 0).put("Body", answer);
            }
            exchange.getResponseHeaders().set("Body-Sign", "");
            send(exchange, "application/json", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        } finally {
            exchange.close();
        }
    }

    private static void download(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().replaceFirst("^/apk/", "");
        byte[] apk = packages.get(name.replaceFirst("\\.apk$", ""));
        try {
            if (apk == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                send(exchange, "application/vnd.android.package-archive", apk);
            }
        } finally {
            exchange.close();
        }
    }

    /** Compares dotted versions number by number. */
    static boolean newer(String published, String current) {
        String[] p = published.split("\\.");
        String[] c = current.isEmpty() ? new String[0] : current.split("\\.");
        for (int i = 0; i < Math.max(p.length, c.length); i++) {
            int a = i < p.length ? Integer.parseInt(p[i]) : 0;
            int b = i < c.length ? Integer.parseInt(c[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return false;
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
