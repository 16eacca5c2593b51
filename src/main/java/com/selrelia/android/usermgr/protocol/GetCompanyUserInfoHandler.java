/*
 * Parses a company user listing into a GetCompanyUserInfoBean. Response-level tags fill the bean,
 * and each UserInfo element becomes a UserInfoBean that is added to mBean.mUsers when it closes.
 * startElement only opens the UserInfo record; endElement, after passing every tag to the
 * superclass, reads the cleaned text of sb into the matching field and clears it. TimeMark, Time
 * and ID are parsed as long and Count as int, so those fields hold numbers in the result.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetCompanyUserInfoBean;
import com.selrelia.android.usermgr.bean.UserInfoBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GetCompanyUserInfoHandler extends ParseHandlerEx {
	private UserInfoBean infoBean;
	private GetCompanyUserInfoBean  mBean;
	@Override
	protected GetCompanyUserInfoBean getParseResult() {
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
		mBean = new GetCompanyUserInfoBean();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		if("UserInfo".equalsIgnoreCase(qName)) {
			infoBean = new UserInfoBean();
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if(qName.equals("Header")) {					//消息头
			mBean.setHeader(mHeader);
		} else if ( qName.equals("RtnCode")) {			//执行结果
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("Cid")) {				//公司Id
			mBean.mCid = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("TimeMark")) {			//时间
			// Long.parseLong throws NumberFormatException on empty or non-numeric text, and the
			// exception leaves endElement; a TimeMark of 1700 gives 1700L.
			mBean.mTimeMark = Long.parseLong(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("Type")) {				//类型
			mBean.mType = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Count")) {				//数量
			// Same rule for Count with Integer.parseInt, which also fails for values above
			// 2147483647.
			mBean.mCount = Integer.parseInt(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("Search")) {				//搜索
			mBean.mSearch = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("GetIsBind")){			//是否绑定
			mBean.mGetIsBind = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("BindEmail")){			//绑定邮箱
			// From here to Status the fields go into infoBean, so these tags must lie inside a
			// UserInfo element; otherwise infoBean is null.
			infoBean.bindEmail = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("DepartMent")){			//科室
			infoBean.departMent = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Email")){				//email
			infoBean.email = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("IsBind")){				//是否绑定
			infoBean.isBind = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("JobNum")){				//工号
			infoBean.jobNum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Name")){				//姓名
			infoBean.name = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("PhoneNum")){			//电话号码
			infoBean.phoneNum = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Time")){				//时间
			infoBean.time = Long.parseLong(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("ID")){					//id
			infoBean.ID = Long.parseLong(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
		} else if(qName.equals("UserID")){				//id
			infoBean.uid = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equals("Status")){				//status id
			// The Status text is stored in the type field.
			infoBean.type = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
		} else if(qName.equalsIgnoreCase("UserInfo")) {
			mBean.mUsers.add(infoBean);
			infoBean = null;
			sb.setLength(0);
		}		
	}
}
