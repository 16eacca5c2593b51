/*
 * Reports a score change to the server. The caller first fills mBusinessID, mType and mScoreWay,
 * then calls open, which builds a ScoreProcessBean with a header from the params map, posts it
 * over HTTP and parses the reply. On return code 0 the reply's current score, added score and
 * prompt are stored in the public fields and passed to the listener. Every other outcome reaches
 * the listener with empty strings.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.bean.ScoreProcessBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

public class ChangeUserScoreInfoOperate extends NetOperate {

	/**
	 * 当前用户积分
	 */
	public String mCurrentScore;
	/**
	 * 增加积分
	 */
	public String mAddScore;
	/**
	 * 提示语
	 */
	public String mTitle;
	
	/**
	 * These are request inputs that open copies into the request bean as they stand, so they must
	 * be set before open is called.
	 */
	public String mBusinessID;
	public String mType;
	public String mScoreWay;
	
	
	@Override
	public void open(Context context, Object params, UserMgringListener listener) {
		
		if(params == null){
			listener.changeUserScoreInfoListener(new UserMgrException(1131,"1151"), "","","");
			return; 
		}
		// params must be a HashMap<String,Object>, and it is used only to build the protocol
		// header.
		HashMap<String ,Object> map =(HashMap<String ,Object>)params;
    	
		Header header = ProtocolUtils.getHeader(context, map);
		
		// 封装请求包
		ScoreProcessBean changeUserInfoBean = new ScoreProcessBean(); 
		changeUserInfoBean.mBusinessID = mBusinessID;
		changeUserInfoBean.mType = mType;
		changeUserInfoBean.mScoreWay = mScoreWay;
		changeUserInfoBean.setHeader(header);
		
		// 通过Http请求发送协议
		String host_url = INetUserMgrImpl.SERVER_URL_KEY_WORD;
		// A UserMgrException thrown while creating or sending the request lands in the catch
		// below, which reports 1130/"1151" in place of the caught exception.
		try {
			HttpRequest httpRequest = RequestFactory.getInstance(context,
					HttpRequest.class, host_url, ProtocolUtils.getMessage(context,
							changeUserInfoBean));
			String userMsg = httpRequest.open();

			if (TextUtils.isEmpty(userMsg)) { // 如果返回结果为空
				if (listener != null) { // 监听不为空
					listener.changeUserScoreInfoListener(new UserMgrException(1131,"1151")
						, "","","");
				}
				return;
			}

			// 解析返回结果
			ScoreProcessBean tempBean = Message.getInstance().getResponse(userMsg,
					ScoreProcessBean.class);

			if (tempBean == null) { // 返回包为null 
				if (listener != null) { // 监听不为空
					listener.changeUserScoreInfoListener(new UserMgrException(1131,"1151")
						, "","","");
				}
				return;
			}

			
			String rtnCode = tempBean.getRtnCode();
			
			// 检查请求码是否为空
			if (TextUtils.isEmpty(rtnCode)) {
				listener.changeUserScoreInfoListener(new UserMgrException(1131,"1151")
					, "","","");
				return;
			} else {
				
				// 匹配请求码
				int exceptionType = Integer.valueOf(rtnCode);
				// 匹配成功标志
				if (exceptionType == 0) {
					// Only a zero code fills the three result fields, so after a failed call they
					// keep whatever an earlier call left in them.
					mCurrentScore = tempBean.mCurrentScore;
					mAddScore = tempBean.mAddScore;
					mTitle = tempBean.mTitle;
					
					listener.changeUserScoreInfoListener(new UserMgrException(Integer.parseInt(rtnCode),rtnCode),mCurrentScore,mAddScore,mTitle);
					return;
				} 
				
				else {
					// A nonzero code such as "1107" becomes UserMgrException(1107, "1107"), with
					// the three strings empty.
					listener.changeUserScoreInfoListener(new UserMgrException(Integer.parseInt(rtnCode), rtnCode)
						, "","","");
					return;
				}
			}
		} catch (UserMgrException e) {
			if (listener != null) { // 监听不为空
				listener.changeUserScoreInfoListener(new UserMgrException(1130,"1151")
					, "","","");
			}
			return;
		}

		
	}

}
