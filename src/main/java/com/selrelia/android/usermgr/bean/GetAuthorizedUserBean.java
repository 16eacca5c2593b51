/*
 * Builds and parses the message for fetching the users authorised for an application. A request
 * (type 0) carries a header from getHeaderStr and a UserID field. A result (type 1) carries
 * RtnCode followed by each User's toXml output, with no header. Both forms are wrapped as
 * <Message><Body>…</Body></Message> and encoded, and parse hands reply text to getParseResult with
 * a new GetAuthorizedUserHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetAuthorizedUserHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 拉取为指定应用授权的用户列表
 */
public class GetAuthorizedUserBean extends Message implements MessageEx, Serializable{
	
	private static final long serialVersionUID = 1L;

	/**
	 *  应用授权者用户ID
	 */
	public String mUserId;
	
	/**
	 *  已授权的用户列表
	 */
	public List<User> mUsers = new ArrayList<User>();

	/**
	 * Only type 0 gets a header. A type other than 0 or 1 adds no fields, so the envelope holds
	 * just <Body>\n</Body>\n.
	 */
	@Override
	public String getMessage(int type) {
		Element element = new Element();
		String message = "";
		String header = "";
		String body = "";
		if (type == 0){
			header = getHeaderStr(type);
		}
		try{
			StringBuffer sb = new StringBuffer();
			if (type == 0){//封装请求
				element.addField("UserID", mUserId);
				sb.append(element.writeToString());
			}else if (type == 1){//封装结果
				element.addField("RtnCode", mRtnCode); 				
				sb.append(element.writeToString());
				// An empty mUsers list, its initial state, leaves the result body with RtnCode
				// alone.
				for (User user : mUsers) {
					sb.append(user.toXml());
				}
			}
			body = "<Body>\n" + sb.toString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		return enCodeGzip(message); 
	}
	
	/**
	 * Builds the same XML as getMessage(type). mEncodeType 0 selects enCode and any other value
	 * selects enCodeGzip.
	 */
	public String getMessage(int type, int mEncodeType) {
		Element element = new Element();
		String message = "";
		String header = "";
		String body = "";
		if (type == 0){
			header = getHeaderStr(type);
		}
		try{
			StringBuffer sb = new StringBuffer();
			if (type == 0){//封装请求
				element.addField("UserID", mUserId);
				sb.append(element.writeToString());
			}else if (type == 1){//封装结果
				element.addField("RtnCode", mRtnCode); 				
				sb.append(element.writeToString());
				for (User user : mUsers) {
					sb.append(user.toXml());
				}
			}
			body = "<Body>\n" + sb.toString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		if (mEncodeType == 0){
			return enCode(message);
		}else {
			return enCodeGzip(message);
		}
	}

	@Override
	public GetAuthorizedUserBean parse(String xml) {
		// A new handler is made for each call, and the base-class result is cast back to this bean
		// type.
		return (GetAuthorizedUserBean) getParseResult(xml, new GetAuthorizedUserHandler());
	}
	
	@Override
	public GetAuthorizedUserBean parse(String xml, int mEncodeType) {
		// mEncodeType is passed straight through to getParseResult along with a fresh handler.
		return (GetAuthorizedUserBean) getParseResult(xml, mEncodeType, new GetAuthorizedUserHandler());
	}
	
}
