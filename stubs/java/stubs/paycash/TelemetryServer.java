package stubs.paycash;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StubServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the pay SDK's telemetry collectors (http://collector.example:8880/useractive and
 * http://statistics.example:8880/useractive), servers that can't be had here: it keeps every record that is
 * posted to it (a JSON object, gzipped when the request says Content-Encoding gzip) with the name it was sent to,
 * and answers 200. The SDK posts to port 8880, which the shared StubServer (port 80) does not serve, so start()
 * opens that port on the address the collector names resolve to.
 */
public final class TelemetryServer implements HttpHandler {
    public static final String HOST = "collector.example";
    public static final int PORT = 8880;

    /** A record as it arrived: the host it was sent to, its path and the JSON object. */
    public record Received(String host, String path, JSONObject body) {
    }

    private static final List<Received> RECEIVED = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 10);
            server.createContext("/", new TelemetryServer());
            server.start();
        }
    }

    /** Stops the listener and forgets what it kept. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(1); // a second to close what it accepted (StubServer.stop)
            server = null;
        }
        RECEIVED.clear();
    }

    /** What has arrived so far, oldest first. */
    public static List<Received> received() {
        return new ArrayList<>(RECEIVED);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            InputStream in = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                in = new GZIPInputStream(in);
            }
            JSONObject body = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
            RECEIVED.add(new Received(host, exchange.getRequestURI().getPath(), body));
            StubServer.send(exchange, 200, "text/plain", new byte[0]);
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }
}
