/*
 * Holds the app-use-record exchange: getMessage gives XML for enCodeGzip, and parse casts what a
 * new AppUseRecordHandler yields through getParseResult. idx 0 adds no fields; idx 1 adds RtnCode
 * and UserID.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.AppUseRecordHandler;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import java.util.ArrayList;

/**
 * Protocol bean parsed by AppUseRecordHandler.
 */
public class AppUseRecordBean extends Message implements MessageEx {
	public String mUserId;
	/**
	 * Starts empty and getMessage never writes it, so text built with idx 1 carries no app
	 * entries.
	 */
	public ArrayList<App> mApps = new ArrayList<App>();

	@Override
	public String getMessage(int idx) {
		Element element = new Element();
		String header = idx == 0 ? getHeaderStr(idx) : "";
		try {
			if (idx == 0) {

			} else if (idx == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("UserID", mUserId);
			}
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + header + "<Body>\n" + element.writeToString() + "</Body>\n" + "</Message>\n";
		return enCodeGzip(message);
	}

	@Override
	public AppUseRecordBean parse(String data) {
		return (AppUseRecordBean) getParseResult(data, new AppUseRecordHandler());
	}

	/**
	 * Same as parse(data) but passes mode through to getParseResult.
	 */
	@Override
	public AppUseRecordBean parse(String data, int mode) {
		return (AppUseRecordBean) getParseResult(data, mode, new AppUseRecordHandler());
	}
}
