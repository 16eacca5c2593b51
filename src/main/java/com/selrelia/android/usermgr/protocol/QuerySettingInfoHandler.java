/*
 * Parses a settings-query XML response through SAX callbacks into a QuerySettingInfoBean.
 * startDocument creates the bean, and startElement opens a PropertyItem on each Item tag.
 * endElement copies the text in the inherited buffer sb, after StringUtils.deleteSpecialChar, into
 * the bean or the open item, then empties sb. Closing an Item appends the open item to
 * mPropertyItems, so name and value pairs are kept only when nested in an Item.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.PropertyItem;
import com.selrelia.android.usermgr.bean.QuerySettingInfoBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class QuerySettingInfoHandler extends ParseHandlerEx<QuerySettingInfoBean>  {


	private QuerySettingInfoBean mBean;
	
	private com.selrelia.android.usermgr.bean.PropertyItem mItem;
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
			
			if ("Item".equalsIgnoreCase(qName)) {
				// A fresh item is made for every Item start; the previous one was already added
				// and nulled when its Item closed.
				mItem = new PropertyItem();
			}

	}



	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		
		// These are separate ifs rather than an else-if chain, but the tag names are distinct, so
		// at most one matches a call.
		if(qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}
		
		if(qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}
		
		if(qName.equals("StartTime")) {
			mBean.mStartTime = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("EndTime")) {
			mBean.mEndTime = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("UserID")) {
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("PropertyType")) {
			mBean.mPropertyType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("PropertyName")) {
			// mItem is non-null only between an Item start and its end, so PropertyName and
			// PropertyValue must sit inside an Item.
			mItem.mPropertyName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("PropertyValue")) {
			mItem.mPropertyValue = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("BusinessID")) {
			mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}
		
		if(qName.equals("Item")) {
			mBean.mPropertyItems.add(mItem);
			mItem = null;
			sb.setLength(0);
		}
		


	}
	
	/**
	 * 获取解析后的返回值
	 * 
	 * @return
	 */
	@Override
	protected QuerySettingInfoBean getParseResult() {
		return mBean;
	}

	/**
	 * A new bean per document keeps two parses with one handler from sharing results, and it must
	 * exist before the first endElement writes into it.
	 */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		//必须实例化
		mBean = new QuerySettingInfoBean();
	}

}
