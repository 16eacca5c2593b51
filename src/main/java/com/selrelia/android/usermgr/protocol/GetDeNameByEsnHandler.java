/*
 * Fills a GetDeNameByEsnBean from a flat response. startDocument creates the bean, and endElement,
 * after passing each tag to the superclass, copies the cleaned text of sb into the field named by
 * the tag and clears sb.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetDeNameByEsnBean;

import org.xml.sax.SAXException;

/***
 * 功能：用于解析xml文档，获得终端设备名称的类
 *
 */
public class GetDeNameByEsnHandler extends ParseHandlerEx{
	private GetDeNameByEsnBean mBean;


	@Override
	protected GetDeNameByEsnBean getParseResult() {
		return mBean;
	}

    /**
     * 	接收文档开始的通知。 比如进行一些初始化的工作
     */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetDeNameByEsnBean();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		// Header stores the inherited mHeader rather than text, but still clears sb.
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
			sb.setLength(0);
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("DeviceID")) {								//设备Id
			mBean.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("DeviceNAME")) {						    //设备名称
			mBean.mDeviceName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if ( qName.equals("BusinessID")) {							//业务Id
			mBean.mBusinessId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 

	}

}
