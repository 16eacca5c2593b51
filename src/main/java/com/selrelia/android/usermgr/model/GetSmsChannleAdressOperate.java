/*
 * Fetches an SMS channel address from the server with one synchronous request using protocol code
 * 0237. On success it stores the address in shared preferences. Every handled outcome is reported
 * to getSmsChannleAddressListener as a UserMgrException that carries a result code. open builds a
 * header from the context and a one-entry parameter map, wraps it in a GetSmsChannelNumBean, sends
 * it, parses the reply into the same bean type and then branches on the return code.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.GetSmsChannelNumBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.util.HashMap;

public class GetSmsChannleAdressOperate extends NetOperate{

    @Override
    public void open(Context context, Object parameter, UserMgringListener listener) {
        HashMap<String, Object> httpParams = new HashMap<String, Object>();
		// The protocol code is the only entry put into the header parameters; no user field is
		// added here.
		httpParams.put("ProtocolCode", "0237");
		Header header = ProtocolUtils.getHeader(context, httpParams);
		
		GetSmsChannelNumBean bean=new GetSmsChannelNumBean();
		bean.setHeader(header);
		try {
			
			String result = RequestFactory.getInstance(context, HttpRequest.class,INetUserMgrImpl.SERVER_URL_KEY_WORD,
                    ProtocolUtils.getMessage(context, bean)).open();
			
			// An empty or null reply and an unparseable reply both produce code 1130, while a
			// reply without a return code produces 1131.
			if(TextUtils.isEmpty(result)) {
				if(null != listener)
					listener.getSmsChannleAddressListener(new UserMgrException(1130, "1151"));
			} else {
				GetSmsChannelNumBean respBean=Message
						.getInstance().getResponse(result,GetSmsChannelNumBean.class);
				
				if(respBean == null) {
					if(null != listener)
						listener.getSmsChannleAddressListener(new UserMgrException(1130, "1151"));
				} else {
					String rtnCode = respBean.getRtnCode();
					if(TextUtils.isEmpty(rtnCode)) {
						if(null != listener)
							listener.getSmsChannleAddressListener(new UserMgrException(1131, "1151"));
					} else {
					    String smsChannleAdress = respBean.mSendSmsNum;
					    int returnCode = Integer.valueOf(rtnCode).intValue();
					    // The address is cached only when the return code is 0 and the address is
					    // non-empty. Both branches pass the server's code through unchanged, so a
					    // reply with code 0 but an empty address still reports 0 and stores
					    // nothing.
					    if(0 == returnCode && !TextUtils.isEmpty(smsChannleAdress)) {
					        SharedPreferencesUtils.setSmsChannleAddress(context,smsChannleAdress);
					        if(null != listener)
					            listener.getSmsChannleAddressListener(new UserMgrException(Integer.parseInt(rtnCode),
                                    rtnCode));
					    } else {
					        if(null != listener)
					            listener.getSmsChannleAddressListener(new UserMgrException(Integer.parseInt(rtnCode),
                                    rtnCode));
					    }
					   
					}
				}
			}
		} catch (UserMgrException e) {
			// A failed request is reported as 1130, not with the thrown exception's own code.
			if(null != listener)
				listener.getSmsChannleAddressListener(new UserMgrException(1130, "1151"));
		}
    }

}
