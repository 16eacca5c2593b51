/*
 * Builds and parses the query that maps nicknames to user IDs. With decodeType 0, getMessage
 * writes a header and NickName fields taken from nickNameLists. With 1 it writes RtnCode and a
 * data block with one Item per QueryUserIdItem holding NickName and UserID. The body is built in a
 * StringBuilder, wrapped in Body and Message tags, then encoded. parse passes incoming text to a
 * QueryUserIdByNickNameHandler via getParseResult and casts the result to this class.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.QueryUserIdByNickNameHandler;

import java.io.Serializable;
import java.util.ArrayList;

public class QueryUserIdByNickNameBean extends Message implements MessageEx,Serializable {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Request input, read only when decodeType is 0.
	 */
	public ArrayList<String> nickNameLists = new ArrayList<String>();
	/**
	 * Response content, read only when decodeType is 1.
	 */
	public ArrayList<QueryUserIdItem> queryUserIdItems = new ArrayList<QueryUserIdItem>();
	
	@Override
	public String getMessage(int decodeType) {
		String message =null;
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		
		StringBuilder body = new StringBuilder();
		try {
			if(decodeType==0){
				// Each pass starts a new builder but keeps adding to the same e. As a result, body
				// holds only what e renders after the last NickName is added, and an empty list
				// leaves the body empty.
				for(String nickname : nickNameLists){
					body = new StringBuilder();
					e.addField("NickName", nickname);
					body.append(e.writeToString());
				}
			}else if(decodeType ==1){
				// RtnCode is rendered before the data block, and every Item is opened and closed
				// with line breaks inside it.
				body = new StringBuilder();
				e.addField("RtnCode", mRtnCode);
				body.append(e.writeToString());
				body.append("<data>\n");
				for(QueryUserIdItem item : queryUserIdItems){
					body.append("<Item>\n");
					Element e1 = new Element();
					e1.addField("NickName", item.mNickName);
					e1.addField("UserID", item.mUserId);
					body.append(e1.writeToString()+ "</Item>\n");
				}
				body.append("</data>\n");
			}
			
			// Wrapping happens after the branches, so a decodeType other than 0 or 1 still yields
			// "<Body>\n</Body>\n" with no header.
			body = body.insert(0, "<Body>\n");
			body.append("</Body>\n");
			
			message = "<Message>\n" + head + body.toString() + "</Message>\n";
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
		// In this form, gzip encoding runs outside the try, after message has been set.
		return enCodeGzip(message);
	}

	public String getMessage(int decodeType, int zipType) {
		String message =null;
		Element e = new Element();
		String head = "";
		if (decodeType == 0) {
			head = getHeaderStr(decodeType);
		}
		
		StringBuilder body = new StringBuilder();
		try {
			if(decodeType==0){
				for(String nickname : nickNameLists){
					body = new StringBuilder();
					e.addField("NickName", nickname);
					body.append(e.writeToString());
				}
			}else if(decodeType ==1){
				body = new StringBuilder();
				e.addField("RtnCode", mRtnCode);
				body.append(e.writeToString());
				body.append("<data>\n");
				for(QueryUserIdItem item : queryUserIdItems){
					body.append("<Item>\n");
					Element e1 = new Element();
					e1.addField("NickName", item.mNickName);
					e1.addField("UserID", item.mUserId);
					body.append(e1.writeToString()+ "</Item>\n");
				}
				body.append("</data>\n");
			}
			
			body = body.insert(0, "<Body>\n");
			body.append("</Body>\n");
			
			message = "<Message>\n" + head + body.toString() + "</Message>\n";
			// In this form, encoding runs inside the try. zipType 0 selects enCode; any other
			// value selects enCodeGzip.
			if(zipType ==0){
				return enCode(message);
			}else{
				return enCodeGzip(message);
			}
		} catch (UserMgrException exp) {
			exp.printStackTrace();
			return null;
		}
	}

	@Override
	public QueryUserIdByNickNameBean parse(String sf) {
		return (QueryUserIdByNickNameBean) getParseResult(sf, new QueryUserIdByNickNameHandler());
	}
	
	@Override
	public QueryUserIdByNickNameBean parse(String sf, int parseType) {
		return (QueryUserIdByNickNameBean) getParseResult(sf, parseType,new QueryUserIdByNickNameHandler());
	}

}
