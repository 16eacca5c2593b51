/*
 * Pre-creates user ids. Each IReadyUserItem in the data list becomes a CreateIdItem sent under
 * protocol 0095, with this device's number and name in the header. The server's items are turned
 * back into IReadyUserItems carrying the assigned userId. Results go only to
 * listener.readyCreateIdListener: the item list for return code 0, and null for every other
 * outcome handled here.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.bean.CreateIdItem;
import com.selrelia.android.usermgr.bean.ReadyToCreateIdBean;
import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 预创建ID
 */

public class ReadyToCreateIdOperate extends NetOperate {

	public String codeString;
	public String userId;

	@Override
	public void open(Context context, Object data,UserMgringListener listener) {
		// A null data or context fails with 1131 before any request is built.
		if (data == null || context == null) {
			listener.readyCreateIdListener(new UserMgrException(1131), null);
			return;
		}

		HashMap<String, Object> sendHeadMap = new HashMap<String, Object>();
		ReadyToCreateIdBean sendMessage = new ReadyToCreateIdBean();

		// data must be an ArrayList of IReadyUserItem.
		ArrayList<IReadyUserItem> readyCreathIdItems = (ArrayList<IReadyUserItem>)data;
		ArrayList<CreateIdItem> createIdItems = new ArrayList<CreateIdItem>();
		for (IReadyUserItem readyUserItem : readyCreathIdItems) {
			CreateIdItem createIdItem = new CreateIdItem();
			// Type 3 items ignore the caller's accountId and send this device's number instead.
			if ("3".equals(readyUserItem.type)) {
				createIdItem.mAccount = SystemUtils.getDeviceNo(context);
			} else {
				createIdItem.mAccount = readyUserItem.accountId;
			}
			createIdItem.mType = readyUserItem.type;
			createIdItems.add(createIdItem);
		}
		
		// An empty list still sends one item, type 3 with a null account.
		if(readyCreathIdItems == null || readyCreathIdItems.size() == 0) {
			CreateIdItem createIdItem = new CreateIdItem();
			createIdItem.mAccount = null;
			createIdItem.mType = "3";
			createIdItems.add(createIdItem);
		}

		sendHeadMap.put("ProtocolCode", "0095");
		Header header = ProtocolUtils.getHeader(context, sendHeadMap);
		// Device id and name are set on the header after getHeader has built it.
		header.mDeviceId = SystemUtils.getDeviceNo(context);
		header.mDeviceName = SystemUtils.getDeviceName();
		sendMessage.setHeader(header);
		sendMessage.items = createIdItems;
		
		try {
			String message = ProtocolUtils.getMessage(context, sendMessage);
			Request factory = RequestFactory.getInstance(context, HttpRequest.class, INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
			String response = factory.open();
			if (TextUtils.isEmpty(response)) {
				listener.readyCreateIdListener(new UserMgrException(1130, "1151"), null);
				return;
			}
			
			ReadyToCreateIdBean responseBean = null;
			Message msg = Message.getInstance();
			responseBean = msg.getResponse(response, ReadyToCreateIdBean.class);
			if (responseBean == null) {
				listener.readyCreateIdListener(new UserMgrException(1130, "1151"), null);
				return;
			} 
			
			String rtnCode = responseBean.getRtnCode();
			if (TextUtils.isEmpty(rtnCode)) {
				listener.readyCreateIdListener(new UserMgrException(1130, "1151"), null);
				return;
			}
			
			int result = Integer.valueOf(rtnCode).intValue();
			// Only code 0 maps the server items back, and a null items list gives the listener an
			// empty list rather than null.
			if (result == 0) {
				ArrayList<CreateIdItem> createIdItems_response = responseBean.items;
				ArrayList<IReadyUserItem> IReadyUserItems = new ArrayList<IReadyUserItem>();
				if(createIdItems_response != null) {
					for (CreateIdItem createIdItem : createIdItems_response) {
						IReadyUserItem readyUserItem = new IReadyUserItem();
						readyUserItem.accountId = createIdItem.mAccount;
						readyUserItem.type = createIdItem.mType;
						readyUserItem.userId = createIdItem.mUserId;
						IReadyUserItems.add(readyUserItem);
					}
				}
				listener.readyCreateIdListener(new UserMgrException(result, rtnCode), IReadyUserItems);
			} else {
				listener.readyCreateIdListener(new UserMgrException(result, rtnCode), null);
			}
		} catch (UserMgrException e) {
			// A UserMgrException from building, sending or parsing is replaced by 1130/1151
			// instead of being passed through.
			listener.readyCreateIdListener(new UserMgrException(1130, "1151"), null);
		} catch (NullPointerException e) {
			listener.readyCreateIdListener(new UserMgrException(1131, "1151"), null);
		}
	}
}
