/*
 * Fills a GetUserInfoByKuPanTokenBean from a SAX response, with startDocument creating the bean.
 * Each closing Header, RtnCode, UserID, KuPanToken, Acount or IsVip tag stores its buffered text,
 * after StringUtils.deleteSpecialChar, in the matching field. The buffer is cleared after each
 * match so values don't run together, and the base class sees every closing tag before these
 * checks.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.GetUserInfoByKuPanTokenBean;

import org.xml.sax.SAXException;

public class GetUserInfoByKuPanTokenHandler extends ParseHandlerEx
{
	private GetUserInfoByKuPanTokenBean mBean;

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		if (qName.equals("Header"))
		{
			mBean.setHeader(mHeader);
			sb.setLength(0);
			return;
		}
		else if (qName.equals("RtnCode"))
		{
			mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
			sb.setLength(0);
			return;
		}
		else if (qName.equals("UserID"))
		{
			mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
			return;
		}
		else if (qName.equals("KuPanToken"))
		{
			mBean.mKupanToken = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
			return;
		}
		else if (qName.equals("Acount"))
		{
			// Only the exact tag name Acount fills mUserAccount, because the comparison is
			// case-sensitive.
			mBean.mUserAccount = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
			return;
		}
		else if (qName.equals("IsVip"))
		{
			mBean.mIsVip = StringUtils.deleteSpecialChar(sb.toString());
			sb.setLength(0);
			return;
		}
	}

	@Override
	protected GetUserInfoByKuPanTokenBean getParseResult()
	{
		return mBean;
	}

	@Override
	public void startDocument() throws SAXException
	{
		super.startDocument();
		mBean = new GetUserInfoByKuPanTokenBean();
	}

}
