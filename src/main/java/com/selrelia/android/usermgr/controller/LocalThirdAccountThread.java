/*
 * Reads the third-party account list saved in shared preferences as XML, parses it on a worker
 * thread and passes the result to the callback given at construction. Each "item" start tag
 * becomes one IUserThirdInfo, and its stored password is Base64-decoded. The list is attached to
 * the user info when the closing "sns" tag arrives. Empty storage or a parse error yields null.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;
import android.util.Xml;

import com.selrelia.android.usermgr.client.bean.ILoginUserInfo;
import com.selrelia.android.usermgr.client.bean.IUserThirdInfo;
import com.selrelia.android.usermgr.code.Base64;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;
import com.selrelia.android.usermgr.utils.SystemUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

class LocalThirdAccountThread extends Thread {
    final Controller controller;

    LocalThirdAccountThread(Controller controller, UserMgrCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * Passed in directly rather than taken from the controller's callback map, and never removed
     * here.
     */
    private final UserMgrCallback callback;

    @Override
    public void run() {
        try {
            String xml = SharedPreferencesUtils.getBindSnsAccount(controller.mContext);
            // Nothing saved is reported as null, not as an empty user info.
            if (TextUtils.isEmpty(xml)) {
                callback.acitonGetLocalThirdAccountResult(null);
            } else {
                ILoginUserInfo info = new ILoginUserInfo();
                ArrayList<IUserThirdInfo> thirdInfos = new ArrayList<>();
                XmlPullParser parser = Xml.newPullParser();
                try {
                    parser.setInput(SystemUtils.getInputStreamFromString(xml), "UTF-8");
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                // Attributes are read by position, not by name: type, user id,
                                // user name and password at indexes 0 to 3. The saved XML must
                                // keep that order on every item.
                                if (parser.getName().equals("item")) {
                                    IUserThirdInfo thirdInfo = new IUserThirdInfo();
                                    thirdInfo.type = parser.getAttributeValue(0);
                                    thirdInfo.thirdUserId = parser.getAttributeValue(1);
                                    thirdInfo.thirdUserName = parser.getAttributeValue(2);
                                    thirdInfo.thirdUserPassword = parser.getAttributeValue(3);
                                    String deName = "";
                                    // A missing or empty password becomes an empty string.
                                    // Otherwise its UTF-8 bytes are Base64-decoded and rebuilt
                                    // into a String.
                                    if (!TextUtils.isEmpty(thirdInfo.thirdUserPassword)) {
                                        try {
                                            deName = new String(Base64.decodeBase64(thirdInfo.thirdUserPassword.getBytes("UTF-8")));
                                        } catch (UnsupportedEncodingException e1) {
                                            e1.printStackTrace();
                                        }
                                    }
                                    thirdInfo.thirdUserPassword = deName;
                                    thirdInfos.add(thirdInfo);
                                }
                                break;
                            case XmlPullParser.END_TAG:
                                // The list is attached only on the closing "sns" tag. Without that
                                // tag the callback still receives an ILoginUserInfo, but no
                                // third-party infos are set on it.
                                if ("sns".equals(parser.getName())) {
                                    info.setUerThirdInfos(thirdInfos);
                                }
                                break;
                        }
                        // An I/O error while advancing reports null and stops, so items already
                        // parsed are discarded.
                        try {
                            eventType = parser.next();
                        } catch (IOException e) {
                            e.printStackTrace();
                            callback.acitonGetLocalThirdAccountResult(null);
                            return;
                        }
                    }

                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    callback.acitonGetLocalThirdAccountResult(null);
                    return;
                }
                callback.acitonGetLocalThirdAccountResult(info);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
