/*
 * Sends a request to the account server and turns its JSON reply into one listener call. doRequest
 * URL-encodes the input Bundle, puts the query on the URL for GET or in a form body for any other
 * method, and hands the reply to a ReplyListener. request runs this on the calling thread and
 * requestAsync through Executor. ReplyListener reports a transport code, a non-zero "error" field
 * or a parse failure through onError, and otherwise passes the reply's fields to onResponse.
 */
package com.zalrelor.uac.android.api;

import android.content.Context;
import android.os.Bundle;

import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.ws.HTTPTransporter;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * REST calls on the account server (the host PhoneInfo asks too). The input goes as query
 * parameters for GET and as a form body otherwise; the reply is a JSON object, handed on as a
 * Bundle of its values. A non-zero "error" field in the reply is reported through onError.
 */
public class CoolRequest2 {

  private static final String TAG = "CoolRequest";

  public static final String BASE_URL = "https://usermgr.example";

  /**
   * Only returned by getToken; doRequest adds no token itself, so callers put it into the input
   * with appendToken.
   */
  private Token token = null;

  public CoolRequest2(Context context, Token token) {
    this.token = token;
  }

  public Token getToken() {
    return token;
  }

  /**
   * A null value leaves the key out of the input, so it is absent from the query rather than sent
   * empty.
   */
  public static void append(Bundle input, String key, String value) {
    if (value != null) {
      input.putString(key, value);
    }
  }

  /**
   * The token parameters as PhoneInfo sends them.
   */
  public static void appendToken(Bundle input, Token token) {
    if (token != null) {
      append(input, "openid", token.getOpenId());
      append(input, "appid", token.getAppId());
      append(input, "access_token", token.getAccessToken());
    }
  }

  /**
   * Runs the call on this thread; the listener has been called when it returns. Returns 0.
   */
  public int request(String method, String url, Bundle input, Request.OnResponseListener listener) {
    doRequest(method, url, input, listener);
    return 0;
  }

  private void doRequest(String method, String url, Bundle input, Request.OnResponseListener listener) {
    // For input {name: "a b", id: "7"} this gives name=a+b&id=7; a null or empty Bundle gives "".
    String query = encode(input);
    HTTPTransporter transporter = HTTPTransporter.createTransporter();
    Map<String, String> headers = new HashMap<String, String>();
    headers.put("Accept-Encoding", "text/plain");
    ReplyListener reply = new ReplyListener(listener);
    if ("GET".equalsIgnoreCase(method)) {
      // The "?" is added only when there is a query, so a GET with no input goes to BASE_URL + url
      // as it is.
      transporter.get(BASE_URL + url + (query.length() > 0 ? "?" + query : ""), headers, reply);
    } else {
      headers.put("Content-Type", "application/x-www-form-urlencoded");
      transporter.post(BASE_URL + url, headers, query.getBytes(), reply);
    }
  }

  /**
   * Runs the call on Executor and returns 0 at once.
   */
  public int requestAsync(final String method, final String url, final Bundle input,
      final Request.OnResponseListener listener) {
    Executor.execute(new Executor.RunNoThrowable("[method:" + method + "][url:" + url + "] request") {
      @Override
      public void rundo() {
        doRequest(method, url, input, listener);
      }
    });
    return 0;
  }

  private static String encode(Bundle input) {
    StringBuilder query = new StringBuilder();
    if (input != null) {
      for (String key : input.keySet()) {
        Object value = input.get(key);
        if (value == null) {
          continue;
        }
        try {
          // The "&" goes before every pair but the first, and non-string values are sent as
          // String.valueOf renders them.
          query.append(query.length() > 0 ? "&" : "").append(URLEncoder.encode(key, "UTF-8")).append('=')
              .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
        } catch (java.io.UnsupportedEncodingException e) {
          throw new IllegalStateException(e);
        }
      }
    }
    return query.toString();
  }

  private static class ReplyListener implements HTTPTransporter.OnRequestListener {

    private Request.OnResponseListener listener = null;

    ReplyListener(Request.OnResponseListener listener) {
      this.listener = listener;
    }

    @Override
    public void onRequest(int code, byte[] body) {
      if (listener == null) {
        return;
      }
      // A non-zero transporter code is passed on as the error, with no message, and the body is
      // not read.
      if (code != 0) {
        listener.onError(new ErrInfo(code));
        return;
      }
      Bundle bundle = new Bundle();
      int error = 0;
      String message = null;
      try {
        // A null body, or text that is not a JSON object, throws here and ends in the catch as
        // error 3004.
        JSONObject object = new JSONObject(new String(body, "UTF-8"));
        for (Iterator<String> keys = object.keys(); keys.hasNext();) {
          String key = keys.next();
          // Every value is stored as a string: JSON null becomes a null entry, and numbers or
          // nested objects become their text.
          bundle.putString(key, object.isNull(key) ? null : object.getString(key));
        }
        if (object.has("error")) {
          // An "error" of "0" counts as success; a value that is not an integer throws
          // NumberFormatException and becomes 3004 with no message.
          error = Integer.parseInt(object.getString("error"));
          message = object.optString("error_description", null);
        }
      } catch (Exception e) {
        LOG.e(TAG, "[body:" + (body == null ? 0 : body.length) + "] parse reply failed(Exception)", e);
        error = 3004;
      }
      // On error the Bundle built so far is dropped, and only onError is called.
      if (error != 0) {
        listener.onError(new ErrInfo(error, message));
      } else {
        listener.onResponse(bundle);
      }
    }
  }
}
