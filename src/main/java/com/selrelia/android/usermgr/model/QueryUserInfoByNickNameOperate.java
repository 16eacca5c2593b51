/*
 * Looks up another user's profile by nickname, using protocol code "0099". The request copies the
 * nickname together with the public fields mCid and mGroupType, which must be assigned before open
 * is called. On return code 0, the response's User is copied field by field into an
 * IUserFiendsInfos for the listener. Every other outcome delivers null info with an error code.
 * Nearly every report is guarded by a null-listener check.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;

import com.selrelia.android.usermgr.internet.Request;
import com.selrelia.android.usermgr.bean.QueryUserInfoByNickNameBean;
import com.selrelia.android.usermgr.bean.User;
import com.selrelia.android.usermgr.client.bean.IUserFiendsInfos;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.utils.ProtocolUtils;

import java.util.HashMap;

public class QueryUserInfoByNickNameOperate extends NetOperate {

    /**
     * Copied into the request's mCid and mGType as they stand, and null if never assigned.
     */
    public String mCid;
    public String mGroupType;

    @Override
    public void open(Context context, Object data, UserMgringListener listener) {
        // data is cast to String. An empty or null nickname, or a null context, is rejected with
        // code 1131, but only when a listener is present to receive it.
        String nickName = (String) data;
        if ((TextUtils.isEmpty(nickName) || null == context) && null != listener) {
            listener.queryUserInfoByNickNameListener(null, new UserMgrException(1131));
            return;
        }

        QueryUserInfoByNickNameBean queryUserBean = new QueryUserInfoByNickNameBean();
        queryUserBean.mNickName = nickName;
        queryUserBean.mCid = mCid;
        queryUserBean.mGType = mGroupType;

        // Only ProtocolCode is supplied here. ProtocolUtils.getHeader builds the full header from
        // this map and the context.
        HashMap<String, Object> header = new HashMap<String, Object>();
        header.put("ProtocolCode", "0099");
        queryUserBean.setHeader(ProtocolUtils.getHeader(context, header));

        try {
            String message = ProtocolUtils.getMessage(context, queryUserBean);
            String str = null;
            Request requestFactory = RequestFactory.getInstance(context, HttpRequest.class,
                    INetUserMgrImpl.SERVER_URL_KEY_WORD, message);
            str = requestFactory.open();
            if (str != null) {
                QueryUserInfoByNickNameBean queryUserResultBean = Message
                        .getInstance().getResponse(str, QueryUserInfoByNickNameBean.class);
                // The checks run in order. A missing bean gives 1130. A reply with rtn exactly "0"
                // and no mUser also gives 1130, so a nickname with no match is reported as a
                // failure, not as success with null info.
                if (null == queryUserResultBean && null != listener) {
                    listener.queryUserInfoByNickNameListener(null, new UserMgrException(1130));
                } else if (queryUserResultBean.mUser == null
                        && "0".equals(queryUserResultBean.getRtnCode()) && null != listener) {
                    listener.queryUserInfoByNickNameListener(null, new UserMgrException(1130));
                } else {
                    String rtn = queryUserResultBean.getRtnCode();
                    // An empty return code is reported as 1130 with message "1151" and returns
                    // before Integer.valueOf.
                    if (TextUtils.isEmpty(rtn) && null != listener) {
                        listener.queryUserInfoByNickNameListener(null,
                                new UserMgrException(1130, "1151"));
                        return;
                    }
                    final int returnCode = Integer.valueOf(rtn);
                    switch (returnCode) {
                        case 0:
                            // userInfo can stay null here. For example, rtn "00" parses to 0 but
                            // fails the "0".equals check above, so a reply with no mUser still
                            // reaches this case and is reported as code 0 with null info.
                            IUserFiendsInfos userInfo = null;
                            User userBean = queryUserResultBean.mUser;
                            if (null != userBean) {
                                userInfo = new IUserFiendsInfos();
                                userInfo.setAddress(userBean.mAddress);
                                userInfo.setBirthday(userBean.mBirthDay);
                                userInfo.setCity(userBean.mCityId);
                                userInfo.setOccupation(userBean.mOccupation);
                                userInfo.setUserCompany(userBean.mCompany);
                                userInfo.setUserHeadUrl(userBean.mIconUrl);
                                userInfo.setUserVoiceUrl(userBean.mVoiceUrl);
                                userInfo.setUserId(userBean.mUserId);
                                userInfo.setUserMood(userBean.mMood);
                                userInfo.setUserName(userBean.mName);
                                userInfo.setUserPhoneNumber(userBean.mContactTel);
                                userInfo.setUserSchool(userBean.mCollege);
                                userInfo.setUserSex(userBean.mSex);
                                userInfo.setUserEmail(userBean.mEmail);
                                userInfo.setUserPhoneNumber(userBean.mContactTel);
                                userInfo.setUserCyNickName(userBean.mNickName);
                                // The server's mUserId is stored both as the user id and as the
                                // server id.
                                userInfo.setUserServerId(userBean.mUserId);
                            }
                            if (null != listener) {
                                listener.queryUserInfoByNickNameListener(userInfo,
                                        new UserMgrException(returnCode, rtn));
                            }
                            break;
                        default:
                            // Any non-zero code goes to the listener unchanged, with null info.
                            if (null != listener) {
                                listener.queryUserInfoByNickNameListener(null,
                                        new UserMgrException(returnCode, rtn));
                            }
                            break;
                    }
                }
            } else {
                // A null response string is reported as 1130 with message "1151".
                if (null != listener) {
                    listener.queryUserInfoByNickNameListener(null,
                            new UserMgrException(1130, "1151"));
                }
            }
        } catch (UserMgrException e) {
            if (null != listener) {
                listener.queryUserInfoByNickNameListener(null, e);
            }
        } catch (NullPointerException e) {
            // A NullPointerException is reported as 1131 only when both the listener and the
            // context are non-null. Otherwise it is swallowed silently.
            if (null != listener && null != context) {
                listener.queryUserInfoByNickNameListener(null,
                        new UserMgrException(1131, "1151"));
            }
        }
    }

}
