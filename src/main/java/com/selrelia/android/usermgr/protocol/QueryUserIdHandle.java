/*
 * Parses a user-ID query response with SAX into a QueryUserIdBean. The response-level UserIds text
 * goes to mUserIds, and each Item becomes a CreateIdItem with Account, Type and UserID, appended
 * to items when the Item closes. startDocument creates the bean and startElement opens the items.
 * endElement copies the sb text after StringUtils.deleteSpecialChar, then empties sb.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.CreateIdItem;
import com.selrelia.android.usermgr.bean.QueryUserIdBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QueryUserIdHandle extends ParseHandlerEx<QueryUserIdBean>{

	private QueryUserIdBean mBean;
	
	private CreateIdItem createIdItem;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if (qName.equals("Item")) {
			createIdItem = new CreateIdItem();
		}
		// After the item is created, the event is also passed on to the inherited startElement.
		super.startElement(uri, localName, qName, attributes);
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if(qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if (qName.equals("UserIds")) {
			// UserIds is stored once on the bean, apart from the per-item UserID tag below.
			mBean.mUserIds = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Account")) {
			// These tags write into createIdItem, which is non-null only between an Item start and
			// its end, so they must be nested in an Item.
			createIdItem.mAccount = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Type")) {
			createIdItem.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("UserID")) {
			createIdItem.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if (qName.equals("Item")) {
			mBean.items.add(createIdItem);
			createIdItem = null;
			sb.setLength(0);
		}



	}
	
	/**
	 * 获取解析后的返回值
	 * 
	 * @return
	 */
	@Override
	protected QueryUserIdBean getParseResult() {
		// Null until startDocument creates the bean.
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		//必须实例化
		mBean = new QueryUserIdBean();
	}
}
