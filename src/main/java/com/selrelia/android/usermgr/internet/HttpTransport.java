/*
 * Sends one message body to the server by HTTP POST and wraps the status and reply text in a
 * ResponseBodyBean. The caller sets a URL and body, then calls open, which runs postDataToServer.
 * That method checks connectivity, sets up HTTPS if needed, opens a proxy-aware connection through
 * getURLConnection, and looks inside the Base64-encoded, gzipped body to pick a timeout. Failures
 * inside the post become IOExceptions, which open catches, so it returns null instead of throwing.
 */
package com.selrelia.android.usermgr.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.code.GZipCompress;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

import org.apache.http.HttpHost;


public class HttpTransport implements Transport {

	/**
	 * These tags bracket the protocol code inside the decompressed body; postDataToServer slices
	 * between them with fixed offsets.
	 */
	public static final String PROTOCOL_CODE_START = "<ProtocolCode>";
	public static final String PROTOCOL_CODE_END = "</ProtocolCode>";
	public static final int INT3 = 3;
	public static final int INT9 = 9;

	private String mUrl = null;
	private Context mContext = null;
	@SuppressWarnings("unused")
	private String mDebugLabel;
	private String mMessageBody = null;

	/**
	 * Public and static, so one map is shared by every instance and by any class that reaches it.
	 */
	public static HashMap<Integer, Integer> sNetFrameworkErrorCode = new HashMap<Integer, Integer>();

	public HttpTransport(Context cxt, String debugLabel) {
		this.mContext = cxt;
		this.mDebugLabel = debugLabel;
	}

	/**
	 * Reverses the body encoding: Base64 text to bytes, then gunzip, then UTF-8 text. A
	 * decompression failure is printed and yields an empty string, which the caller treats as no
	 * protocol code, so the long timeout applies.
	 */
	@SuppressWarnings("deprecation")
	private String deCodeGzip(String str_msgbody) {
		byte[] gzip = null;
		try {
			gzip = Base64.decodeBase64(str_msgbody.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}

		String unGzip = "";
		try {
			unGzip = new String(GZipCompress.decompress(gzip), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return unGzip;
	}

	private HttpURLConnection getURLConnection(URL url) throws IOException {
		URL myurl = url;
		HttpURLConnection conn = null;

		ConnectivityManager conManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			conn = (HttpURLConnection) myurl.openConnection();
		} else {

			String strNetWorkType = networkInfo.getTypeName();
			HttpHost httpHost = null;
			// Mobile networks other than CTWAP go through the system's default proxy
			if (strNetWorkType.toUpperCase().contains("MOBILE")) {
				if (!"CTWAP".equalsIgnoreCase(networkInfo.getExtraInfo())) {
					if (Proxy.getDefaultHost() != null) {
						httpHost = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
					}
				}
			}

			if (httpHost != null) {

				// myurl keeps the original URL, so its host can still be read for the header after
				// url is replaced.
				StringBuilder uriString = new StringBuilder(httpHost.toURI());
				uriString.append(myurl.getFile());

				url = new URL(uriString.toString());
			}

			conn = (HttpURLConnection) url.openConnection();
			if (httpHost != null) {
				conn.setRequestProperty("X-Online-Host", myurl.getHost());
			}
		}
		return conn;
	}

	/**
	 * Resolves the host by DNS; if it cannot be resolved, falls back to the server URL from
	 * INetUserMgrImpl. A malformed URL is not caught and propagates.
	 */
	private String getValidAddress(String url) throws MalformedURLException {
		String result = url;
		try {
			URL url2 = new URL(url);
			InetAddress.getAllByName(url2.getHost());
		} catch (UnknownHostException e) {
			result = INetUserMgrImpl.SERVER_URL_KEY_WORD;
		}
		return result;
	}

	/**
	 * With no active network, getActiveNetworkInfo returns null and isAvailable throws; the catch
	 * turns that into false, so the post is refused.
	 */
	private boolean isConnection() {
		boolean netState = true;
		try {
			ConnectivityManager conMag = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = conMag.getActiveNetworkInfo();
			netState = networkInfo.isAvailable();
		} catch (Exception ex) {
			netState = false;
		}

		return netState;
	}

	private ResponseBodyBean postDataToServer(String msgbody) throws IOException {
		final String debugtag = "HttpTransport";
		if (!isConnection()) {
			LogUtils.e(debugtag, "post data error : net not connectiong");
			throw new IOException("post data error : net not connectiong");
		}

		ResponseBodyBean responseBodyBean = new ResponseBodyBean();

		URL urlserver = new URL(INetUserMgrImpl.SERVER_URL_KEY_WORD);
		// HTTPS setup runs before the connection is opened, so it applies to this request.
		if (urlserver.getProtocol().equalsIgnoreCase("https")) {
			new UserMgrSSLContext().initHttps();
		}

		HttpURLConnection con = getURLConnection(urlserver);
		con.setDoInput(true);
		con.setDoOutput(true);
		// The body is decoded only to read its protocol code; the original encoded body is what
		// gets sent.
		String lzipMsgbody = deCodeGzip(msgbody);
		String protocolCode = "";
		if (!TextUtils.isEmpty(lzipMsgbody)) {

			// Assumes both tags are present; the slice starts 9 characters after the opening tag
			// and ends 3 before the closing one. Example: the opening tag at index 0 (14 chars)
			// gives start 23; the closing tag at index 30 gives end 27, a 4-character code.
			protocolCode = lzipMsgbody.substring(lzipMsgbody.indexOf(PROTOCOL_CODE_START)
					+ PROTOCOL_CODE_START.length() + 9, lzipMsgbody.indexOf(PROTOCOL_CODE_END) - INT3);

			LogUtils.i("thz", "pro   code : "+protocolCode);
			
		}
		// Only the code "0605" gets 8-second connect and read timeouts; every other code, an empty
		// one included, gets 30 seconds.
		if (!TextUtils.isEmpty(protocolCode) && "0605".equals(protocolCode)) {
			con.setConnectTimeout(8 * 1000);
			con.setReadTimeout(8 * 1000);
		} else {
			con.setConnectTimeout(30 * 1000);
			con.setReadTimeout(30 * 1000);

		}
		con.setUseCaches(false);
		con.setRequestMethod("POST");
		// Content-length is the UTF-8 byte count, not the character count, so it matches the bytes
		// written.
		byte[] bypes = msgbody.getBytes("UTF-8");
		con.setRequestProperty("Content-length", "" + bypes.length);
		con.setRequestProperty("Content-Type", "application/octet-stream");
		con.setRequestProperty("Connection", "Keep-Alive");
		con.setRequestProperty("Charset", "UTF-8");

		OutputStream outputStream = con.getOutputStream();

		outputStream.write(bypes);
		outputStream.close();

		// getResponseCode blocks until the reply headers arrive, within the read timeout set
		// above.
		int code = con.getResponseCode();
		responseBodyBean.setErrCode(code);
		if (HttpURLConnection.HTTP_OK == code) {
			// Status 200 is recorded as 0, the success value HttpRequest checks for.
			responseBodyBean.setErrCode(0);
			StringBuffer buffer = new StringBuffer();
			BufferedReader in = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			String temp;
			while ((temp = in.readLine()) != null) {
				// Appending "" adds nothing, so the lines are joined without separators and the
				// line breaks in the reply are dropped.
				buffer.append(temp).append("");
			}
			in.close();
			responseBodyBean.setMsgBody(buffer.toString());
			con.disconnect();

		} else if (HttpURLConnection.HTTP_CLIENT_TIMEOUT == code) {
			// A 408 keeps its code and a null body, which HttpRequest turns into a
			// UserMgrException of type 408.
			responseBodyBean.setErrCode(code);
		} else {
			// Any other status becomes an IOException, which open catches, so the caller sees a
			// null result.
			con.disconnect();
			LogUtils.e(debugtag, "post data error : " + code);
			throw new IOException("post data error : " + code);
		}

		return responseBodyBean;
	}

	@Override
	public void setUrl(String mUrl) {
		this.mUrl = mUrl;
	}

	@Override
	public void setMessageBody(Object msgBody) {
		this.mMessageBody = (String) msgBody;
	}

	/**
	 * Posts only when both a URL and a context are set; in that case, or when the post throws
	 * IOException, the result is null.
	 */
	@Override
	public ResponseBodyBean open() throws UserMgrException {
		ResponseBodyBean mResponseMsgBody = null;
		if (mUrl != null && mContext != null) {
			try {
				mResponseMsgBody = postDataToServer(mMessageBody);
			} catch (IOException e) {
			}
		}
		return mResponseMsgBody;
	}
}
