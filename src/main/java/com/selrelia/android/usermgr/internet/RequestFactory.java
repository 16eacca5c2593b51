/*
 * Creates Request objects by reflection from a class and records one per class name. getInstance
 * is synchronized on the class and returns a fresh sender from instantiateSender on every call;
 * the map only decides which branch runs. Any creation failure, including a class that lacks its
 * own newInstance, surfaces as a UserMgrException.
 */
package com.selrelia.android.usermgr.internet;

import android.content.Context;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.util.HashMap;


public class RequestFactory {

	@SuppressWarnings("unused")
	protected static final int SOCKET_CONNECT_TIMEOUT = 10000;
	/**
	 * Raw map from class name to the first Request built for it; entries are never removed.
	 */
	@SuppressWarnings("rawtypes")
	private static HashMap mSenders = new HashMap();

	@SuppressWarnings("rawtypes")
	private static Request findSender(Context cxt, Class clazz, String servAddr, Object obj) throws UserMgrException {
		return instantiateSender(cxt, clazz, servAddr, obj);
	}

	@SuppressWarnings("unchecked")
	public static synchronized <R extends Request> R getInstance(Context cxt, @SuppressWarnings("rawtypes") Class clazz,
			String servAddr, Object obj) throws UserMgrException {
		Request sender = (Request) mSenders.get(clazz.getName());

		if (sender == null) {
			sender = findSender(cxt, clazz, servAddr, obj);
			if (sender != null) {
				mSenders.put(clazz.getName(), sender);
			}
		} else {
			sender = instantiateSender(cxt, clazz, servAddr, obj);
		}

		if (sender == null) {
			LogUtils.e("RequestFactory", "Unable to locate an applicable Transport for " + clazz.getName());
			throw new UserMgrException("Unable to locate an applicable Transport for " + clazz.getName());
		}

		return (R) sender;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private static Request instantiateSender(Context cxt, Class clazz, String servAddr, Object obj)
			throws UserMgrException {
		Object sender = null;
		try {
			// Looks up the public static newInstance(Context, String, Object), inherited ones
			// included, and invokes it with a null target.
			sender = Class.forName(clazz.getName()).getMethod("newInstance", Context.class, String.class, Object.class)
					.invoke(null, cxt, servAddr, obj);
		} catch (Exception e) {
			throw new UserMgrException("can not instantiate Sender object for ");
		}

		// This check is what the unchecked cast in getInstance relies on.
		if (!(sender instanceof Request)) {
			throw new UserMgrException(": " + clazz.getName() + " create incompatible object");
		}

		return (Request) sender;
	}

}
