/*
 * A caller adds parameters, runs execute, then reads the outcome. execute form-encodes the
 * parameters and passes them to HTTPTransporter: in the URL for GET, or as the body otherwise. A
 * listener then stores the transport code and the parsed JSON reply, which the getters read.
 */
package com.zalrelor.uac.android.common.ws;

import android.os.Bundle;

import com.zalrelor.uac.android.common.util.LOG;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One REST call on the account server: form parameters out, a JSON object back. The call failed
 * when the transport did, or when the reply's "error" is not 0.
 */
public class HTTPAgent {

  private static final String TAG = "HTTPAgent";

  private String method;
  private String url;
  private Map<String, String> params = new LinkedHashMap<String, String>();

  /**
   * Stays -1 until the listener runs. 0 means success and 3004 a local encoding or parse failure;
   * any other value comes from the transport or from the reply's "error".
   */
  private int rcode = -1;
  private JSONObject reply = null;

  public HTTPAgent(String method, String url) {
    this.method = method;
    this.url = url;
  }

  public HTTPAgent param(String key, Object value) {
    // Null values are dropped, so optional parameters are simply left out. A repeated key keeps
    // its first position but takes the last value.
    if (value != null) {
      params.put(key, String.valueOf(value));
    }
    return this;
  }

  public void execute() {
    StringBuilder query = new StringBuilder();
    try {
      for (Map.Entry<String, String> entry : params.entrySet()) {
        // Keys and values are URL-encoded and joined as a=1&b=2, in the order they were added.
        query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
            .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
      }
    } catch (java.io.UnsupportedEncodingException e) {
      rcode = 3004;
      return;
    }
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Encoding", "text/plain");
    HTTPTransporter.OnRequestListener listener = new HTTPTransporter.OnRequestListener() {
      @Override
      public void onRequest(int code, byte[] body) {
        rcode = code;
        if (code == 0) {
          try {
            reply = new JSONObject(new String(body, "UTF-8"));
            // For example, {"error":"0"} gives 0 and ok() true, while {"error":"1001"} gives 1001.
            // A reply without "error" counts as success. A non-numeric error or bad JSON ends in
            // the catch as 3004.
            rcode = reply.has("error") ? Integer.parseInt(reply.getString("error")) : 0;
          } catch (Exception e) {
            LOG.e(TAG, "[url:" + url + "] parse reply failed(Exception)", e);
            rcode = 3004;
          }
        }
      }
    };
    HTTPTransporter transporter = HTTPTransporter.createTransporter();
    if ("GET".equals(method)) {
      transporter.get(url + (query.length() > 0 ? "?" + query : ""), headers, listener);
    } else {
      headers.put("Content-Type", "application/x-www-form-urlencoded");
      transporter.post(url, headers, query.toString().getBytes(), listener);
    }
  }

  public boolean ok() {
    return rcode == 0;
  }

  public int getRcode() {
    return rcode;
  }

  public String getString(String key) {
    // Gives null for a missing key, a JSON null, or no reply at all; a number comes back as its
    // text.
    return reply == null || reply.isNull(key) ? null : reply.optString(key, null);
  }

  public int getInt(String key) {
    return Integer.parseInt(getString(key));
  }

  /**
   * The reply's values, as strings.
   */
  public Bundle getBundle() {
    return reply == null ? null : toBundle(reply);
  }

  /**
   * The reply's list of records, one Bundle each.
   */
  public List<Bundle> getBundles() {
    List<Bundle> bundles = new ArrayList<Bundle>();
    JSONArray records = reply == null ? null : reply.optJSONArray("records");
    // Entries of "records" that are not JSON objects are skipped. With no reply or no array, the
    // list is empty, not null.
    for (int i = 0; records != null && i < records.length(); i++) {
      JSONObject record = records.optJSONObject(i);
      if (record != null) {
        bundles.add(toBundle(record));
      }
    }
    return bundles;
  }

  private static Bundle toBundle(JSONObject object) {
    Bundle bundle = new Bundle();
    for (Iterator<String> keys = object.keys(); keys.hasNext();) {
      String key = keys.next();
      // Each value is kept as text, so numbers and nested objects or arrays become their JSON
      // strings.
      bundle.putString(key, object.isNull(key) ? null : object.optString(key));
    }
    return bundle;
  }
}
