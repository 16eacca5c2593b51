/*
 * Parses a third-party-account query response with SAX into a QueryThirdPartyAccountBean that
 * holds a list of ThirdParty entries. startDocument creates the bean, and each Item start opens a
 * ThirdParty. endElement copies the sb text, after StringUtils.deleteSpecialChar, into the bean
 * for Header, RtnCode and UserID, or into the open entry for the ThirdParty tags, emptying sb each
 * time. The Item end appends the entry to mAccountList.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.QueryThirdPartyAccountBean;
import com.selrelia.android.usermgr.bean.ThirdParty;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QueryThirdPartyAccountHandler extends ParseHandlerEx<QueryThirdPartyAccountBean>  {

	private ThirdParty mParty;
	
	private QueryThirdPartyAccountBean mBean;
	
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			
			if ("Item".equalsIgnoreCase(qName)) {
				mParty = new ThirdParty();
			}
	}



	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		if(qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		
		if(qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		
		if(qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		// This else-if chain is apart from the ifs above; its fields go to mParty, which is set
		// only inside an Item, so these tags must be nested there.
		if(qName.equals("ThirdPartyType")) {
			mParty.mThirdPartyType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("ThirdPartyID")) {
			mParty.mThirdPartyID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("ThirdPartyUserName")) {
			mParty.mThirdPartyUserName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("ThirdPartyPassword")) {
			mParty.mThirdPatryPassword = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Item")) {
			// Nulling after the add makes each list entry a distinct object; the next Item start
			// creates the next one.
			mBean.mAccountList.add(mParty);
			mParty = null;
			sb.setLength(0);
		}

	}
	
	/**
	 * 获取解析后的返回值
	 * 
	 * @return
	 */
	@Override
	protected QueryThirdPartyAccountBean getParseResult() {
		// Null until startDocument has run, since the bean is created there.
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		//必须实例化
		mBean = new QueryThirdPartyAccountBean();
	}

}
