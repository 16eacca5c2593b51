/*
 * Parses a user-grade query response with SAX into a QueryUserGradeBean of flat fields.
 * startDocument creates the bean, and endElement copies the inherited sb text, after
 * StringUtils.deleteSpecialChar, into the field named by the closing tag, then empties sb. There
 * are no nested items, so only closing tags are handled.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryUserGradeBean;

import org.xml.sax.SAXException;

public class QueryUserGradeHandler extends ParseHandlerEx<QueryUserGradeBean>  { 

	private QueryUserGradeBean mBean;
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// Tag names compare case-sensitively, and RoleScore is kept as text rather than parsed to
		// a number.
		if(qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if(qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("RoleType")) {
			mBean.mRoleType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("RoleScore")) {
			mBean.mRoleScore = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("RoleInfo")) {
			mBean.mRoleInfo= StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 


	}
	
	/**
	 * 获取解析后的返回值
	 * 
	 * @return
	 */
	@Override
	protected QueryUserGradeBean getParseResult() {
		// Null until startDocument runs and creates the bean.
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		//必须实例化
		mBean = new QueryUserGradeBean();
	}

}
