package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in host for the servers the app talks to, which can't be had here: one HTTP server on port 80 of
 * the address that the server names resolve to (stubs/hosts, given as -Djdk.net.hosts.file), handing each
 * request to the stand-in registered for its Host header. Each part registers its own stand-in.
 */
public final class StubServer {
    private static final Map<String, HttpHandler> HANDLERS = new ConcurrentHashMap<>();
    private static HttpServer server;

    private StubServer() {
    }

    /** Serves requests for these host names with the handler, and starts the server if it is not running. */
    public static synchronized void register(HttpHandler handler, String... hosts) throws IOException {
        for (String host : hosts) {
            HANDLERS.put(host.toLowerCase(), handler);
        }
        if (server == null) {
            InetAddress address = InetAddress.getByName(hosts[0]);
            server = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("stubs.port", 80)), 50);
            server.createContext("/", StubServer::dispatch);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
    }

    /**
     * Stops the server and forgets every stand-in. The second of grace lets the server close a connection it
     * accepted as it was stopped: with none, such a connection stays open unanswered, and a client that reads
     * without a timeout (the app's statistics post) blocks the AsyncTask queue behind it for good.
     */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(1);
            server = null;
        }
        HANDLERS.clear();
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
        HttpHandler handler = HANDLERS.get(host);
        try {
            if (handler == null) {
                send(exchange, 404, "text/plain", ("no stand-in for " + host).getBytes(StandardCharsets.UTF_8));
            } else {
                handler.handle(exchange);
            }
        } finally {
            exchange.close();
        }
    }

    /** Writes a whole reply. */
    public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
