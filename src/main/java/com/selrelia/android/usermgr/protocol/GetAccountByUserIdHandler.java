/*
 * Parses a reply listing user ids and account items into a GetUserAccountByUserIdBean. The
 * startElement flags control the flow: Header opening passes later closing tags to the parent
 * handler, and Body opening makes this class handle them. Item opening starts a new AccountItem
 * that the following UserID and Acount values fill. When Item closes, that item is added to the
 * bean and the per-item state is reset.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.AccountItem;
import com.selrelia.android.usermgr.bean.GetUserAccountByUserIdBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetAccountByUserIdHandler extends ParseHandlerEx {

	private GetUserAccountByUserIdBean mBean;
	private AccountItem mAccountItem;
	/**
	 * Starts as true, so tags that close before any Header opens are handled here, not by the
	 * parent.
	 */
	private boolean mHeaderEnd = true;
	private boolean isItemUserID;
	private boolean isAccount;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		if (name.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else {
			if(!mHeaderEnd) {
				super.endElement(uri, localName, name);
			} else {
				if(name.equals("RtnCode")) {
					mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
					sb.setLength(0);
				} else if(name.equals("UserID")) {
					// A UserID inside an Item sets that item's id. Outside an Item, each UserID is
					// appended to the bean's mUserIds list.
					if(isItemUserID) {
						mAccountItem.mUserID = StringUtils.deleteSpecialChar(sb.toString());
					} else {
						mBean.mUserIds.add(StringUtils.deleteSpecialChar(sb.toString()));
					}
					sb.setLength(0);
			    } else if(name.equals("Acount")) {
			    	// Acount values outside an Item are dropped, but sb is still emptied.
			    	if(isAccount) {
			    		mAccountItem.mAccountItems.add(StringUtils.deleteSpecialChar(sb.toString()));
			    	}
			    	sb.setLength(0);
			    } else if(name.equals("Item")) {
		    		// Resetting the flags and mAccountItem keeps the next Item's values from going
		    		// into this one.
		    		mBean.mAccountItems.add(mAccountItem);
		    		isItemUserID = false;
		    		mAccountItem = null;
		    		isAccount=false;
		    		sb.setLength(0);
			    } 
			}
		}
	}

	@Override
	protected GetUserAccountByUserIdBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		
		mBean = new GetUserAccountByUserIdBean();
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		if ("Item".equalsIgnoreCase(name)) {
			mAccountItem = new AccountItem();
			isItemUserID = true;
			isAccount = true;
		} else if ("Header".equalsIgnoreCase(name)) {
			mHeaderEnd = false;
		} else if ("Body".equalsIgnoreCase(name)) {
			mHeaderEnd = true;
		}
	}

}
