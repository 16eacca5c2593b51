/*
 * Sends one POST to the pay server's base url followed by the module name. It uses 30-second
 * connect and read timeouts, an octet-stream content type and the caller's headers, and sends the
 * body as UTF-8 bytes. It reads the whole reply into memory and pairs it with the value of the
 * signature header.
 */
package com.zenlalio.android.coolplus.mpay.message;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;
import java.util.Map;

/** Posts a JSON message to a module of the pay server. */
public class HttpConnectWrapper {
    private static final String URL = "http://pay.example:8888/";

    /**
     * Returns the answer with its Body-Sign, or null when the server can't be reached or does not
     * answer 200.
     */
    public HttpPkg httpPost(String module, String body, Hashtable<String, String> headers,
            int commandId) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(URL + module).openConnection();
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // Caller headers are set after Content-Type, so a header with the same name replaces
            // it.
            for (Map.Entry<String, String> header : headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            byte[] data = body.getBytes("UTF-8");
            OutputStream os = conn.getOutputStream();
            os.write(data);
            os.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // The reply is decoded as UTF-8 whatever charset the server declares. A missing
            // signature header arrives as null, which HttpPkg turns into "".
            return new HttpPkg(conn.getHeaderField(YeepayManager.PROPERTYKEY), out.toString("UTF-8"));
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
