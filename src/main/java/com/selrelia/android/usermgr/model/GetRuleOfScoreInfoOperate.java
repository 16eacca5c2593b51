/*
 * Requests the scoring rules for the business id and type held in this instance's fields and
 * returns the list through getRuleOfSocreInfoListener, whose arguments are the exception first and
 * the list second. The caller sets mBusinessID and mType before open and passes the header map as
 * obj. The rule list from a successful reply is also kept in mScoreTactic.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.GetScoreWayInfoBean;
import com.selrelia.android.usermgr.bean.ScoreTacticBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 获取积分规则
 */
public class GetRuleOfScoreInfoOperate extends NetOperate {
	/**
	 * Starts empty and is replaced by the reply's list on each code 0 reply, so it holds the last
	 * successful result.
	 */
	public ArrayList<ScoreTacticBean> mScoreTactic = new ArrayList<ScoreTacticBean>();
	public String mBusinessID;
	public String mType;
	
	@Override
	public void open(Context context, Object obj, UserMgringListener listener) {
		Header header = null;
		// Without a header map nothing is sent and 1131/"1151" is reported.
		if(obj == null){
			UserMgrException exception = new UserMgrException(1131,"1151");
			listener.getRuleOfSocreInfoListener(exception,null);
			return;
		}else{
			HashMap<String, Object> map = (HashMap<String, Object>)obj;
			header = ProtocolUtils.getHeader(context, map);
		}
		GetScoreWayInfoBean info = new GetScoreWayInfoBean();
		info.mBusinessID = this.mBusinessID;
		info.mType = this.mType;
		info.setHeader(header);
		String ret = null;
		try {
			ret = RequestFactory.getInstance(
					context
					,HttpRequest.class
					,INetUserMgrImpl.SERVER_URL_KEY_WORD
					,ProtocolUtils.getMessage(context,info)
					).open();
			// An empty or null reply and a null parsed bean are both reported as 1131/"1151".
			if(TextUtils.isEmpty(ret)) {
				if(listener != null) {
					UserMgrException exception = new UserMgrException(1131,"1151");
					listener.getRuleOfSocreInfoListener(exception,null);
				}
			} else {
				GetScoreWayInfoBean retBean = Message.getInstance().getResponse(ret, GetScoreWayInfoBean.class);
				if(retBean == null) {
					if(listener != null){
						UserMgrException exception = new UserMgrException(1131,"1151");
						listener.getRuleOfSocreInfoListener(exception,null);
					}
				} else {
					String retCode = retBean.getRtnCode();
					if(TextUtils.isEmpty(retCode)){
						UserMgrException exception = new UserMgrException(1131,"1151");
						listener.getRuleOfSocreInfoListener(exception,null);
					} else {
						// Code 0 delivers the list; any other code delivers null, the code given
						// as both a number and a string.
						if(Integer.valueOf(retCode) == 0){
							mScoreTactic = retBean.mScoreTactic;
							UserMgrException exception = new UserMgrException(Integer.parseInt(retCode),retCode);
							listener.getRuleOfSocreInfoListener(exception,mScoreTactic);
						}else{
							UserMgrException exception = new UserMgrException(Integer.parseInt(retCode),retCode);
							listener.getRuleOfSocreInfoListener(exception,null);
						}
					}
				}
			}
		} catch (UserMgrException e) {
			if(listener != null){
				// Any UserMgrException from the request is replaced by a generic 1131/"1151"
				// rather than forwarded.
				UserMgrException exception = new UserMgrException(1131,"1151");
				listener.getRuleOfSocreInfoListener(exception,null);
			}
		}
	}
	
}
