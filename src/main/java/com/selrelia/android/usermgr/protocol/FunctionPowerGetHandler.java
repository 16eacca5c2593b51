/*
 * Parses a function-permission reply into a FunctionPowerGetBean. Until a Body element opens,
 * closing tags other than Header go to the parent handler. After that, this class stores the
 * values itself. startElement builds a Business from its tag's attributes and starts a new
 * Function for each Function tag. endElement attaches functions to the current business and copies
 * the text in sb into the bean or into the current Function.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Business;
import com.selrelia.android.usermgr.bean.Function;
import com.selrelia.android.usermgr.bean.FunctionPowerGetBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FunctionPowerGetHandler extends ParseHandlerEx {

	private FunctionPowerGetBean mBean;
	private Business mBusiness;
	private Function mFunction;
	/**
	 * Set to true when Body opens; it decides whether closing tags are handled by the parent or by
	 * the branches below.
	 */
	private boolean mHeaderEnd = false;

	@Override
	public void endElement(String uri, String localName, String name)
			throws SAXException {
		// Header is checked before the phase flag, so the bean receives mHeader in either phase.
		// sb is not emptied on this path.
		if (name.equals("Header")) {
			mBean.setHeader(mHeader);
		} else {
			// Before Body opens, none of the branches below run for any tag.
			if(!mHeaderEnd) {
				super.endElement(uri, localName, name);
			} else {
				if(name.equals("RtnCode")) {
					mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
					sb.setLength(0);
				} else if(name.equals("Have")) {
					mBean.mHave= StringUtils.deleteSpecialChar(sb.toString());
					sb.setLength(0);
				} else if(name.equals("UserID")) {
					mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
					sb.setLength(0);
			    } else if(name.equals("DeviceId")) {
			    	if(mHeaderEnd) {
				    	mBean.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
				    	sb.setLength(0);
			    	}
				} else if (name.equals("Business")) {
					mBean.mBusiness = mBusiness;
					sb.setLength(0);
				} else if (name.equals("Function")) {
					// Each closed Function is appended to the current Business and also stored as
					// mBean.mFunction. After several functions, the bean field holds the last one.
					mBusiness.mFunctions.add(mFunction);
					mBean.mFunction = mFunction;
					sb.setLength(0);
				} else if (name.equals("FunctionID")) {
					// mBusiness stays null until some Business tag has opened. A FunctionID seen
					// before that belongs to the bean itself; later ones go to the current
					// Function.
					if(mBusiness == null) {
						mBean.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
					} else {
						mFunction.mFunctionID = StringUtils.deleteSpecialChar(sb.toString());
					}
					
					sb.setLength(0);
				} else if (name.equals("FName")) {
					mFunction.mName = StringUtils.deleteSpecialChar(sb.toString());
					sb.setLength(0);
				} else if (name.equals("FDescription")) {
					mFunction.mDescription = StringUtils.deleteSpecialChar(sb.toString());
					sb.setLength(0);
				}
			}
		}
	}

	@Override
	protected FunctionPowerGetBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();

		mBean = new FunctionPowerGetBean();
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) throws SAXException {
		// Business details come from the opening tag's attributes, not from child elements. An
		// absent attribute yields null from getValue.
		if ("Business".equalsIgnoreCase(name)) {
			mBusiness = new Business();
			mBusiness.mBusinessID = attributes.getValue("BusinessID");
			mBusiness.mName = attributes.getValue("BName");
			mBusiness.mIconUrl = attributes.getValue("BIconUrl");
			mBusiness.mDescription = attributes.getValue("BDescription");
		} else if ("Function".equalsIgnoreCase(name)) {
			mFunction = new Function();
		} else if ("Body".equalsIgnoreCase(name)) {
			mHeaderEnd = true;
		}
	}

}
