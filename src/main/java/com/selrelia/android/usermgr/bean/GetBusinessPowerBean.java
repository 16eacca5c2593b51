/*
 * Builds and parses the message for fetching a user's business authorisations. A request (type 0)
 * has a header and the UserID and BusinessID fields. A result (type 1) has RtnCode followed by one
 * Business element per entry in mBusinesses, each holding its Function children. The assembled XML
 * is wrapped in Body and Message tags and encoded, and parse reads replies through a new
 * GetBusinessPowerHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.GetBusinessPowerHandler;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 拉取指定用户的业务授权
 */
public class GetBusinessPowerBean extends Message implements 
		MessageEx, Serializable {

	private static final long serialVersionUID = 1L;
	
	/**
	 *  用户ID
	 */
	public String mUserId;
	
	/**
	 * 业务id
	 */
	public String mBusinessID;
	
	/**
	 *  Business Power 实体列表
	 */
	public ArrayList<Business> mBusinesses = new ArrayList<Business>();
	
	/**
	 * Returns null on a UserMgrException. Type values other than 0 and 1 add nothing, giving an
	 * empty Body.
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
			// The buffer receives the RtnCode element first and then the repeated Business blocks,
			// so RtnCode always comes before any business in a result.
			StringBuffer sb = new StringBuffer();
			if (type == 0){//封装请求
				element.addField("UserID", mUserId);
				element.addField("BusinessID", mBusinessID);
				sb.append(element.writeToString());
			}else if (type == 1){//封装结果
				element.addField("RtnCode", mRtnCode); 
				sb.append(element.writeToString());
				// Business values are written as attributes, and each one passes through
				// StringUtils.replaceSpecialChar before being placed inside the quotes. For
				// example, a business with two functions gives <Business BusinessID="…" BName="…"
				// BIconUrl="…" BDescription="…">, then two <Function> blocks, then </Business>. An
				// empty mBusinesses writes no Business element at all.
				for (Business business : mBusinesses) {
					sb.append("<Business" + " BusinessID=\"" + StringUtils.replaceSpecialChar(business.mBusinessID) + "\" ");
					sb.append("BName=\"" + StringUtils.replaceSpecialChar(business.mName) + "\" ");
					sb.append("BIconUrl=\"" + StringUtils.replaceSpecialChar(business.mIconUrl) + "\" ");
					sb.append("BDescription=\"" + StringUtils.replaceSpecialChar(business.mDescription) + "\">");
					for (Function func : business.mFunctions) {
						// A new Element per function means each <Function> holds only that
						// function's FunctionID, FName and FDescription.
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
		return enCodeGzip(message); 
	}
	
	/**
	 * Produces the same XML as getMessage(type). mEncodeType 0 picks enCode and any other value
	 * picks enCodeGzip. It returns null on a UserMgrException.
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
				element.addField("BusinessID", mBusinessID);
				sb.append(element.writeToString());
			}else if (type == 1){//封装结果
				element.addField("RtnCode", mRtnCode); 
				sb.append(element.writeToString());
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
		if (mEncodeType == 0){
			return enCode(message);
		}else {
			return enCodeGzip(message);
		}
		
	}

	@Override
	public GetBusinessPowerBean parse(String xml) {
		// Creates a fresh handler for each parse and casts the base-class result back to this bean
		// type.
		return (GetBusinessPowerBean) getParseResult(xml, new GetBusinessPowerHandler());
	}
	
	@Override
	public GetBusinessPowerBean parse(String xml, int mEncodeType) {
		// Forwards the encode type so the reply is decoded the way it was encoded.
		return (GetBusinessPowerBean) getParseResult(xml, mEncodeType, new GetBusinessPowerHandler());
	}
	
}
