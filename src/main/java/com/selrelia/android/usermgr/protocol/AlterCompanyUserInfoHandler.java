/*
 * Parses an XML document into an AlterCompanyUserInfoBean. Header, RtnCode, DeleteID and AlterType
 * go straight onto the bean. Each UserInfo block is built in its own UserInfoBean: startElement
 * opens it, endElement fills its fields as child tags close, and the closing UserInfo tag appends
 * it to mBean.mUsers. getParseResult returns the bean.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.AlterCompanyUserInfoBean;
import com.selrelia.android.usermgr.bean.UserInfoBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlterCompanyUserInfoHandler extends ParseHandlerEx{

	private AlterCompanyUserInfoBean mBean;

	
	/** 用户信息 for parse */
    private UserInfoBean infoBean;
	
	
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		super.endElement(uri, localName, qName);
		if (qName.equals("Header")) {
			mBean.setHeader(mHeader);
			sb.setLength(0);
		}else if (qName.equals("RtnCode")) {
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		}else if (qName.equals("DeleteID")) {
			mBean.mDeleteID = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if (qName.equals("AlterType")) {
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		}else if(qName.equals("JobNum")) {
	    	// Child tags such as JobNum and Type write into infoBean, so they must appear inside a
	    	// UserInfo block. AlterType, not Type, is what sets mBean.mType.
	    	infoBean.jobNum = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(qName.equals("Name")) {
	    	infoBean.name = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(qName.equals("PhoneNum")) {
	    	infoBean.phoneNum = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(qName.equals("Email")) {
	    	infoBean.email = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(qName.equals("DepartMent")) {
	    	infoBean.departMent = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(qName.equals("Type")) {
	    	infoBean.type = StringUtils.deleteSpecialChar(sb.toString());
	    	sb.setLength(0);
	    } else if(qName.equals("ID")) {
	    	// Long.parseLong throws NumberFormatException if the ID value is empty or not a whole
	    	// number, and that exception leaves endElement.
	    	infoBean.ID = Long.parseLong(StringUtils.deleteSpecialChar(sb.toString()));
	    	sb.setLength(0);
	    } else if(qName.equals("UserInfo")) {
	    	// Setting infoBean to null after the add means the next block cannot reuse the object
	    	// already in the list.
	    	mBean.mUsers.add(infoBean);
	    	infoBean = null;
	    	sb.setLength(0);
	    }
	}
	@Override
	protected AlterCompanyUserInfoBean getParseResult() {
		return mBean;
	}


	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new AlterCompanyUserInfoBean();		
	}
	
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The name is matched ignoring case here, while endElement adds the block only on an exact
        // UserInfo match.
        if("UserInfo".equalsIgnoreCase(qName)) {
        	infoBean = new UserInfoBean();
        }
    }
	
}
