/*
 * Builds an AppUseRecordBean during a SAX parse. startDocument creates the bean, and startElement
 * opens a new App whenever an App tag begins. endElement fills that App's name, icon URL,
 * description, version and time as its child tags close, and appends it to mBean.mApps when the
 * App tag closes. Header, RtnCode and UserID go straight onto the bean, and getParseResult returns
 * it.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.App;
import com.selrelia.android.usermgr.bean.AppUseRecordBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AppUseRecordHandler extends ParseHandlerEx{

    /**
     * The App being built; it is null outside an App element.
     */
    private App mApp;
    
    private AppUseRecordBean mBean;
    
    
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        if(qName.equals("Header")) {
            mBean.setHeader(mHeader);
            sb.setLength(0);
        } else if(qName.equals("RtnCode")) {
            mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
            sb.setLength(0);
            
        } else if(qName.equals("UserID")) {
            mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            
        } else if(qName.equals("App")) {
            // Setting mApp to null after the add makes the next App tag start a new object instead
            // of overwriting the one already in the list.
            mBean.mApps.add(mApp);
            mApp = null;
            sb.setLength(0);
            
        } else if(qName.equals("AppName")) {
            // AppName and the other child tags expect an open App, because mApp is null outside
            // one.
            mApp.mAppName = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            
        } else if(qName.equals("IconUrl")) {
            mApp.mIconUrl = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            
        } else if(qName.equals("Description")) {
            mApp.mDescription = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if(qName.equals("Version")) {
            mApp.mVersion = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            
        } else if(qName.equals("Time")) {
            mApp.mTime = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
            
        }
    }

    @Override
    protected AppUseRecordBean getParseResult() {
        return this.mBean;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        mBean = new AppUseRecordBean();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The name is matched ignoring case here, while endElement appends the App only on an
        // exact match.
        if("App".equalsIgnoreCase(qName)) {
            mApp = new App();
        }
    }
    
}
