/*
 * Sends HTTP GET and POST requests through shared Apache HttpClient instances and reports each
 * outcome to a caller-supplied listener. On every call, the APN manager decides the client: if it
 * returns an APN entry, a proxy-configured client cached under that APN name is used; otherwise
 * one shared direct client is used. The plain methods run on the caller's thread, and the Async
 * variants hand the same private do* method to the executor given at creation. Each do* method
 * calls its listener (when non-null) from a finally block, so it fires once per run. It passes 0
 * on success, 3002 for a non-2xx status, 3003 for a 2xx reply with no entity, and otherwise
 * whatever code was set when the failure happened.
 */
package com.zalrelor.uac.android.common.ws;

import android.os.Build;

import com.zalrelor.uac.android.common.util.ContextUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ZipUtils;
import com.zalrelor.uac.android.common.ws.APNManager.APNEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

public class HTTPTransporter {
	
	private static final String TAG = "HTTPTransporter";
	/**
	 * Set only by the constructor; schedule uses it for every Async method.
	 */
	private ScheduledExecutorService executor = null;
	/**
	 * Asked on every request, so an APN change takes effect on the next call without rebuilding
	 * this object.
	 */
	private APNManager apnm = null;

	public interface OnRequestListener {
		/**
		 * On success code is 0, and body holds the response bytes, which may be null if gzip
		 * decoding failed.
		 */
		public void onRequest(int code, byte[] body);
	}

	public interface OnDownloadListener {
		/**
		 * file is whatever was buffered before the listener fired, so after a failure mid-read it
		 * can be a partial body.
		 */
		public void onDownload(int code, byte[] file);
	}

	public interface OnUploadListener {
		public void onUpload(int code);
	}
	
	public interface OnTransListener {
		/**
		 * total comes from the entity's content length, which is negative when the server gave
		 * none.
		 */
		public void onTransfer(long transfered, long total);
	}
	
	/**
	 * Created lazily and shared by all instances; reads and writes happen under the class lock in
	 * getDefaultHttpClient.
	 */
	private static HttpClient defaultHttpClient = null;
	/**
	 * Keyed by APN name only, and entries are only ever added, so a later proxy or port for the
	 * same APN name still gets the first client built.
	 */
	private static Map<String, HttpClient> proxyHttpClients = new HashMap<String, HttpClient>();
	
	/**
	 * Builds a pooled, thread-safe client so one instance can serve concurrent Async tasks; the
	 * pool allows 5 connections per route and 20 in total.
	 */
	private static HttpClient createHttpClient(HttpHost proxy) {
		
		SchemeRegistry schemeReg = new SchemeRegistry();
		schemeReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schemeReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		
		BasicHttpParams params = new BasicHttpParams();
		String userAgent = "UAC/1.0.0 (Android " + Build.VERSION.RELEASE + "; Linux)";
        HttpProtocolParams.setUserAgent(params, userAgent);
		// This is the wait in milliseconds for a free pooled connection, separate from the connect
		// and read timeouts below.
		ConnManagerParams.setTimeout(params, 5000);
		ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(5));
		ConnManagerParams.setMaxTotalConnections(params, 20);
		HttpConnectionParams.setConnectionTimeout(params, 10000); // timeout for connecting
		HttpConnectionParams.setSoTimeout(params, 20000); // timeout for waiting for data
		ThreadSafeClientConnManager mgr = new ThreadSafeClientConnManager(params, schemeReg);
		
		HttpClient httpClient = new DefaultHttpClient(mgr, params);
		if (proxy != null) {
			// This string is the parameter name the Apache client reads for its default proxy
			// route, so every request from this client goes via the given host.
			httpClient.getParams().setParameter("http.route.default-proxy", proxy);
		}
		
		return httpClient;
	}
	
	/**
	 * Private, so instances come only from the two factories.
	 */
	private HTTPTransporter(ScheduledExecutorService executor) {
		this.apnm = APNManager.getAPNManager(ContextUtils.getContext());
		this.executor = executor;
	}

	public static HTTPTransporter createTransporter() {
		// Leaves executor null; schedule dereferences it, so the Async methods need the other
		// factory.
		return new HTTPTransporter(null);
	}
	
	public static HTTPTransporter createTransporter(ScheduledExecutorService executor) {
		return new HTTPTransporter(executor);
	}
	
	/**
	 * Returns null and logs when the executor is shut down; the Async callers ignore the result,
	 * so such a task never runs and its listener is never called.
	 */
	private ScheduledFuture<?> schedule(final Runnable runnable,
			long delay, TimeUnit unit) {
		if (executor.isShutdown() || executor.isTerminated()) {
			LOG.e(TAG, "[executor:" + executor.hashCode() + "] executor is shutdown");
			return null;
		}
		return executor.schedule(runnable, delay, unit);
	}
	
	/**
	 * The synchronized static method keeps two threads from each building a default client on
	 * first use.
	 */
	private static synchronized HttpClient getDefaultHttpClient() {
		if (defaultHttpClient == null) {
			LOG.i(TAG, "create default instance of http client");
			defaultHttpClient = createHttpClient(null);
		}
		
		return defaultHttpClient;
	}
	
	/**
	 * The first call for an APN name builds a client from that entry's proxy host and port; later
	 * calls return the cached one.
	 */
	private static synchronized HttpClient getProxyHttpClient(APNEntry apne) {
		HttpClient httpClient = null;
		String apn = apne.getApn();
		if (proxyHttpClients.containsKey(apn)) {
			httpClient = proxyHttpClients.get(apn);
		} else {
			String proxy = apne.getProxy();
			int port = apne.getPort();
			HttpHost proxyHost = new HttpHost(proxy, port);
			LOG.i(TAG, "[apn:" + apn + "][proxy:" + proxy + "][port:" + port + "] create proxy instance of http client");
			httpClient = createHttpClient(proxyHost);
			proxyHttpClients.put(apn, httpClient);
		}
		
		return httpClient;
	}

	/**
	 * Returns null instead of throwing when ungz fails, so a caller still reaches rcode = 0 with a
	 * null body.
	 */
	private byte[] decompress(byte[] data) {
		byte[] ret = null;
		
		try {
			ret = ZipUtils.ungz(data);
		} catch (Exception e) {
			LOG.e(TAG, "ungzip failed(Exception)", e);
		}
		
		return ret;
	}

	/**
	 * Matches by substring after lowercasing, so "GZIP", "x-gzip" and "gzip, deflate" all count as
	 * compressed; a missing or empty header does not.
	 */
	private boolean isCompressed(HttpEntity entity) {
		Header ethdr = entity.getContentEncoding();
		if (ethdr != null) {
			String encoding = ethdr.getValue();
			if (!TextUtils.isEmpty(encoding)) {
				encoding = encoding.toLowerCase(Locale.getDefault());
				if (encoding.contains("gzip")) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Copies entries in the map's iteration order; a null map throws here, inside the callers' try
	 * blocks, which log it and leave rcode at 3000.
	 */
	private Header[] map2Header(Map<String, String> map) {
		Header[] headers = new Header[map.size()];
		int i = 0;
		for ( Map.Entry<String, String> entry : map.entrySet() ) {
			headers[i++] = new BasicHeader(entry.getKey(), entry.getValue());
		}
		return headers;
	}

	/**
	 * Picks the client through getHttpClient, sends no custom headers and does no gzip handling,
	 * and streams the body in 4096-byte reads so progress can be reported. Exceptions are logged
	 * without changing rcode, so the listener gets 3000 or the HTTP status already read. The
	 * boolean result is true on every path.
	 */
	private boolean doDownload(String url, OnDownloadListener listener, OnTransListener translistener) {
		long startm = 0;
		long respm = 0;
		long recvm = 0;
		// Stays 3000 if anything throws before the status line is read.
		int rcode = 3000;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			HttpGet getReqeust = new HttpGet(url);
			
			/* start to send */
			startm = System.currentTimeMillis();
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(getReqeust);
			respm = System.currentTimeMillis() - startm;
			/* end to send */

			/* start to recv */
			startm = System.currentTimeMillis();
			StatusLine status = response.getStatusLine();
			rcode = status.getStatusCode();
			// Only 200 through 299 counts as success; redirects and errors go to the else branch.
			if (rcode < 300 && rcode >= 200) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					long length = httpEntity.getContentLength();
					long total = 0;

					InputStream in = httpEntity.getContent();

					byte[] buffer = new byte[4096];
					for (;;) {
						int count = in.read(buffer);
						if (-1 != count) {
							baos.write(buffer, 0, count);
							total += count;
							if (translistener != null) {
								// For a 10000-byte body where each read fills the buffer, this
								// reports 4096, 8192 and then 10000 of 10000. Shorter reads
								// produce more calls.
								translistener.onTransfer(total, length);
							}
						} else {
							break;
						}
					}
					recvm = System.currentTimeMillis() - startm;
					/* end to recv */

					rcode = 0;
				} else {
					rcode = 3003;
				}
			} else {
				// Consuming the entity returns the connection to the pool. Skipping it would tie
				// up one of the 5 per-route slots, and later requests could wait out the 5-second
				// pool timeout.
				EntityUtils.consume(response.getEntity());
				rcode = 3002;
			}

			LOG.i(TAG, "[url:" + url + "][respMillis:" + respm + "][recvMillis:" + recvm + "][rcode:" + rcode
					+ "] do download done(" + status + ")");

			return true;
		} catch (ClientProtocolException e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do download failed(ClientProtocolException)", e);
		} catch (IOException e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do download failed(IOException)", e);
		} catch (Exception e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do download failed(Exception)", e);
		} catch (Throwable e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do download failed(Throwable)", e);
		} finally {
			if (listener != null) {
				// Runs even after an exception, so the listener always gets a byte array, possibly
				// empty.
				listener.onDownload(rcode, baos.toByteArray());
			}
		}

		return true;
	}

	/**
	 * Chooses the client inline rather than through getHttpClient, because it also needs to know
	 * whether the proxy path was taken.
	 */
	private boolean doGet(String url, Map<String, String> headers, OnRequestListener listener) {
		long startm = 0;
		long respm = 0;
		long recvm = 0;
		int rcode = 3000;

		byte[] body = null;
		
		try {
			APNEntry apne = apnm.getAPN();
			boolean proxyUpload = false;
			HttpClient httpClient = null;
			if (apne != null) {
				proxyUpload = true;
				httpClient = getProxyHttpClient(apne);
			} else {
				proxyUpload = false;
				httpClient = getDefaultHttpClient();
			}
			
			HttpGet getReqeust = new HttpGet(url);
			getReqeust.setHeaders(map2Header(headers));
			
			/* start to send */
			startm = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(getReqeust);
			respm = System.currentTimeMillis() - startm;
			/* end to send */

			/* start to recv */
			startm = System.currentTimeMillis();
			StatusLine status = response.getStatusLine();
			rcode = status.getStatusCode();
			if (rcode < 300 && rcode >= 200) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					// responses relayed through an APN proxy may come back gzipped
					if (proxyUpload && isCompressed(httpEntity)) {
						LOG.d(TAG, "[url:" + url + "] decompress response compressed by proxy server");
						// The whole compressed entity is read into memory before decoding; a
						// decode failure leaves body null.
						byte[] zipped = EntityUtils.toByteArray(httpEntity);
						body = decompress(zipped);
					} else {
						body = EntityUtils.toByteArray(httpEntity);
					}
					
					recvm = System.currentTimeMillis() - startm;
					/* end to recv */

					rcode = 0;
				} else {
					rcode = 3003;
				}
			} else {
				EntityUtils.consume(response.getEntity());
				rcode = 3002;
			}

			LOG.i(TAG, "[url:" + url + "][respMillis:" + respm + "][recvMillis:" + recvm + "][rcode:" + rcode
					+ "] do get done(" + status + ")");

			return true;
		} catch (ClientProtocolException e) {
			// ClientProtocolException extends IOException, so it must be caught first to get 3004
			// rather than 3005.
			recvm = System.currentTimeMillis() - startm;
			rcode = 3004;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do get failed(ClientProtocolException)", e);
		} catch (IOException e) {
			recvm = System.currentTimeMillis() - startm;
			rcode = 3005;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do get failed(IOException)", e);
		} catch (Exception e) {
			recvm = System.currentTimeMillis() - startm;
			// Other exceptions, such as a null headers map, keep rcode at its last value: 3000
			// before the status line, or the status afterwards.
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do get failed(Exception)", e);
		} catch (Throwable e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do get failed(Throwable)", e);
		} finally {
			if (listener != null) {
				listener.onRequest(rcode, body);
			}
		}

		return true;
	}

	/**
	 * Same flow and codes as doGet, plus an optional request body.
	 */
	private boolean doPost(String url, Map<String, String> headers, byte[] reqb, OnRequestListener listener) {
		long startm = 0;
		long respm = 0;
		long recvm = 0;
		int rcode = 3000;

		byte[] body = null;
		
		try {
			APNEntry apne = apnm.getAPN();
			boolean proxyUpload = false;
			HttpClient httpClient = null;
			if (apne != null) {
				proxyUpload = true;
				httpClient = getProxyHttpClient(apne);
			} else {
				proxyUpload = false;
				httpClient = getDefaultHttpClient();
			}
			HttpPost postReqeust = new HttpPost(url);
			postReqeust.setHeaders(map2Header(headers));
			
			// A null reqb sends the POST with no entity at all.
			if (reqb != null) {
				// No content type is set here, so one must come from the caller's headers map if
				// the server needs it.
				postReqeust.setEntity(new ByteArrayEntity(reqb));
			}
			
			/* start to send */
			startm = System.currentTimeMillis();
			HttpResponse response = httpClient.execute(postReqeust);
			respm = System.currentTimeMillis() - startm;
			/* end to send */

			/* start to recv */
			startm = System.currentTimeMillis();
			StatusLine status = response.getStatusLine();
			rcode = status.getStatusCode();
			if (rcode < 300 && rcode >= 200) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					// responses relayed through an APN proxy may come back gzipped
					if (proxyUpload && isCompressed(httpEntity)) {
						LOG.d(TAG, "[url:" + url + "] decompress response compressed by proxy server");
						byte[] zipped = EntityUtils.toByteArray(httpEntity);
						body = decompress(zipped);
					} else {
						body = EntityUtils.toByteArray(httpEntity);
					}
					
					recvm = System.currentTimeMillis() - startm;
					/* end to recv */

					rcode = 0;
				} else {
					rcode = 3003;
				}
			} else {
				EntityUtils.consume(response.getEntity());
				rcode = 3002;
			}

			LOG.i(TAG, "[url:" + url + "][respMillis:" + respm + "][recvMillis:" + recvm + "][rcode:" + rcode
					+ "] do post done(" + status + ")");

			return true;
		} catch (ClientProtocolException e) {
			recvm = System.currentTimeMillis() - startm;
			rcode = 3004;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do post failed(ClientProtocolException)", e);
		} catch (IOException e) {
			recvm = System.currentTimeMillis() - startm;
			rcode = 3005;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do post failed(IOException)", e);
		} catch (Exception e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do post failed(Exception)", e);
		} catch (Throwable e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do post failed(Throwable)", e);
		} finally {
			if (listener != null) {
				listener.onRequest(rcode, body);
			}
		}

		return true;
	}
	
	/**
	 * Sends a GET to url and streams the response as doDownload does, but discards the buffered
	 * bytes and reports only the code and progress.
	 */
	private boolean doUpload(String url,
			OnUploadListener listener, OnTransListener translistener) {
		long startm = 0;
		long respm = 0;
		long recvm = 0;
		int rcode = 3000;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		try {
			HttpGet getReqeust = new HttpGet(url);
			
			/* start to send */
			startm = System.currentTimeMillis();
			HttpClient httpClient = getHttpClient();
			HttpResponse response = httpClient.execute(getReqeust);
			respm = System.currentTimeMillis() - startm;
			/* end to send */

			/* start to recv */
			startm = System.currentTimeMillis();
			StatusLine status = response.getStatusLine();
			rcode = status.getStatusCode();
			if (rcode < 300 && rcode >= 200) {
				HttpEntity httpEntity = response.getEntity();
				if (httpEntity != null) {
					long length = httpEntity.getContentLength();
					long total = 0;

					InputStream in = httpEntity.getContent();

					byte[] buffer = new byte[4096];
					for (;;) {
						int count = in.read(buffer);
						if (-1 != count) {
							baos.write(buffer, 0, count);
							total += count;
							if (translistener != null) {
								translistener.onTransfer(total, length);
							}
						} else {
							break;
						}
					}
					recvm = System.currentTimeMillis() - startm;
					/* end to recv */

					rcode = 0;
				} else {
					rcode = 3003;
				}
			} else {
				EntityUtils.consume(response.getEntity());
				rcode = 3002;
			}

			LOG.i(TAG, "[url:" + url + "][respMillis:" + respm + "][recvMillis:" + recvm + "][rcode:" + rcode
					+ "] do upload done(" + status + ")");

			return true;
		} catch (ClientProtocolException e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do upload failed(ClientProtocolException)", e);
		} catch (IOException e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do upload failed(IOException)", e);
		} catch (Exception e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do upload failed(Exception)", e);
		} catch (Throwable e) {
			recvm = System.currentTimeMillis() - startm;
			LOG.e(TAG, "[url:" + url + "][millis:" + recvm + "] do upload failed(Throwable)", e);
		} finally {
			if (listener != null) {
				// Receives 0 only when the whole response was read; exceptions keep 3000 or the
				// HTTP status.
				listener.onUpload(rcode);
			}
		}

		return true;
	}
	
	/**
	 * Same proxy-or-direct choice as doGet and doPost, without exposing which path was taken.
	 */
	private HttpClient getHttpClient() {
		APNEntry apne = apnm.getAPN();
		if (apne != null) {
			return getProxyHttpClient(apne);
		} else {
			return getDefaultHttpClient();
		}
	}
	
	/**
	 * Blocks the caller until the transfer ends and the listener has run.
	 */
	public boolean download(String url, OnDownloadListener listener, OnTransListener translistener) {
		LOG.d(TAG, "[url:" + url + "] download file ...");
		
		return doDownload(url, listener, translistener);
	}
	
	/**
	 * Returns true whether or not schedule accepted the task.
	 */
	public boolean downloadAsync(final String turl, final OnDownloadListener tlistener,
			final OnTransListener ttransListener) {
		LOG.d(TAG, "[url:" + turl + "] download file async ...");
		
		schedule(new Runnable() {
			@Override
			public void run() {
				doDownload(turl, tlistener, ttransListener);
			}
		}, 0, TimeUnit.MICROSECONDS);
		
		return true;
	}

	/**
	 * Synchronous GET; the listener runs on the calling thread before this returns.
	 */
	public boolean get(String url, Map<String, String> headers, OnRequestListener listener) {
		LOG.d(TAG, "[url:" + url + "] http get ...");
		
		return doGet(url, headers, listener);
	}
	
	/**
	 * The headers map is captured by reference, so changes the caller makes before the task runs
	 * are seen by it.
	 */
	public boolean getAsync(final String turl, final Map<String, String> theaders, 
			final OnRequestListener tlistener) {
		LOG.d(TAG, "[url:" + turl + "] http get async ...");
		
		schedule(new Runnable() {
			@Override
			public void run() {
				doGet(turl, theaders, tlistener);
			}
		}, 0, TimeUnit.MICROSECONDS);
		
		return true;
	}

	/**
	 * Synchronous POST of reqb; the listener runs before this returns.
	 */
	public boolean post(String url, Map<String, String> headers, byte[] reqb, OnRequestListener listener) {
		LOG.d(TAG, "[url:" + url + "] http post ...");

		return doPost(url, headers, reqb, listener);
	}
	
	/**
	 * treqb is captured by reference, so the caller should not modify the array until the listener
	 * fires.
	 */
	public boolean postAsync(final String turl, final Map<String, String> theaders, final byte[] treqb,
			final OnRequestListener tlistener) {
		LOG.d(TAG, "[url:" + turl + "] http post async ...");

		schedule(new Runnable() {
			@Override
			public void run() {
				doPost(turl, theaders, treqb, tlistener);
			}
		}, 0, TimeUnit.MICROSECONDS);
		
		return true;
	}
	
	/**
	 * Runs doUpload on the calling thread.
	 */
	public boolean uplaod(String url, Map<String, String> headers, OnUploadListener listener,
			OnTransListener translistener) {
		LOG.d(TAG, "[url:" + url + "] uplaod file ...");
		
		return doUpload(url, listener, translistener);
	}
	
	/**
	 * Posts reqb through doPost, so it gets proxy selection, gzip decoding and the 3004 and 3005
	 * codes that doUpload lacks.
	 */
	public boolean upload(final String url, final byte[] reqb, final Map<String, String> headers, final OnRequestListener listener) {
		return doPost(url, headers, reqb, listener);
	}
	
	/**
	 * Schedules doUpload on the executor; as with the other Async methods, the returned true says
	 * nothing about whether the task was accepted.
	 */
	public boolean uploadAsync(final String turl, final OnUploadListener tlistener,
			final OnTransListener ttransListener) {
		LOG.d(TAG, "[url:" + turl + "] upload file async ...");
		
		schedule(new Runnable() {
			@Override
			public void run() {
				doUpload(turl, tlistener, ttransListener);
			}
		}, 0, TimeUnit.MICROSECONDS);
		
		return true;
	}
}
