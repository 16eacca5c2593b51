package stubs.account;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.json.JSONObject;

import stubs.server.StubServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the account kit's sign-in server, usermgr.example (the real one can't be had here).
 * It keeps accounts, sessions, app authorizations, auth codes and tokens in memory, and answers:
 * the kit's XML requests (POST /UserManage/usermgrnewprofilter/, Base64 of gzipped XML in the user
 * manager's envelope, named by the header's ProtocolCode), and the REST calls (JSON replies with
 * "error"): /UserManage/get_user_info, /UserManage/get_contactinfo, /api/m/user/*, /api/m/score/*.
 * It serves HTTP on the shared StubServer and HTTPS on port 443 of the same address, with the
 * certificate in stubs.p12 (every name in stubs/hosts), which start() makes the JVM trust.
 */
public final class AccountServer implements HttpHandler {

    public static final String HOST = "usermgr.example";
    private static final String STORE_PASSWORD = "stubpass";

    private static AccountServer instance;
    private static HttpsServer httpsServer;

    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Boolean> authorized = new ConcurrentHashMap<>();
    private final Map<String, Grant> authCodes = new ConcurrentHashMap<>();
    private final Map<String, Grant> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, Grant> refreshTokens = new ConcurrentHashMap<>();
    private volatile long tokenLifetimeMillis = 7200000L;
    private int nextUid = 10001;

    private static final class User {
        String uid, account, passwordMd5, nickname, mobile, email, headIconUrl;
        int totalScore, exchangedScore;
    }

    private static final class Grant {
        final String uid, appId;
        final long expireAt;

        Grant(String uid, String appId, long expireAt) {
            this.uid = uid;
            this.appId = appId;
            this.expireAt = expireAt;
        }
    }

    private AccountServer() {
    }

    /** Starts the stand-in (HTTP and HTTPS) with no accounts, and makes this JVM trust its certificate. */
    public static synchronized AccountServer start() throws IOException {
        instance = new AccountServer();
        StubServer.register(instance, HOST);
        if (httpsServer == null) {
            File store = new File("stubs/java/stubs/account/stubs.p12");
            System.setProperty("javax.net.ssl.trustStore", store.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(in, STORE_PASSWORD.toCharArray());
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(keyStore, STORE_PASSWORD.toCharArray());
                SSLContext ssl = SSLContext.getInstance("TLS");
                ssl.init(kmf.getKeyManagers(), null, null);
                httpsServer = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 50);
                httpsServer.setHttpsConfigurator(new HttpsConfigurator(ssl));
            } catch (Exception e) {
                throw new IOException("https stand-in failed to start", e);
            }
            httpsServer.createContext("/", exchange -> {
                try {
                    instance.handle(exchange);
                } finally {
                    exchange.close();
                }
            });
            httpsServer.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "account-stub-https");
                t.setDaemon(true);
                return t;
            }));
            httpsServer.start();
        }
        return instance;
    }

    /** Opens an account with a (plain) password; returns its user id. */
    public synchronized String addUser(String account, String password, String nickname, String mobile) {
        User user = new User();
        user.uid = String.valueOf(nextUid++);
        user.account = account;
        user.passwordMd5 = DigestUtils.md5Hex(password);
        user.nickname = nickname;
        user.mobile = mobile;
        users.put(user.uid, user);
        return user.uid;
    }

    /** How long the access tokens given from now on stay valid. */
    public void setTokenLifetime(long millis) {
        tokenLifetimeMillis = millis;
    }

    private User byAccount(String account) {
        for (User user : users.values()) {
            if (account != null && (account.equals(user.account) || account.equals(user.mobile))) {
                return user;
            }
        }
        return null;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        Map<String, String> params = form(exchange.getRequestURI().getRawQuery());
        params.putAll(form(new String(body, StandardCharsets.UTF_8)));
        if (path.startsWith("/UserManage/usermgrnewprofilter")) {
            String reply = protocol(new String(ungzip(Base64.decodeBase64(body)), StandardCharsets.UTF_8));
            StubServer.send(exchange, 200, "application/octet-stream", Base64.encodeBase64(gzip(reply.getBytes(StandardCharsets.UTF_8))));
        } else if (path.startsWith("/UserManage/") || path.startsWith("/api/m/")) {
            StubServer.send(exchange, 200, "application/json", rest(path, params).toString().getBytes(StandardCharsets.UTF_8));
        } else {
            StubServer.send(exchange, 404, "text/plain", new byte[0]);
        }
    }

    // ---- the XML protocol ----

    private static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&") : null;
    }

    private static String escape(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** The reply envelope: RtnCode and the given name, value pairs in the Body. */
    private static String reply(String code, int rtnCode, String... fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Message>\n<Header>\n<PacketType>response</PacketType>\n<ProtocolCode>")
                .append(code).append("</ProtocolCode>\n</Header>\n<Body>\n<RtnCode>").append(rtnCode).append("</RtnCode>\n");
        for (int i = 0; i + 1 < fields.length; i += 2) {
            if (fields[i + 1] != null) {
                xml.append('<').append(fields[i]).append('>').append(escape(fields[i + 1])).append("</").append(fields[i]).append(">\n");
            }
        }
        return xml.append("</Body>\n</Message>\n").toString();
    }

    private synchronized String protocol(String xml) {
        String code = field(xml, "ProtocolCode");
        String uid = field(xml, "UserID");
        String appId = field(xml, "AppID");
        User user = uid == null ? null : users.get(uid);
        boolean session = user != null && uid.equals(sessions.get(String.valueOf(field(xml, "Session"))));
        switch (String.valueOf(code)) {
        case "Login": {
            User u = byAccount(field(xml, "UserName"));
            if (u == null) {
                return reply(code, 1102);
            }
            if (!u.passwordMd5.equalsIgnoreCase(String.valueOf(field(xml, "Password")))) {
                return reply(code, 1103);
            }
            String sid = UUID.randomUUID().toString();
            sessions.put(sid, u.uid);
            return reply(code, 0, "UserID", u.uid, "Session", sid);
        }
        case "LightRegister": {
            String password = UUID.randomUUID().toString().substring(0, 8);
            String account = "CT" + nextUid;
            addUser(account, password, account, null);
            return reply(code, 0, "NickName", account, "Password", password);
        }
        case "Register": {
            String account = field(xml, "UserName");
            if (account == null || byAccount(account) != null) {
                return reply(code, 1104);
            }
            String newUid = addUser(account, "", account, null);
            users.get(newUid).passwordMd5 = field(xml, "Password");
            return reply(code, 0, "UserID", newUid);
        }
        case "Logout":
            sessions.remove(String.valueOf(field(xml, "Session")));
            return reply(code, 0);
        case "CheckAuth":
            if (user == null) {
                return reply(code, 1102);
            }
            return reply(code, authorized.containsKey(uid + "/" + appId) ? 0 : 2034);
        case "GetAppInfo":
            return appId == null ? reply(code, 2009)
                    : reply(code, 0, "Appname", appId, "Appheadimage", "", "Scopecode", "basic", "Authorize", "1");
        case "RequestToken": {
            if (!session) {
                return reply(code, 1163);
            }
            authorized.put(uid + "/" + appId, Boolean.TRUE);
            String authCode = UUID.randomUUID().toString();
            authCodes.put(authCode, new Grant(uid, appId, 0));
            return reply(code, 0, "Authcode", authCode);
        }
        case "AccessToken": {
            Grant grant = authCodes.remove(String.valueOf(field(xml, "Authcode")));
            if (!session || grant == null || !grant.uid.equals(uid) || !grant.appId.equals(appId)) {
                return reply(code, 1163);
            }
            return tokens(code, uid, appId);
        }
        case "RequestTokenDirectly":
            if (!session) {
                return reply(code, 1163);
            }
            authorized.put(uid + "/" + appId, Boolean.TRUE);
            return tokens(code, uid, appId);
        case "ValidateToken": {
            Grant grant = accessTokens.get(String.valueOf(field(xml, "AccessToken")));
            boolean valid = grant != null && grant.appId.equals(appId) && grant.uid.equals(field(xml, "OpenID"))
                    && grant.expireAt > System.currentTimeMillis();
            return reply(code, valid ? 0 : 1147);
        }
        case "RefreshToken": {
            Grant grant = refreshTokens.remove(String.valueOf(field(xml, "RefreshToken")));
            if (grant == null || !grant.appId.equals(appId)) {
                return reply(code, 1147);
            }
            return tokens(code, grant.uid, appId);
        }
        case "GetUserInfo":
            if (user == null) {
                return reply(code, 1102);
            }
            return reply(code, 0, "UserName", user.account, "NickName", user.nickname, "IconUrl", user.headIconUrl,
                    "BindPhoneNum", user.mobile, "BindEmail", user.email);
        case "ChangePassword":
            if (!session) {
                return reply(code, 1163);
            }
            if (!user.passwordMd5.equalsIgnoreCase(String.valueOf(field(xml, "OldPassword")))) {
                return reply(code, 1103);
            }
            user.passwordMd5 = field(xml, "NewPassword");
            return reply(code, 0);
        default:
            return reply(code, 4011);
        }
    }

    private String tokens(String code, String uid, String appId) {
        String accessToken = UUID.randomUUID().toString();
        String refreshToken = UUID.randomUUID().toString();
        long lifetime = tokenLifetimeMillis;
        accessTokens.put(accessToken, new Grant(uid, appId, System.currentTimeMillis() + lifetime));
        refreshTokens.put(refreshToken, new Grant(uid, appId, 0));
        return reply(code, 0, "AccessToken", accessToken, "RefreshToken", refreshToken, "Expiresin", String.valueOf(lifetime),
                "OwnId", uid);
    }

    // ---- the REST calls ----

    private synchronized JSONObject rest(String path, Map<String, String> params) {
        JSONObject json = new JSONObject();
        try {
            if (path.endsWith("/get_exchange_rate")) {
                return json.put("error", "0").put("exchange_rate", "100");
            }
            Grant grant = accessTokens.get(String.valueOf(params.get("access_token")));
            if (grant == null || !grant.uid.equals(params.get("openid")) || grant.expireAt <= System.currentTimeMillis()) {
                return json.put("error", "1147").put("error_description", "invalid or expired access token");
            }
            User user = users.get(grant.uid);
            if (path.endsWith("_user_info")) {
                json.put("headIconUrl", user.headIconUrl == null ? JSONObject.NULL : user.headIconUrl)
                        .put("nickname", user.nickname).put("mobile", user.mobile).put("username", user.account);
            } else if (path.endsWith("/get_contactinfo")) {
                json.put("mobile", user.mobile).put("email", user.email);
            } else if (path.endsWith("/get_total_score")) {
                json.put("total_score", String.valueOf(user.totalScore));
            } else if (path.endsWith("/get_detail_score_info")) {
                json.put("total_score", String.valueOf(user.totalScore)).put("exchanged_score", String.valueOf(user.exchangedScore))
                        .put("exchangable_score", String.valueOf(user.totalScore - user.exchangedScore));
            } else {
                return json.put("error", "4011");
            }
            return json.put("error", "0");
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- encodings ----

    private static Map<String, String> form(String text) {
        Map<String, String> map = new HashMap<>();
        if (text == null || text.isEmpty() || !text.contains("=")) {
            return map;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(data);
        }
        return out.toByteArray();
    }

    private static byte[] ungzip(byte[] data) throws IOException {
        try (GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return gz.readAllBytes();
        }
    }
}
