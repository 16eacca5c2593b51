/*
 * Builds and reads the XML message for a user's status list. In getMessage, version 0 sends a user
 * ID after a header, and version 1 sends RtnCode followed by one Status block per entry in
 * mStatus, with no header. Parsing runs StatusHandler, expects a UserStatusesBean from
 * getParseResult, and copies its header, IDs, return code and list into a new StatusBean. As a
 * result, parse never fills the instance it is called on.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.StatusHandler;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  @file StatusBean.java
 *  @Description 用户个人状态的Bean 同UserStatusesBean
 * 
 */
public class StatusBean extends Message implements MessageEx, Serializable {
	private static final long serialVersionUID = 1L;
	/** 最前面的id */
	public String mFirstId;

	/** 最后面的id */
	public String mLastId;

	public String mUserId;

	/**
	 * Starts as an empty list, so a version 1 message built without adding statuses contains just
	 * RtnCode.
	 */
	public ArrayList<Status> mStatus = new ArrayList<Status>();

	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {

			// Holds the Status blocks; it stays empty for version 0.
			StringBuffer sb = new StringBuffer();
			if (version == 0) {

				element.addField("UserID", mUserId);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);

				// Example: two statuses give RtnCode followed by
				// <Status>...</Status><Status>...</Status> inside Body; an empty list adds
				// nothing.
				for (Status item : mStatus) {
					// A fresh Element per status keeps each entry's fields inside its own Status
					// tags.
					Element element2 = new Element();

					element2.addField("StatusID", item.mStatusId);
					element2.addField("UserID", item.mUserId);
					element2.addField("Content", item.mContent);
					element2.addField("Time", item.mTime);
					element2.addField("IconUrl", item.mIconUrl);
					sb.append("<Status>" + element2.writeToString() + "</Status>");
				}
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + sb.toString() + body + "</Body>\n");
		} catch (UserMgrException e) {
			// A UserMgrException from any single status entry aborts the whole message with null.
			e.printStackTrace();
			return null;
		}
		// This overload always uses enCodeGzip.
		return enCodeGzip("<Message>\n" + str + sb_body.toString() + "</Message>\n");
	}

	public String getMessage(int version,int mode){
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {

			StringBuffer sb = new StringBuffer();
			if (version == 0) {

				element.addField("UserID", mUserId);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);

				for (Status item : mStatus) {
					Element element2 = new Element();

					element2.addField("StatusID", item.mStatusId);
					element2.addField("UserID", item.mUserId);
					element2.addField("Content", item.mContent);
					element2.addField("Time", item.mTime);
					element2.addField("IconUrl", item.mIconUrl);
					sb.append("<Status>" + element2.writeToString() + "</Status>");
				}
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + sb.toString() + body + "</Body>\n");
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}
		
		String message = "";
		// mode 0 uses enCode; other values use enCodeGzip.
		if(mode == 0){
			message = enCode("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}else{
				message = enCodeGzip("<Message>\n"
					+ str + sb_body.toString() + "</Message>\n");
		}
		return message;
	}


	@Override
	public StatusBean parse(String xml) {
		StatusHandler sh = new StatusHandler();
		StatusBean statusBean = new StatusBean();

		// The handler's result is cast to UserStatusesBean, not StatusBean; the cast throws
		// ClassCastException on any other type, and a null result fails at getHeader.
		UserStatusesBean stateBean = (UserStatusesBean) getParseResult(xml, sh);
		statusBean.setHeader(stateBean.getHeader());
		statusBean.mFirstId = stateBean.mFirstId;
		statusBean.mLastId = stateBean.mLastId;
		statusBean.setRtnCode(stateBean.getRtnCode());
		statusBean.mUserId = stateBean.mUserId;
		// The parsed list object is reused rather than copied.
		statusBean.mStatus = stateBean.mStatusList;
		// Returns the new bean and leaves this instance unchanged.
		return statusBean;
	}
	
	@Override
	public StatusBean parse(String xml, int mode) {
		StatusHandler sh = new StatusHandler();
		StatusBean statusBean = new StatusBean();

		// Does the same copying as parse(xml), with mode forwarded to getParseResult.
		UserStatusesBean stateBean = (UserStatusesBean) getParseResult(xml,mode, sh);
		statusBean.setHeader(stateBean.getHeader());
		statusBean.mFirstId = stateBean.mFirstId;
		statusBean.mLastId = stateBean.mLastId;
		statusBean.setRtnCode(stateBean.getRtnCode());
		statusBean.mUserId = stateBean.mUserId;
		statusBean.mStatus = stateBean.mStatusList;
		return statusBean;
	}
	
}
