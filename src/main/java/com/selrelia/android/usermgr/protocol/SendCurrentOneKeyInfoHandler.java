/*
 * Fills a SendCurrentOneKeyInfoBean from an XML reply during a SAX parse. startDocument creates
 * the bean, then endElement copies Header and the cleaned text of RtnCode, Esn and PhoneNum into
 * it, clearing sb after each.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.SendCurrentOneKeyInfoBean;

import org.xml.sax.SAXException;

public class SendCurrentOneKeyInfoHandler extends ParseHandlerEx {
	
	private SendCurrentOneKeyInfoBean mBean;

	@Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        super.endElement(uri, localName, name);
        
        if (name.equals("Header")) {
        	// Header takes the inherited mHeader object rather than any text from sb.
        	mBean.setHeader(mHeader);
        	sb.setLength(0);
        } else if(name.equals("RtnCode")) {
        	mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("Esn")){
        	mBean.mEsn = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }else if(name.equals("PhoneNum")){
        	mBean.mPhonenum = (StringUtils.deleteSpecialChar(sb.toString()));
        	sb.setLength(0);
        }
    }
	
	@Override
	protected SendCurrentOneKeyInfoBean getParseResult(){
		return mBean;
	}
	
	@Override
	public void startDocument() throws SAXException{
		super.startDocument();
		mBean = new SendCurrentOneKeyInfoBean();
	}
}
