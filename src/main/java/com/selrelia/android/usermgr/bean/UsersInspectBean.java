/*
 * Builds the message that asks about several accounts at once and reads its answer. getMessage(0)
 * writes one UserID field per entry of mUserIds, in list order, and getMessage(1) writes the
 * return code. parse reads the reply through UsersInspectHandler. The per-account answers are
 * Result items, which the bean keeps in mResults.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.UsersInspectHandler;

import java.util.ArrayList;

/**
 * Protocol bean parsed by UsersInspectHandler.
 */
public class UsersInspectBean extends Message implements MessageEx {
	/**
	 * Both lists start empty and are never null, so an empty mUserIds gives a request Body with no
	 * fields.
	 */
	public ArrayList<String> mUserIds = new ArrayList<String>();
	public ArrayList<Result> mResults = new ArrayList<Result>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {
				// For example, mUserIds [a, b] adds UserID a and then UserID b, so the same tag
				// repeats once per account.
				for (String userId : mUserIds) {
					element.addField("UserID", userId);
				}
			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public UsersInspectBean parse(String data) {
		return (UsersInspectBean) getParseResult(data, new UsersInspectHandler());
	}

	@Override
	public UsersInspectBean parse(String data, int mode) {
		return (UsersInspectBean) getParseResult(data, mode, new UsersInspectHandler());
	}
}
