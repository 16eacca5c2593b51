/*
 * Builds a GetDevicePowerBean with businesses, their functions, and a separate list of
 * authorisations. Before the Body start tag, end tags go to the superclass, except Header, which
 * copies the inherited mHeader into the bean. Once Body is seen, endElement stops calling the
 * superclass and fills the bean or the open Business, Function or Authorisation from sb, clearing
 * it afterwards. Business and Authorisation take their data from start-tag attributes, while
 * Function, UserID, LastID and DeviceId come from element text.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Authorisation;
import com.selrelia.android.usermgr.bean.Business;
import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.GetDevicePowerBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetDevicePowerHandler extends ParseHandlerEx{
	private GetDevicePowerBean mBean;
	/**
	 * Flips to true on the Body start tag and stays true; it splits header handling from body
	 * handling in endElement.
	 */
	private boolean mHeaderEnd = false;
	private Business mBusiness;
	private Function mFunction;
	private Authorisation mAuthorisation;

	@Override
	protected GetDevicePowerBean getParseResult() {
		return mBean;
	}
	
    /**
     * 	接收文档开始的通知。 比如进行一些初始化的工作
     */
	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetDevicePowerBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("Business".equalsIgnoreCase(qName)) {
			mBusiness = new Business();
			mBusiness.mBusinessID = attributes.getValue("BusinessID");
			mBusiness.mName = attributes.getValue("BName");
			mBusiness.mIconUrl = attributes.getValue("BIconUrl");
			mBusiness.mDescription = attributes.getValue("BDescription");
		} else if("Authorisation".equalsIgnoreCase(qName)) {
			// All five Authorisation values are attributes; getValue leaves any absent one null.
			mAuthorisation = new Authorisation();
			mAuthorisation.mAuthNum = attributes.getValue("AuthNum");
			mAuthorisation.mAuthName = attributes.getValue("AuthName");
			mAuthorisation.mAuthValue = attributes.getValue("AuthValue");
			mAuthorisation.mAuthDescription = attributes.getValue("AuthDescription");
			mAuthorisation.mByAccount = attributes.getValue("ByAccount");
		} else if("Function".equalsIgnoreCase(qName)) {
			mFunction = new Function();
		} else if("Body".equalsIgnoreCase(qName)) {					//消息头结束，进入消息体
			mHeaderEnd = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
		} else if(!mHeaderEnd) {
			// Returning here means a UserID or DeviceId inside the header never reaches the bean
			// fields below.
			super.endElement(uri, localName, qName);
			return;
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")) {				//用户Id
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("LastID")) {
			mBean.mLastId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("DeviceId")) {
			if(mHeaderEnd) {
				mBean.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
				sb.setLength(0);
			}
		} else if(qName.equals("Business")) {			//业务信息
			mBean.mBusinesses.add(mBusiness);
			mBusiness = null;
			sb.setLength(0);
		} else if(qName.equals("Function")) {			//功能信息
			// Function is added to the Business still open, so it has to be nested in one.
			mBusiness.mFunctions.add(mFunction);
			mFunction = null;
			sb.setLength(0);
		} else if(qName.equals("FunctionID")) {			//Function id
			mFunction.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("FName")) {
			mFunction.mName = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("FDescription")) {
			mFunction.mDescription = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Authorisation")) {
			// Authorisations are kept on the bean, not on a Business, so they need no enclosing
			// Business.
			mBean.mAuthorisations.add(mAuthorisation);
			mAuthorisation = null;
			sb.setLength(0);
		}
	}

}
