/*
 * Sends an account request as a UTF-8 URL-encoded form POST through Apache HttpClient and returns
 * the answer's body as text. Each call makes its own client and shuts it down when done.
 */
package com.zenlalio.android.coolplus.openid.http;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/** Posts a form to the account server. */
public class HttpWrapper {
    /** Returns the answer's body, or null when the server does not answer 200. */
    public String postByHttpClient(String url, List<NameValuePair> params) throws IOException {
        HttpParams httpParams = new BasicHttpParams();
        // Both the connect and the read wait are capped at 30000 ms, so a stalled server ends in
        // an IOException instead of blocking the caller.
        HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
        HttpConnectionParams.setSoTimeout(httpParams, 30000);
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // Runs on every exit, including the null return and a thrown exception. By then the
            // body has already been read into a String.
            client.getConnectionManager().shutdown();
        }
    }
}
