/*
 * Builds and reads the XML message for a score operation. In getMessage, version 0 writes the
 * request (business ID, type and score way) after a header. Version 1 writes the reply with
 * RtnCode, added score, current score and title, and no header. Both overloads wrap the Element
 * output in Body and Message tags and pass it to an encoder inherited from Message, while parse
 * hands incoming text to ScoreProcessHandler.
 */
package com.selrelia.android.usermgr.bean;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.protocol.Element;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.protocol.MessageEx;
import com.selrelia.android.usermgr.protocol.ScoreProcessHandler;

import java.io.Serializable;

/**
 *  @file ScoreProcessBean.java
 *  @Description 手机积分消息body
 *  
*/
public class ScoreProcessBean extends Message implements Serializable, MessageEx {
	private static final long serialVersionUID = 1L;
	/** 业务ID */
	public String mBusinessID;
	/** 类型 */
	public String mType;
	
	/**
	 * 增加积分
	 */
	public String mAddScore;
	/**
	 * 当前积分
	 */
	public String mCurrentScore;
	/**
	 * 提示标语 
	 */
	public String mTitle;
	
	/**
	 * 获取积分方式
	 */
	public String mScoreWay;
	
	@Override
	public String getMessage(int version) {
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		// Only version 0 gets a header; version 1 replies start directly with Body.
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("BusinessID", mBusinessID);
				element.addField("Type", mType);
				// The score way goes out under the short tag sw, so a reader of the request must
				// look for that name.
				element.addField("sw", mScoreWay);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("AddScore", mAddScore);
				// The current score is written under the tag cs, so field name and tag differ.
				element.addField("cs", mCurrentScore);
				element.addField("Title", mTitle);
				
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			// A failure while building fields is printed and turned into a null return.
			e.printStackTrace();
			return null;
		}
		// This overload always uses enCodeGzip; the two-argument overload can pick enCode instead.
		return enCodeGzip("<Message>\n"
				+ str + sb_body.toString() + "</Message>\n");
	}

	public String getMessage(int version,int mode){
		Element element = new Element();
		StringBuffer sb_body = new StringBuffer();

		String str = "";
		if (version == 0) {
			str = getHeaderStr(version);
		}
		try {
			if (version == 0) {

				element.addField("BusinessID", mBusinessID);
				element.addField("Type", mType);
				element.addField("sw", mScoreWay);
			} else if (version == 1) {
				element.addField("RtnCode", mRtnCode);
				element.addField("AddScore", mAddScore);
				element.addField("cs", mCurrentScore);
				element.addField("Title", mTitle);
				
			}
			String body = sb_body.toString();
			sb_body.setLength(0);
			sb_body.append("<Body>\n" + element.writeToString() + body
					+ "</Body>\n");
		} catch (UserMgrException e) {
			e.printStackTrace();
			return null;
		}

		String message = "";
		// Example: getMessage(1, 0) runs the headerless reply through enCode, while getMessage(1,
		// 1), or any other nonzero mode, runs the same text through enCodeGzip.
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
	public ScoreProcessBean parse(String xml) {
		// A new ScoreProcessHandler on each call keeps parses independent; the cast fails with
		// ClassCastException if the result is another type.
		return (ScoreProcessBean) getParseResult(xml,
				new ScoreProcessHandler());
	}
	@Override
	public ScoreProcessBean parse(String xml, int mode) {
		// Also forwards mode to getParseResult.
		return (ScoreProcessBean) getParseResult(xml,mode, new ScoreProcessHandler());
	}
}
