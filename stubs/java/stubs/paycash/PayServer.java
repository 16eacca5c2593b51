package stubs.paycash;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StubServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the cashier's pay server (http://pay.example:8888/{passport,account,charge}), a billing service
 * that can't be had here. Every billing request, whatever its command, is answered with the protocol's unsigned
 * error envelope (CommandID 32768) and RetCode 1: nothing is ever paid. Only the channel id record (0x113) is
 * answered with the channel the terminal's app was given. The cashier posts to port 8888, which the
 * shared StubServer (port 80) does not serve, so start() opens that port on the address pay.example resolves to.
 */
public final class PayServer implements HttpHandler {
    public static final String HOST = "pay.example";
    public static final int PORT = 8888;
    public static final int RETCODE_UNPAID = 1;
    /** the channel id record (0x113), which is not billing and is answered */
    static final int RECORD_ACID = 0x113;

    private static HttpServer server;

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), PORT), 10);
            server.createContext("/", new PayServer());
            server.start();
        }
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(1); // a second to close what it accepted (StubServer.stop)
            server = null;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            JSONObject reply = new JSONObject();
            reply.put("MsgID", request.optInt("MsgID"));
            if (request.optInt("CommandID") == RECORD_ACID) {
                // the channel of the terminal's app: the one its package carries, else the general one
                JSONObject body = request.optJSONObject("Body");
                String acid = body == null ? "" : body.optString("ACID");
                reply.put("CommandID", RECORD_ACID | 0x8000);
                reply.put("RetCode", 0);
                reply.put("Body", new JSONObject().put("ACID", acid.isEmpty() ? "general" : acid));
                // signed as a request made without a session key: the MD5 of the body
                exchange.getResponseHeaders().set("Body-Sign", DigestUtils.md5Hex(reply.toString()));
            } else {
                reply.put("CommandID", 32768);
                reply.put("RetCode", RETCODE_UNPAID);
                reply.put("ErrorMsg", "未支付：支付服务在此不可用");
            }
            StubServer.send(exchange, 200, "application/octet-stream", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            StubServer.send(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0;) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
