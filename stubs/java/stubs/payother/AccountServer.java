/*
 * Stand-in for the game account server that the openid dialogs post to (the *.xhtml?c=<command>
 * forms of IAccountManager), which can't be had here. Accounts live in memory: register, sign in
 * with a password or a stored token, bind a phone with a code, look up the bound phone and set a
 * new password with a code. No SMS is sent: each code is only kept here (and handed back where
 * the client expects it).
 */
package stubs.payother;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.server.StubServer;

public class AccountServer implements HttpHandler {
    public static final String HOST = "youxi.baidu.com";

    private static final class Account {
        int uid;
        String name;
        String pwd;
        String token;
        String mobile = "";
        String vcode;
    }

    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private int nextUid = 1000;
    private int nextCode = 1234;

    /** Starts serving the account server's host. */
    public static AccountServer start() throws IOException {
        AccountServer server = new AccountServer();
        StubServer.register(server, HOST);
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(readAll(exchange.getRequestBody()));
        String query = exchange.getRequestURI().getRawQuery();
        String command = query == null ? "" : parse(query).getOrDefault("c", "");
        JSONObject answer;
        try {
            synchronized (this) {
                answer = answer(command, form);
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        StubServer.send(exchange, 200, "application/json;charset=UTF-8",
                answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private JSONObject answer(String command, Map<String, String> f) throws JSONException {
        Account a;
        switch (command) {
            case "userRegister":
                if (accounts.containsKey(f.get("userName"))) {
                    return error("106", "user name taken");
                }
                if (!f.get("userPwd").equals(f.get("userConfirmPwd"))) {
                    return error("108", "passwords differ");
                }
                a = new Account();
                a.uid = nextUid++;
                a.name = f.get("userName");
                a.pwd = f.get("userPwd");
                accounts.put(a.name, a);
                return signedIn(a);
            case "clientUserLogin":
                a = "1".equals(f.get("isPhone")) ? byMobile(f.get("userName")) : accounts.get(f.get("userName"));
                if (a == null || !a.pwd.equals(f.get("userPwd"))) {
                    return error("16", "wrong user name or password");
                }
                return signedIn(a);
            case "refreshUserStatus":
                a = byToken(f.get("accessToken"));
                return a == null ? error("5", "token not valid") : signedIn(a);
            case "sendVcodeToPhone":
                a = byToken(f.get("accessToken"));
                if (a == null) {
                    return error("5", "token not valid");
                }
                if (byMobile(f.get("mobile")) != null) {
                    return error("116", "phone already bound");
                }
                a.vcode = String.valueOf(nextCode++);
                return ok(a).put("mobile", f.get("mobile"));
            case "checkPhoneVcode":
                a = byToken(f.get("accessToken"));
                if (a == null) {
                    return error("5", "token not valid");
                }
                if (a.vcode == null || !a.vcode.equals(f.get("vcode"))) {
                    return error("22", "wrong code");
                }
                a.vcode = null;
                a.mobile = f.get("moblie");
                return ok(a).put("mobile", a.mobile);
            case "getUserInfoByUserName":
                a = accounts.get(f.get("userName"));
                return a == null ? error("10", "no such user") : ok(a).put("mobile", a.mobile);
            case "retrieveUserPwd":
                a = accounts.get(f.get("userName"));
                if (a == null) {
                    return error("10", "no such user");
                }
                if (a.mobile.isEmpty()) {
                    return error("21", "no phone bound");
                }
                a.vcode = String.valueOf(nextCode++);
                return ok(a).put("mobile", a.mobile).put("vcode", a.vcode);
            case "confirmSetUserPwd":
                a = accounts.get(f.get("userName"));
                if (a == null) {
                    return error("10", "no such user");
                }
                if (a.vcode == null || !a.vcode.equals(f.get("vcode"))) {
                    return error("22", "wrong code");
                }
                a.vcode = null;
                a.pwd = f.get("newPwd");
                return ok(a);
            default:
                return error("2", "unknown command " + command);
        }
    }

    private Account byToken(String token) {
        for (Account a : accounts.values()) {
            if (a.token != null && a.token.equals(token)) {
                return a;
            }
        }
        return null;
    }

    private Account byMobile(String mobile) {
        for (Account a : accounts.values()) {
            if (!a.mobile.isEmpty() && a.mobile.equals(mobile)) {
                return a;
            }
        }
        return null;
    }

    private static JSONObject ok(Account a) throws JSONException {
        return new JSONObject().put("uid", a.uid);
    }

    private static JSONObject signedIn(Account a) throws JSONException {
        a.token = UUID.randomUUID().toString();
        return ok(a).put("user_name", a.name).put("access_token", a.token);
    }

    private static JSONObject error(String code, String msg) throws JSONException {
        return new JSONObject().put("error_code", code).put("error_msg", msg);
    }

    private static String readAll(InputStream in) throws IOException {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    private static Map<String, String> parse(String form) {
        Map<String, String> map = new HashMap<>();
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }
}
