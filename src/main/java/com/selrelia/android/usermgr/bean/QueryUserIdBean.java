/*
 * Builds and parses the user-ID query. For decodeType 0, getMessage writes a header and the
 * UserIds string. For 1 it writes RtnCode and a data block that lists each CreateIdItem as an Item
 * with Account, Type and UserID. The Message text is gzip-encoded unless the two-argument form is
 * given zipType 0. parse feeds incoming text to a QueryUserIdHandle via getParseResult and casts
 * the result to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryUserIdHandle;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryUserIdBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;

	/**
	 * Used only by the response form; its order is the order in which the Item elements are
	 * written.
	 */
	public ArrayList<CreateIdItem> items = new ArrayList<CreateIdItem>();
	/**
	 * Sent as a single UserIds field, exactly as held here.
	 */
	public String mUserIds;

	@Override
	public String getMessage(int decodeType) {
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		String body = "";
		try {
			StringBuilder tmp = new StringBuilder();
			if (decodeType == 0) {
				e.addField("UserIds", mUserIds);
			} else if (decodeType == 1) {
				// The data opening tag goes into tmp while RtnCode goes into e. The body is
				// therefore RtnCode first, then "<data>", the items and "</data>\n"; with no items
				// this part is "<data></data>\n".
				tmp.append("<data>");
				e.addField("RtnCode", mRtnCode);
				final int size = items.size();
				for (int i = 0; i < size; i++) {
					CreateIdItem item = items.get(i);
					Element e1 = new Element();
					e1.addField("Account", item.mAccount);
					e1.addField("Type", item.mType);
					e1.addField("UserID", item.mUserId);
					tmp.append("<Item>" + e1.writeToString() + "</Item>\n");
				}
				tmp.append("</data>\n");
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
			StringBuilder tmp = new StringBuilder();
			if (decodeType == 0) {
				e.addField("UserIds", mUserIds);
			} else if (decodeType == 1) {
				tmp.append("<data>");
				e.addField("RtnCode", mRtnCode);
				final int size = items.size();
				for (int i = 0; i < size; i++) {
					CreateIdItem item = items.get(i);
					Element e1 = new Element();
					e1.addField("Account", item.mAccount);
					e1.addField("Type", item.mType);
					e1.addField("UserID", item.mUserId);
					tmp.append("<Item>" + e1.writeToString() + "</Item>\n");
				}
				tmp.append("</data>\n");
			}
			body = "<Body>\n" + e.writeToString() + tmp.toString() + "</Body>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		String message = "<Message>\n" + head + body + "</Message>\n";
		// zipType 0 selects enCode; any other value selects enCodeGzip.
		if(zipType == 0){
			return enCode(message);
		}else{
			return enCodeGzip(message);
		}
	}

	@Override
	public QueryUserIdBean parse(String sf) {
		return (QueryUserIdBean) getParseResult(sf, new QueryUserIdHandle());
	}
	
	@Override
	public QueryUserIdBean parse(String sf, int parseType) {
		return (QueryUserIdBean) getParseResult(sf,parseType, new QueryUserIdHandle());
	}

}
