/*
 * Sends a request body by HTTP POST and wraps the reply, together with its Body-Sign header, in an
 * HttpPkg. httpPost picks the transport. Over Wi-Fi, or when no proxy is set, it opens an
 * HttpURLConnection through getConnection and reads it with getHttpContent and getStreamString.
 * Behind a system proxy (isWap) it posts through HttpClient in postByHttpClient. Both paths keep
 * their connection or response in instance fields, which httpPost reads back for the signature and
 * getContentLength and getContentType read later, so all calls on one instance share that state.
 */
package com.zenlalio.android.coolplus.pay.mobile.iapppaysecservice.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.zenlalio.android.coolplus.openid.utils.LogUtil;
import com.zenlalio.android.coolplus.pay.mobile.message.respones.BaseResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class HttpConnectWrapper {
	private static final String TAG = "HttpConnectWrapper";
	private static final String URL="http://pay.example:8888/";
	private Context mContext;
	private HttpURLConnection httpConn = null;
	private InputStream responseStream = null;
	private HttpPkg mHttpPkg = null;
	private HttpClient httpClient = null;
	private HttpPost httpPost = null;
	private HttpResponse httpResponse = null;

	public HttpConnectWrapper(Context context) {
		mContext = context;
	}

	/**
	 * Builds and sends a POST; the returned connection has its body written but no response read
	 * yet.
	 */
	private HttpURLConnection getConnection(String method,
			Hashtable<String, String> header, byte[] body,
			String... strUrlAdr) {
		HttpURLConnection httpConnection = null;
		OutputStream os = null;

		String strUrl;
		// The method name "openid" selects a separate fixed endpoint; any other name is appended
		// to the base URL, and a URL passed as the varargs argument overrides both.
		if (method.equals("openid")) {
			strUrl = "http://openid.example:5083/openid/";
		} else {
			strUrl = URL+method;
		}
		if(strUrlAdr!=null&&strUrlAdr.length>0){
			strUrl=strUrlAdr[0];
		}

		try {
		    if(isWap()){
		    	 Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(android.net.Proxy.getDefaultHost()  ,android.net.Proxy.getDefaultPort()));  
				 String url1 = strUrl;                                                         
				 httpConnection = (HttpURLConnection)new URL(url1).openConnection(proxy);
		    } else {
		    	httpConnection = (HttpURLConnection) new URL(strUrl).openConnection();
		    }
			httpConnection.setDoOutput(true);
			httpConnection.setRequestMethod("POST");
			httpConnection.setRequestProperty("Content-Type",
					"application/octet-stream");
			// Connect and read timeouts are 30000 ms each, 30 seconds.
			httpConnection.setConnectTimeout(30000);
			httpConnection.setReadTimeout(30000);
			if (header != null) {
				Enumeration<String> it = header.keys();
				while (it.hasMoreElements()) {
					String key = it.nextElement();
					// Every table entry's value is sent under the Body-Sign header name, whatever
					// its key.
					httpConnection.setRequestProperty("Body-Sign",
							header.get(key));
				}
			}
			if (body != null) {
				httpConnection
						.setRequestProperty("Content-Length", Integer.toString(body.length));
				os = httpConnection.getOutputStream();
				// Writing the body sends the request; the finally block then closes the output
				// stream.
				os.write(body, 0, body.length);
			}
		} catch (Exception e) {
		}finally{
			if (os != null) {
				try {
				    os.close();
				} catch (IOException e) {
				}
				os = null;
			}
				
		}
		return httpConnection;
	}

	public static String getStreamString(InputStream tInputStream) {
		try {
			if (tInputStream != null) {
				BufferedReader tBufferedReader = new BufferedReader(
						new InputStreamReader(tInputStream));
				StringBuffer tStringBuffer = new StringBuffer();
				String sTempOneLine = new String("");
				// readLine strips line breaks, so a reply of "a", newline, "b" comes back as "ab".
				// The reader uses the platform default charset.
				while ((sTempOneLine = tBufferedReader.readLine()) != null) {
					tStringBuffer.append(sTempOneLine);
				}
				return tStringBuffer.toString();
			}
		} catch (Exception e) {
		}
		// Also returned for a null stream or a read error.
		return null;
	}

	

	/**
	 * True only when the active network is not Wi-Fi and the system reports a default proxy host;
	 * with no active network, only the proxy check decides.
	 */
	private boolean isWap() {
		boolean iswap=false;
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni=cm.getActiveNetworkInfo();
        //wifi状态,直接连接方式发送
        if(ni!=null&&ni.getType()==ConnectivityManager.TYPE_WIFI){
        	iswap=false;
        }
        else if(android.net.Proxy.getDefaultHost() != null){
        	iswap=true;
        }
        return iswap;
	}
	
	/**
	 * Returns the reply body for status 200 and null for any other status; failures are rethrown
	 * unchecked. The response stays in httpResponse so httpPost can read its Body-Sign header.
	 */
	private String postByHttpClient(String strUrl,String body,Hashtable<String, String> header){
		  httpPost = new HttpPost(strUrl);
		  String strResult = null;
		  HttpParams mHttpParameters = new BasicHttpParams();
		  mHttpParameters.setParameter("charset", "UTF-8");
		  HttpConnectionParams.setConnectionTimeout(mHttpParameters, 30000);
		  HttpConnectionParams.setSoTimeout(mHttpParameters, 30000);
          httpClient =new DefaultHttpClient(mHttpParameters);
          
	      try {
	    	httpPost.addHeader("Content-Type","application/json");
		    httpPost.addHeader("charset","UTF-8");
		    httpPost.setEntity(new StringEntity(body.toString()    , "UTF-8"));
		    if (header != null) {
				Enumeration<String> it = header.keys();
				while (it.hasMoreElements()) {
					String key = it.nextElement();
					String value = header.get(key);
					httpPost.setHeader("Body-Sign",value);//添加http头信息
				}
			}
  		  	httpResponse = httpClient.execute(httpPost);
  		  	int statuCode = httpResponse.getStatusLine().getStatusCode();
  		  	if(statuCode == HttpStatus.SC_OK){
	            strResult = EntityUtils.toString(httpResponse.getEntity());
            }
		  } catch (Exception e) {
		      throw new RuntimeException(e);
		  }
		return strResult;
	}
	public int getContentLength() {
		int length = 0;
		// Reads from the last HttpURLConnection; the result is 0 when there is none or the header
		// is absent or empty, and a non-numeric value throws NumberFormatException.
		if (httpConn != null) {
			String strLength = httpConn.getHeaderField("Content-Length");
			if (strLength != null && !"".equals(strLength)) {
				length = Integer.parseInt(strLength);
			}
		}
		return length;
	}

	public String getContentType() {
		String contenttype = null;
		if (httpConn != null) {
			contenttype = httpConn.getContentType();
		}
		return contenttype;
	}

	public InputStream getHttpContent(HttpURLConnection connection)
			throws IOException {
		try {
			int response = connection.getResponseCode();
			// Only 200 and 302 are accepted; any other code becomes an IOException that the caller
			// sees.
			if (response != HttpURLConnection.HTTP_OK
					&& response != HttpURLConnection.HTTP_MOVED_TEMP) {
				throw new IOException(
						"connecting to the server error occurs,response code = "
								+ response);
			}
			responseStream = connection.getInputStream();
		} catch (IOException e) {
			try {
				if (responseStream != null) {
					responseStream.close();
				}
				responseStream = null;
			} catch (Exception ex) {
			}
			throw e;
		}
		return responseStream;

	}

	/**
	 * 发送url消息
	 * 
	 * @param method
	 *            接口路径
	 * @param body
	 *            请求消息
	 * @param header
	 *            签名消息
	 * @return 失败 返回null
	 * @throws IOException
	 */
	public HttpPkg httpPost(String method, String body,
			Hashtable<String, String> header,int commonid) throws IOException {
		// Runs outside the try, so a base URL that fails the check throws IllegalArgumentException
		// to the caller instead of returning null.
		HttpUtil.isLegalHttpUrl(URL+method);
		try {
		    boolean iswap=isWap();
			// 打开连接，传送消息，并接收消息
			String content="";
			String strbodysign="";
			if(!iswap){
				try {
				    httpConn = getConnection(method, header, body.getBytes("UTF-8"));
	    			InputStream inputstream = getHttpContent(httpConn);
	    			if (httpConn == null)
	    				return null;
	    			content = getStreamString(inputstream);
				} catch (Exception e) {
					// On the direct path, any connection or read failure returns null at once.
					return null;
				}
    		} else {
    		    String strUrl;
                if (method.equals("openid")) {
                    strUrl = "http://openid.example:5083/openid/";
                    LogUtil.e("opneid url:"+strUrl);
                } else {
                    strUrl = URL+method;
                }
                content = postByHttpClient(strUrl,body,header);
    		}
			BaseResponse baseResponse=new BaseResponse();
			// The reply is parsed once just to read CommandID.
			baseResponse.parseJson(content);
			// 错误响应不带签名，直接返回
			if(baseResponse.CommandID==32768){
				HttpPkg errorPkg = new HttpPkg(content);
				errorPkg.setCommandID(32768);
				return errorPkg;
			}
			if(iswap){
				// Throws if the proxied reply has no Body-Sign header; a missing header on the
				// direct path gives null, and the HttpPkg constructor then throws. Both cases land
				// in the catch below.
				strbodysign=httpResponse.getHeaders("Body-Sign")[0].getValue();
			} else {
			    strbodysign=   httpConn.getHeaderField("Body-Sign");
			}
				
			mHttpPkg = new HttpPkg(strbodysign, content);
		} catch (Exception e1) {
			try {
				if (httpConn != null)
					httpConn.disconnect();
			} catch (Exception e) {
			} finally {
				if (httpConn != null)
					httpConn.disconnect();
				httpConn = null;
			}
		}
		// After a caught failure this is whatever mHttpPkg last held, null until some call has
		// reached the end of the try.
		return mHttpPkg;
	}
}
