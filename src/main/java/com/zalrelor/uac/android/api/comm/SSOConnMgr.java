/*
 * Keeps one process-wide binding to the service found for the start-SSO intent action, and hands
 * the resulting SSOInvoker to whoever asks. If no invoker is cached, a caller's listener is
 * queued. The first such request calls bindService and sets isConnecting, so later requests only
 * queue. When the service connects, the binder is wrapped, cached, and the queued listeners are
 * swapped out and notified on a single-thread executor. A disconnect or reset clears the cache, so
 * the next getConnection binds again. The instance lock guards the invoker, the listener list and
 * the connecting flag in getConnection.
 */
package com.zalrelor.uac.android.api.comm;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.IBinder;

import com.zalrelor.uac.android.common.aidl.SSOInvoker;
import com.zalrelor.uac.android.common.util.LOG;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class SSOConnMgr {
	private static final String TAG = "SSOConnMgr";
	/**
	 * Lazily created singleton, guarded by the class lock in getSSOConnMgr.
	 */
	private static SSOConnMgr connMgr = null;

	private Context context = null;
	private SSOInvoker invoker = null;
	private boolean isConnecting = false;
	/**
	 * One thread, so all listeners for one connect event are notified in order, off the main
	 * thread that Android uses for ServiceConnection callbacks.
	 */
	private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
	/**
	 * Listeners waiting for the next connect. getAndClearListeners replaces this list rather than
	 * clearing it.
	 */
	private List<OnConnListener> listeners = new ArrayList<OnConnListener>();

	/**
	 * 调用接口OnConnListener，接受回调invoker
	 */
	public interface OnConnListener {
		public void onConnected(SSOInvoker invoker); 
	}

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LOG.i(TAG, "on sso service connected ...");
			// Cleared before the callback, so a request arriving after this point starts no second
			// bind while the invoker is being cached.
			isConnecting = false;
			onServiceConnectedCallback(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LOG.i(TAG, "on sso service disconnected ...");
			// With the invoker gone, the next getConnection goes through bindService again instead
			// of using the dead binder.
			invoker = null;
			isConnecting = false;
		}
	};

/**
 * 创建SSOConnMgr
 */
	private SSOConnMgr(Context context) {
		this.context = context;
	}

/**
 * 为调用接口添加监听事件
 */
	private void addListener(OnConnListener listener) {
		synchronized (this) {
			// The same listener object is queued only once, so it is notified once per connect.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}
	}

	private void execute(Runnable runnable) {
		if (executor.isShutdown() || executor.isTerminated()) {
			LOG.e(TAG, "[executor:" + executor.hashCode() + "] executor is shutdown");
		} else {
			executor.execute(runnable);
		}
	}

/**
 * 获取并清除监听列表
 */
	private List<OnConnListener> getAndClearListeners() {
		synchronized (this) {
			// The old list is returned and iterated without the lock, so onConnected calls never
			// run inside this monitor.
			List<OnConnListener> list = listeners;
			listeners = new ArrayList<OnConnListener>();
			return list;
		}
	}

	public synchronized static SSOConnMgr getSSOConnMgr(Context context) {
		if (connMgr == null) {
			// The application context is kept, so the singleton does not hold on to an Activity.
			connMgr = new SSOConnMgr(context.getApplicationContext());
		}

		return connMgr;
	}

	private void onServiceConnectedCallback(IBinder service) {
		final SSOInvoker sso = SSOInvoker.Stub.asInterface(service);
		synchronized (this) {
			// Cached before the listeners are notified, so getConnection calls made during the
			// drain get the invoker directly instead of queuing.
			invoker = sso;
		}

		execute(new Runnable() {

			@Override
			public void run() {
				List<OnConnListener> list = getAndClearListeners();// 获取并清除监听列表
				for (OnConnListener listener : list) {
					listener.onConnected(sso);
				}
			}
		});
	}

/**
 * 从列表中清除监听
 */
	private void removeListener(OnConnListener listener) {
		synchronized (this) {
			listeners.remove(listener);
		}
	}

	public boolean getConnection(OnConnListener listener) {
		synchronized (this) {
			boolean result = true;
			if (invoker != null) {
				// Cached path: the listener is called at once, on the caller's thread, while this
				// lock is held.
				listener.onConnected(invoker);
				return result;
			}

			addListener(listener);// 为调用接口添加监听事件
			if (!isConnecting) {// 未连接
				LOG.i(TAG, "connect the sso service ...");
				try {
					Intent intent = new Intent("com.zalrelor.uac.START_SSO");
					List<ResolveInfo> infos = context.getPackageManager().queryIntentServices(intent, 0);
					if (infos != null && !infos.isEmpty()) {
						// Makes the intent explicit for the first resolved service. If none
						// resolves, the intent keeps only its action.
						intent.setClassName(infos.get(0).serviceInfo.packageName, infos.get(0).serviceInfo.name);
					}
					result = context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
				} catch (Throwable e) {
					LOG.e(TAG, "start sso stub service failed(Throwable)", e);
					result = false;
				}
				// On failure the listener is removed and never called, so the caller must report
				// the error itself.
				if (!result) {// 连接失败
					isConnecting = false;
					removeListener(listener);
				} else {
					isConnecting = true;
				}
			} else {
				// A bind is already in flight: the listener stays queued and true is returned.
				LOG.i(TAG, "sso service is connecting ...");
			}
			return result;
		}
	}

	/**
	 * Only drops the cached invoker. It neither unbinds nor touches isConnecting or the queued
	 * listeners.
	 */
	public void reset() {
		synchronized (this) {
			this.invoker = null;
		}
	}
}
