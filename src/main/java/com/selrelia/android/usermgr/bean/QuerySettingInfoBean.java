/*
 * Builds and parses the setting-info query. For decodeType 0, getMessage writes a header plus
 * UserID, PropertyType and BusinessID. For 1 it writes RtnCode, StartTime and EndTime, then one
 * Item block per entry of mPropertyItems, each holding PropertyName and PropertyValue. The
 * rendered Message text is gzip-encoded, unless the two-argument form is given zipType 0. parse
 * feeds incoming text to a QuerySettingInfoHandler via getParseResult and casts the result to this
 * class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QuerySettingInfoHandler;

import java.io.Serializable;
import java.util.ArrayList;

public class QuerySettingInfoBean extends Message implements Serializable, MessageEx {

	private static final long serialVersionUID = 1L;

	public String mUserId;
	/**
	 * Defaults to "0", so a request carries PropertyType 0 unless a caller sets another value.
	 */
	public String mPropertyType = "0";
	public String mBusinessId;
	public String mStartTime;
	public String mEndTime;
	/**
	 * Read only for the response form. It starts empty, so a response with no items has just the
	 * three scalar fields in its body.
	 */
	public ArrayList<PropertyItem> mPropertyItems = new ArrayList<PropertyItem>();

	@Override
	public String getMessage(int decodeType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			// Item blocks are collected apart from e and placed after the scalar fields. For
			// example, two items give the RtnCode/StartTime/EndTime fields, then
			// "<Item>\n...</Item>\n" twice, inside Body.
			StringBuffer tmp = new StringBuffer();
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
				e.addField("PropertyType", mPropertyType);
				e.addField("BusinessID", mBusinessId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("StartTime", mStartTime);
				e.addField("EndTime", mEndTime);
				for (PropertyItem p : mPropertyItems) {
					Element e1 = new Element();
					e1.addField("PropertyName", p.mPropertyName);
					e1.addField("PropertyValue", p.mPropertyValue);
					tmp.append("<Item>\n" + e1.writeToString() + "</Item>\n");
				}
			}
			body = "<Body>\n" + e.writeToString() + tmp.toString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		return enCodeGzip(message);
	}
	
	public String getMessage(int decodeType, int zipType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			StringBuffer tmp = new StringBuffer();
			if (decodeType == 0) {
				e.addField("UserID", mUserId);
				e.addField("PropertyType", mPropertyType);
				e.addField("BusinessID", mBusinessId);
			} else if (decodeType == 1) {
				e.addField("RtnCode", mRtnCode);
				e.addField("StartTime", mStartTime);
				e.addField("EndTime", mEndTime);
				for (PropertyItem p : mPropertyItems) {
					Element e1 = new Element();
					e1.addField("PropertyName", p.mPropertyName);
					e1.addField("PropertyValue", p.mPropertyValue);
					tmp.append("<Item>\n" + e1.writeToString() + "</Item>\n");
				}
			}
			body = "<Body>\n" + e.writeToString() + tmp.toString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		// zipType 0 uses enCode; every other value uses enCodeGzip.
		if(zipType == 0){
			return enCode(message);
		}else{
			return enCodeGzip(message);
		}
	}

	@Override
	public QuerySettingInfoBean parse(String sf) {
		return (QuerySettingInfoBean) getParseResult(sf, new QuerySettingInfoHandler());
	}
	
	@Override
	public QuerySettingInfoBean parse(String sf, int parseType) {
		return (QuerySettingInfoBean) getParseResult(sf,parseType, new QuerySettingInfoHandler());
	}

}
