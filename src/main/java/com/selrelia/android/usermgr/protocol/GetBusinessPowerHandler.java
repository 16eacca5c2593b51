/*
 * Builds a GetBusinessPowerBean holding business entries, each with its own list of functions.
 * Until the Body start tag sets mHeaderEnd, end tags other than Header are passed to the
 * superclass and ignored here; Header stores the inherited mHeader in the bean. After Body,
 * endElement no longer calls the superclass and instead fills the bean, the open Business or the
 * open Function from sb, which it clears. Business carries its ID, name, icon and description as
 * attributes, while Function data arrives as child elements.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Business;
import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.GetBusinessPowerBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetBusinessPowerHandler extends ParseHandlerEx{
	private GetBusinessPowerBean mBean;
	/**
	 * Marks that the Body start tag has been seen; this class sets it to true and never back to
	 * false.
	 */
	private boolean mHeaderEnd = false;
	private Business mBusiness;
	private Function mFunction;

	@Override
	protected GetBusinessPowerBean getParseResult() {
		return mBean;
	}
	
    /**
     * 	接收文档开始的通知。 比如进行一些初始化的工作
     */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetBusinessPowerBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		// Business fields come from attributes; getValue gives null for any that is absent.
		if("Business".equalsIgnoreCase(qName)) {
			mBusiness = new Business();
			mBusiness.mBusinessID = attributes.getValue("BusinessID");
			mBusiness.mName = attributes.getValue("BName");
			mBusiness.mIconUrl = attributes.getValue("BIconUrl");
			mBusiness.mDescription = attributes.getValue("BDescription");
			
		} else if("Function".equalsIgnoreCase(qName)) {
			mFunction = new Function();
		}  else if("Body".equalsIgnoreCase(qName)) {					//消息头结束，进入消息体
			mHeaderEnd = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
		} else if(!mHeaderEnd) {
			// Returning here keeps header children such as a UserID from being read into the bean.
			super.endElement(uri, localName, qName);
			return;
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")) {				//用户Id
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BusinessID")) {			//业务id
			mBean.mBusinessID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Business")) {			//业务信息
			mBean.mBusinesses.add(mBusiness);
			mBusiness = null;
			sb.setLength(0);
		} else if(qName.equals("Function")) {			//功能信息
			// Function must sit inside a Business, since it is added to the Business still open.
			mBusiness.mFunctions.add(mFunction);
			mFunction = null;
			sb.setLength(0);
		} else if(qName.equals("FunctionID")) {			//Function id
			mFunction.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("FName")) {  				//Function name
			mFunction.mName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("FDescription")) { 			//Function description
			mFunction.mDescription = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} 
	}

}
