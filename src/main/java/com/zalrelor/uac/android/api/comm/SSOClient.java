/*
 * Sends a named remote call with a Bundle to a bound service through a shared connection manager,
 * and reports the outcome only through an OnResultListener. invoke asks the manager for a
 * connection. Once connected, the call runs through Executor, and doInvoke passes a binder-side
 * OnInvokeListener stub whose callbacks log connection and call timings before relaying to the
 * listener. A DeadObjectException on the first attempt leads to reinvoke, which drops the cached
 * binder, reconnects and tries once more. A failure in that second attempt reports error 4006 with
 * no further retry. If the first binding cannot be started, invoke reports 4003.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.zalrelor.uac.android.api.ErrInfo;
import com.zalrelor.uac.android.common.aidl.OnInvokeListener;
import com.zalrelor.uac.android.common.aidl.SSOInvoker;
import com.zalrelor.uac.android.common.util.Executor;
import com.zalrelor.uac.android.common.util.LOG;

public class SSOClient {
	private static final String TAG = "SSOClient";

	/**
	 * Points to the process-wide manager returned by getSSOConnMgr, so every SSOClient shares one
	 * binding and one cached invoker.
	 */
	private SSOConnMgr connMgr = null;

	public SSOClient(Context context) {
		this.connMgr = SSOConnMgr.getSSOConnMgr(context);
	}

	/**
	 * Results arrive later on the stub's callbacks. An exception thrown by invoker.invoke itself
	 * is not caught here and goes up to the rundo blocks, which map it to an error or a retry.
	 */
	private void doInvoke(final String prefix, final long connMillis, final SSOInvoker invoker,
			final String method, final Bundle input, final OnResultListener listener) throws DeadObjectException, RemoteException {
		// Taken just before the remote call, so invokeMillis in each callback measures the time
		// from request to callback.
		final long invokeStartMillis = System.currentTimeMillis();
		invoker.invoke(method, input, new OnInvokeListener.Stub() {
			@Override
			public void onResult(Bundle output) throws RemoteException {
				long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
				// For example, prefix "[invoke][method:m][input:null]" with connMillis 12 and
				// invokeMillis 30 gives
				// "[invoke][method:m][input:null][connMillis:12][invokeMillis:30]".
				String logPrefix = prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "]";
				LOG.i(TAG, logPrefix + "[output:" + output + "] invoke callback ok");
				listener.onResult(output);
			}

			@Override
			public void onCancel() throws RemoteException {
				long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
				String logPrefix = prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "]";
				LOG.e(TAG, logPrefix + " invoke callback cancel");
				listener.onCancel();
			}

			@Override
			public void onError(int rcode, String message) throws RemoteException {
				long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
				String logPrefix = prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "]";
				LOG.e(TAG, logPrefix + "[rcode:" + rcode + "][message:" + message + "] invoke callback error");
				listener.onError(new ErrInfo(rcode, message));
			}
		});
	}

	/**
	 * Second and final attempt after a dead binder. Every failure here, whether at bind or at call
	 * time, reports 4006 instead of retrying, so one invoke triggers at most one retry. It returns
	 * 0 in every case.
	 */
	private int reinvoke(final String method, final Bundle input, final OnResultListener listener) {
		final String prefix = "[invoke][method:" + method + "][input:" + input + "]";
		final long connStartMillis = System.currentTimeMillis();

		boolean ret;
		try {
			// Dropping the cached invoker first stops getConnection from handing back the same
			// dead binder, so it has to bind again.
			connMgr.reset();
			ret = connMgr.getConnection(new SSOConnMgr.OnConnListener() {
	
				@Override
				public void onConnected(final SSOInvoker invoker) {
					final long connMillis = System.currentTimeMillis() - connStartMillis;
					// The remote call is handed to Executor rather than run inside onConnected,
					// because getConnection may call onConnected while holding the manager's lock.
					Executor.execute(new Executor.RunNoThrowable(prefix) {
						@Override
						public void rundo() {
							long invokeStartMillis = System.currentTimeMillis();
							try {
								doInvoke(prefix, connMillis, invoker, method, input, listener);
							} catch (DeadObjectException e) {
								long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
								LOG.e(TAG, prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "] invoke failed(DeadObjectException)", e);
								listener.onError(new ErrInfo(4006));
							} catch (RemoteException e) {
								long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
								LOG.e(TAG, prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "] invoke failed(RemoteException)", e);
								listener.onError(new ErrInfo(4006));
							} catch (Throwable e) {
								long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
								LOG.e(TAG, prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "] invoke failed(Throwable)", e);
								listener.onError(new ErrInfo(4006));
							}
						}
					});
				}
			});
		} catch (Throwable e) {
			long connMillis = System.currentTimeMillis() - connStartMillis;
			LOG.e(TAG, prefix + "[connMillis:" + connMillis + "] get connection failed(Throwable)", e);
			ret = false;
		}

		// On a false return the manager has already removed this listener and will never call it,
		// so the error must be reported here.
		if (!ret) {
			listener.onError(new ErrInfo(4006));
		}

		return 0;
	}

	public int invoke(final String method, final Bundle input, final OnResultListener listener) throws Exception {
		final String prefix = "[invoke][method:" + method + "][input:" + input + "]";
		// connMillis runs from here to onConnected. It covers the bind time when no invoker is
		// cached and is near zero when one is.
		final long connStartMillis = System.currentTimeMillis();

		// 连接回调方法
		SSOConnMgr.OnConnListener connListener = new SSOConnMgr.OnConnListener() {
			@Override
			public void onConnected(final SSOInvoker invoker) {
				final long connMillis = System.currentTimeMillis() - connStartMillis;
				Executor.execute(new Executor.RunNoThrowable(prefix) {
					@Override
					public void rundo() {
						long invokeStartMillis = System.currentTimeMillis();
						try {
							doInvoke(prefix, connMillis, invoker, method, input, listener);
						} catch (DeadObjectException e) {
							long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
							LOG.e(TAG, prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "] invoke failed(DeadObjectException), will invoke again", e);
							reinvoke(method, input, listener);
						} catch (RemoteException e) {
							long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
							LOG.e(TAG, prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "] invoke failed(RemoteException)", e);
							listener.onError(new ErrInfo(4006));
						} catch (Throwable e) {
							long invokeMillis = System.currentTimeMillis() - invokeStartMillis;
							LOG.e(TAG, prefix + "[connMillis:" + connMillis + "]" + "[invokeMillis:" + invokeMillis + "] invoke failed(Throwable)", e);
							listener.onError(new ErrInfo(4006));
						}
					}
				});
			}
		};

		// SDK启动服务
		boolean ret = connMgr.getConnection(connListener);

		// The first binding attempt failing reports 4003, unlike the 4006 used for call failures
		// and for binding failures inside reinvoke.
		if (!ret) {
			listener.onError(new ErrInfo(4003));
		}

		// Always 0. Success or failure is known only from the listener.
		return 0;
	}
}
