/*
 * Builds and parses the message for fetching a user's device authorisations along with their
 * business and function rights. A request (type 0) sends a header with UserID, LastID and
 * DeviceId. A result (type 1) sends RtnCode, then one Authorisation element per entry in
 * mAuthorisations, then one Business block per entry in mBusinesses. Both getMessage variants
 * print the unencoded XML to standard error before encoding it. parse reads replies through a new
 * GetDevicePowerHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetDevicePowerHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拉取指定用户的设备授权
 */
public class GetDevicePowerBean extends Message implements 
	MessageEx, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 * 请求最新权限的起始ID
	 */
	public String mLastId;
	
	/**
	 * 设备id    
	 */
	public String mDeviceId;
	
	/**
	 *  用户ID
	 */
	public String mUserId;
	
	/**
	 * 设备权限列表
	 */
	public ArrayList<Authorisation> mAuthorisations = new ArrayList<Authorisation>();
	
	/**
	 * 业务，功能权限 
	 */
	public ArrayList<Business> mBusinesses = new ArrayList<Business>();
	
	/**
	 * Returns null on a UserMgrException. A type other than 0 or 1 yields an empty Body, which is
	 * still printed and encoded.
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
			if (type == 0){ //封装请求
				element.addField("UserID", mUserId);
				element.addField("LastID", mLastId);
				// The request tag is spelled DeviceId. XML element names are case-sensitive, so
				// the receiver must read it with exactly this spelling.
				element.addField("DeviceId", mDeviceId);
				sb.append(element.writeToString());
			}else if (type == 1){ //设备和业务权限
				element.addField("RtnCode", mRtnCode); 
				sb.append(element.writeToString());
				// Each Authorisation is an empty element that carries all five values as
				// attributes, each passed through StringUtils.replaceSpecialChar. For example:
				// <Authorisation AuthNum="…" AuthName="…" AuthValue="…" ByAccount="…"
				// AuthDescription="…"></Authorisation>.
				for (Authorisation au : mAuthorisations) {
					sb.append("<Authorisation" + " AuthNum=\"" + StringUtils.replaceSpecialChar(au.mAuthNum) + "\" ");
					sb.append("AuthName=\"" + StringUtils.replaceSpecialChar(au.mAuthName) + "\" ");
					sb.append("AuthValue=\"" + StringUtils.replaceSpecialChar(au.mAuthValue) + "\" ");
					sb.append("ByAccount=\"" + StringUtils.replaceSpecialChar(au.mByAccount) + "\" ");
					sb.append("AuthDescription=\"" + StringUtils.replaceSpecialChar(au.mAuthDescription) + "\">");
					sb.append("</Authorisation>");
				}
				// Every Authorisation element is written before any Business block. Each Business
				// carries escaped attributes and nested <Function> elements, each built from a new
				// Element so one function's fields do not carry into the next.
				for (Business business : mBusinesses) {
					sb.append("<Business" + " BusinessID=\"" + StringUtils.replaceSpecialChar(business.mBusinessID) + "\" ");
					sb.append("BName=\"" + StringUtils.replaceSpecialChar(business.mName) + "\" ");
					sb.append("BIconUrl=\"" + StringUtils.replaceSpecialChar(business.mIconUrl) + "\" ");
					sb.append("BDescription=\"" + StringUtils.replaceSpecialChar(business.mDescription) + "\">");
					for (Function func : business.mFunctions) {
						Element elementTmp = new Element();
						elementTmp.addField("FunctionID", func.mFunctionID);
						elementTmp.addField("FName", func.mName);
						elementTmp.addField("FDescription", func.mDescription);
						sb.append("<Function>" + elementTmp.writeToString() + "</Function>");
					}
					sb.append("</Business>");
				}
			}
			body = "<Body>\n" + sb.toString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
			return null;
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		// The complete unencoded XML, including any result data, is written to standard error on
		// every successful call, before encoding.
		System.err.println(message);
		return enCodeGzip(message);
	}
	
	/**
	 * Builds and prints the same XML as getMessage(type). mEncodeType 0 selects enCode and any
	 * other value selects enCodeGzip. It returns null on a UserMgrException.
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
			if (type == 0){ //封装请求
				element.addField("UserID", mUserId);
				element.addField("LastID", mLastId);
				element.addField("DeviceId", mDeviceId);
				sb.append(element.writeToString());
			}else if (type == 1){ //设备和业务权限
				element.addField("RtnCode", mRtnCode); 
				sb.append(element.writeToString());
				for (Authorisation au : mAuthorisations) {
					sb.append("<Authorisation" + " AuthNum=\"" + StringUtils.replaceSpecialChar(au.mAuthNum) + "\" ");
					sb.append("AuthName=\"" + StringUtils.replaceSpecialChar(au.mAuthName) + "\" ");
					sb.append("AuthValue=\"" + StringUtils.replaceSpecialChar(au.mAuthValue) + "\" ");
					sb.append("ByAccount=\"" + StringUtils.replaceSpecialChar(au.mByAccount) + "\" ");
					sb.append("AuthDescription=\"" + StringUtils.replaceSpecialChar(au.mAuthDescription) + "\">");
					sb.append("</Authorisation>");
				}
				for (Business business : mBusinesses) {
					sb.append("<Business" + " BusinessID=\"" + StringUtils.replaceSpecialChar(business.mBusinessID) + "\" ");
					sb.append("BName=\"" + StringUtils.replaceSpecialChar(business.mName) + "\" ");
					sb.append("BIconUrl=\"" + StringUtils.replaceSpecialChar(business.mIconUrl) + "\" ");
					sb.append("BDescription=\"" + StringUtils.replaceSpecialChar(business.mDescription) + "\">");
					for (Function func : business.mFunctions) {
						Element elementTmp = new Element();
						elementTmp.addField("FunctionID", func.mFunctionID);
						elementTmp.addField("FName", func.mName);
						elementTmp.addField("FDescription", func.mDescription);
						sb.append("<Function>" + elementTmp.writeToString() + "</Function>");
					}
					sb.append("</Business>");
				}
			}
			body = "<Body>\n" + sb.toString() + "</Body>\n";
		}catch(UserMgrException e){
			e.printStackTrace();
			return null;
		}
		message = "<Message>\n" + header + body + "</Message>\n"; 
		// Prints the plain message here too, so both overloads log identical output before
		// encoding.
		System.err.println(message);
		if (mEncodeType == 0){
			return enCode(message);
		}else {
			return enCodeGzip(message);
		}
	}

	@Override
	public GetDevicePowerBean parse(String xml) {
		// Creates a new handler for each parse and casts the base-class result back to this bean
		// type.
		return (GetDevicePowerBean) getParseResult(xml, new GetDevicePowerHandler());
	}
	
	@Override
	public GetDevicePowerBean parse(String xml, int mEncodeType) {
		// Forwards the encode type so getParseResult reverses the same encoding that getMessage
		// applied.
		return (GetDevicePowerBean) getParseResult(xml, mEncodeType, new GetDevicePowerHandler());
	}
	
}
