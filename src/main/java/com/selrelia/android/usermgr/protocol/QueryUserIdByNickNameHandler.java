/*
 * Parses a nickname-to-user-ID query response with SAX into a QueryUserIdByNickNameBean. Each Item
 * start opens a QueryUserIdItem, and endElement fills it from the processed sb text for NickName
 * and UserID. The item is appended to queryUserIdItems when its Item closes. Every NickName also
 * goes to nickNameLists, inside an Item or not, so that list can be longer than the item list.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryUserIdByNickNameBean;
import com.selrelia.android.usermgr.bean.QueryUserIdItem;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QueryUserIdByNickNameHandler extends ParseHandlerEx<QueryUserIdByNickNameBean>{
	private QueryUserIdByNickNameBean mBean;
	
	private QueryUserIdItem queryUserIdItem = null;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			 if (qName.equalsIgnoreCase("Item")) {
				queryUserIdItem = new QueryUserIdItem();
			}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if(qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if(qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}else if(qName.equalsIgnoreCase("NickName")){
			mBean.nickNameLists.add(StringUtils.deleteSpecialChar(sb.toString()));
			// The null check lets a NickName outside any Item still reach nickNameLists; UserID
			// has no such check and must sit inside an Item.
			if (queryUserIdItem != null) {
				queryUserIdItem.mNickName = StringUtils.deleteSpecialChar(sb.toString());
			}
			sb.setLength(0);
		}else if(qName.equalsIgnoreCase("UserID")){
			queryUserIdItem.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if(qName.equalsIgnoreCase("Item")){
			// For example, two Items with one NickName each give two entries in both lists.
			mBean.queryUserIdItems.add(queryUserIdItem);
			queryUserIdItem = null;
			sb.setLength(0);
			
		}



	}
	
	/**
	 * 获取解析后的返回值
	 * 
	 * @return
	 */
	@Override
	protected QueryUserIdByNickNameBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		//必须实例化
		mBean = new QueryUserIdByNickNameBean();
	}
}
