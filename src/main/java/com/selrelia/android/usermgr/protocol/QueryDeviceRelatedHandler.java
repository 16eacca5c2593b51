/*
 * Builds a QueryDeviceRelatedBean with a list of Device entries. DeviceId and DeviceName appear in
 * both Header and Device, so startElement sets mHeaderEnd to show whether parsing is inside
 * Header. endElement sends tags to the base class only while inside Header. For example, Header
 * DeviceId A followed by Body Device DeviceId B puts A in the header and B in the single Device.
 */
package com.selrelia.android.usermgr.protocol;

import com.selrelia.android.usermgr.bean.Device;
import com.selrelia.android.usermgr.bean.QueryDeviceRelatedBean;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * 查询设备关联信息解析处理类
 * 
 */
public class QueryDeviceRelatedHandler extends ParseHandlerEx {
    private QueryDeviceRelatedBean mBean;
    private Device mDevice;
    // false while inside Header, so shared tag names such as DeviceId go to the header
    private boolean mHeaderEnd = true;

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
    	// Header's own end does not reach the base class or clear sb. It only attaches the filled
    	// Header.
    	if (qName.equals("Header")) {
    		mBean.setHeader(mHeader);
    	} else if (mHeaderEnd == false) {
    		super.endElement(uri, localName, qName);
    		return;
    	} else if (qName.equals("RtnCode")) {
    		mBean.setRtnCode(StringUtils.deleteSpecialChar(sb.toString()));
    		sb.setLength(0);
        } else if (qName.equals("UserID")) {
            mBean.mUserId = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if (qName.equals("Password")) {
            mBean.mPassword = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if (qName.equals("DeviceId")) {
            // mHeaderEnd is always true here, because the inside-Header case returned above.
            if (mHeaderEnd) {
                mDevice.mDeviceId = StringUtils.deleteSpecialChar(sb.toString());
                sb.setLength(0);
            }
        } else if (qName.equals("DeviceName")) {
            if (mHeaderEnd) {
                mDevice.mDeviceName = StringUtils.deleteSpecialChar(sb.toString());
                sb.setLength(0);
            }
        } else if (qName.equals("MyDevice")) {
            // MyDevice, HasStopped, BindDate and Type, like DeviceId and DeviceName, need an open
            // Device, because mDevice is null outside one.
            mDevice.mMyDevice = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if (qName.equals("HasStopped")) {
            mDevice.mHasStopped = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if (qName.equals("BindDate")) {
            mDevice.mBindDate = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if (qName.equals("Type")) {
            mDevice.mType = StringUtils.deleteSpecialChar(sb.toString());
            sb.setLength(0);
        } else if (qName.equalsIgnoreCase("Device")) {
            mBean.mDevices.add(mDevice);
            mDevice = null;
            sb.setLength(0);
        }
    }

    @Override
    protected QueryDeviceRelatedBean getParseResult() {
        return mBean;
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();
        mBean = new QueryDeviceRelatedBean();
    }

    /**
     * 开始标签
     * 
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if ("Device".equalsIgnoreCase(qName)) {
            mDevice = new Device();
		} else if ("Header".equalsIgnoreCase(qName)) {
			// Stays false after Header ends until Body starts, so tags between them still go to
			// the base class.
			mHeaderEnd = false;
		} else if ("Body".equalsIgnoreCase(qName)) {
			mHeaderEnd = true;
		}
    }
}
