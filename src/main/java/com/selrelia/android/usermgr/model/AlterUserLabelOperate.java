/*
 * Sends one user's label list to the server under protocol code "0219" and reports the outcome
 * through alertUserLabelListener. The caller fills the public labels list first, then calls open
 * with a map holding UserID, Type and BusinessID. open builds the request bean and header, posts
 * them through RequestFactory and HttpRequest, parses the reply with Message and turns the return
 * code into a UserMgrException. That exception carries success as well as failure.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.AlterUserLabelBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class AlterUserLabelOperate extends NetOperate {

	/**
	 * The request bean gets this same list, so labels added before open are what gets sent.
	 * Nothing here clears it, so a reused instance sends the same labels again.
	 */
	public ArrayList<String> labels = new ArrayList<String>();

	public AlterUserLabelOperate() {

	}

	@Override
	public void open(Context context, Object data,
			UserMgringListener mgringListener) {
		HashMap<String, String> map = (HashMap<String, String>) data;
		// Goes ahead when both map and context are present, and also whenever no listener is
		// given. Otherwise the else branch reports code 1131.
		if ((map != null && context != null) || mgringListener == null) {
			String userId = map.get("UserID");
			String userType = map.get("Type");
			String businessId = map.get("BusinessID");
			AlterUserLabelBean alterUserLabelBean = new AlterUserLabelBean();
			alterUserLabelBean.mUserId = userId;
			alterUserLabelBean.mBusinessId = businessId;
			alterUserLabelBean.mType = userType;
			alterUserLabelBean.labels = labels;
			HashMap<String, Object> sourceMap = new HashMap<String, Object>();
			sourceMap.put("UserGid", userId);
			// The header, not the bean, carries the protocol code and the user id as UserGid.
			sourceMap.put("ProtocolCode", "0219");

			Header header = ProtocolUtils.getHeader(context, sourceMap);
			alterUserLabelBean.setHeader(header);
			try {
				String sendMessage = ProtocolUtils.getMessage(context,
						alterUserLabelBean);
				String res = RequestFactory.getInstance(context,
						HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD,
						sendMessage).open();
				if (res != null) {
					Message message = Message.getInstance();
					AlterUserLabelBean responseBean = message
							.getResponse(res, AlterUserLabelBean.class);
					// An unparsable reply is reported as 1130 with no second code, unlike the
					// null-reply case below.
					if (responseBean == null && null != mgringListener) {
						mgringListener
								.alertUserLabelListener(new UserMgrException(1130));
					} else {

						String rtnCode = responseBean.getRtnCode();
						if (TextUtils.isEmpty(rtnCode) && null != mgringListener) {
							mgringListener
									.alertUserLabelListener(new UserMgrException(
											1130, "1151"));
						} else {
							// The server's code is passed on as both number and text, e.g. "0"
							// becomes UserMgrException(0, "0"). A non-numeric code raises
							// NumberFormatException out of open.
							int rtn = Integer.valueOf(rtnCode);
							if (null != mgringListener) {
								mgringListener
										.alertUserLabelListener(new UserMgrException(
												rtn, rtnCode));
							}
						}
					}
				} else {
					if (null != mgringListener) {
						mgringListener
								.alertUserLabelListener(new UserMgrException(
										1130, "1151"));
					}
				}
			} catch (UserMgrException e) {
				if (null != mgringListener) {
					mgringListener.alertUserLabelListener(e);
				}
			} catch (NullPointerException e) {
				// A NullPointerException during the exchange becomes 1131 with "1151", but it is
				// only reported when context is present.
				if (context != null && null != mgringListener) {
					mgringListener.alertUserLabelListener(new UserMgrException(
							1131, "1151"));
				}
			}
		} else {
			mgringListener.alertUserLabelListener(new UserMgrException(1131));
		}

	}
}
