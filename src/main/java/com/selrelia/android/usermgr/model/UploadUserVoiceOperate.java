/*
 * Sets or clears the signed-in user's voice signature under protocol 0229. When args holds a
 * non-empty "path", that audio file is first uploaded through HttpFileCommunicate and its file id
 * is sent to the user server together with the "second" value; an empty path skips the upload.
 * After the server answers with code 0, the stored user data gets the uploaded file's URI, or an
 * empty voice URL when no file was given. Each outcome reaches updateUserVoiceListener once, with
 * progress 100 on success and 0 otherwise.
 */
package com.selrelia.android.usermgr.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.selrelia.android.usermgr.protocol.Header;
import com.selrelia.android.usermgr.bean.AlterVoiceSignatureBean;
import com.selrelia.android.usermgr.controller.UserMgringListener;
import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.internet.HttpFileCommunicate;
import com.selrelia.android.usermgr.internet.HttpRequest;
import com.selrelia.android.usermgr.internet.RequestFactory;
import com.selrelia.android.usermgr.protocol.Message;
import com.selrelia.android.usermgr.provider.UserMgrBean;
import com.selrelia.android.usermgr.utils.LogUtils;
import com.selrelia.android.usermgr.utils.LoginInfo;
import com.selrelia.android.usermgr.utils.ProtocolUtils;
import com.selrelia.android.usermgr.utils.SharedPreferencesUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 上传声音信息相关操作。包括调用 HttpFileCommunicate 类进行文件上传。然后将声音信息存储至自己服务器。
 * <p>
 * 对应的协议代码（设置声音信息接口）：0229
 *
 */
public class UploadUserVoiceOperate extends NetOperate {

    /**
     * write byte[] to file
     */
    private boolean writeFile(String dir, String fileName, byte[] buffer) {
        // Null or empty dir or file name, or a null buffer, return false without writing.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(fileName) || buffer == null) {
            return false;
        }

        FileOutputStream out = null;
        try {
            File head = new File(dir);
            if (!head.exists()) {
                head.mkdirs();
            }
            // dir and fileName are joined with no separator, so dir must end with one, as in
            // "/a/voice/" plus "v.amr".
            out = new FileOutputStream(dir + fileName);
            out.write(buffer);
            out.flush();
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Returning from finally overrides the earlier true, so a failed close reports the
                // write as failed.
                return false;
            }
        }
        return false;
    }

    @Override
    public void open(Context context, Object args, UserMgringListener listener) {
        Log.v("UploadVoice", "UploadUserVoiceOperate0000");
        if (context == null || args == null) {
            listener.updateUserVoiceListener(new UserMgrException(1130, "1151"), 0);
            return;
        }

        // args must be a HashMap of strings: "path" is the local audio file and "second" is passed
        // to the server unchanged as mSeconds; another type throws ClassCastException.
        HashMap<String, String> param = (HashMap<String, String>) args;
        String filePath = param.get("path");
        String second = param.get("second");
        LogUtils.v("UploadVoice", "upload voice ,file path:" + filePath);

        String userid;
        LoginInfo login = SharedPreferencesUtils.getLoginInfo(context);
        userid = login.mUserServerId; 
        HttpFileCommunicate httpFileCommunicate=new HttpFileCommunicate(context);
        // An empty path counts as a completed upload with result 0, which lets the request go
        // ahead and clear the voice signature.
        int uploading = (!TextUtils.isEmpty(filePath)) ? httpFileCommunicate.upload(filePath):0;
        if (uploading == 0) {

            // The file-id check applies only when an upload happened; unlike the icon upload, a
            // failed upload here does not delete the local file.
            if ((!TextUtils.isEmpty(filePath)) && TextUtils.isEmpty(httpFileCommunicate.getField().filedid)) {
                listener.updateUserVoiceListener(new UserMgrException(1130, "1151"), 0);
                return;
            }

        } else {
            listener.updateUserVoiceListener(new UserMgrException(1130, "1151"), 0);
            return;
        }

        AlterVoiceSignatureBean job = new AlterVoiceSignatureBean();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("UserGid", userid);
        params.put("ProtocolCode", "0229");
        params.put("Session", login.mSession);
        Header header = ProtocolUtils.getHeader(context, params);
        job.setHeader(header);
        // The file server's id is sent as the voice URL, while the URI saved locally on success
        // comes from fileUri.
        job.mVoiceUrl = String.valueOf(httpFileCommunicate.getField().filedid);
        job.mSeconds = second;
        LogUtils.v("UploadVoice", "upload voice ,voice url:" + job.mVoiceUrl);

        job.mBusinessId = "0001";
        job.mUserId = userid;

        try {
            String response = RequestFactory.getInstance(
                    context, HttpRequest.class,
                    INetUserMgrImpl.SERVER_URL_KEY_WORD, ProtocolUtils.getMessage(
                            context, job)).open();
            if (!TextUtils.isEmpty(response)) {
                Message msgObj = Message.getInstance();
                AlterVoiceSignatureBean obj = msgObj.getResponse(response,
                        AlterVoiceSignatureBean.class);
                if (obj == null) {
                    listener.updateUserVoiceListener(new UserMgrException(1130, "1151"), 0);
                    LogUtils.e("VoiceResponse", "response bean is null!");
                    return;
                }
                String rtn = obj.getRtnCode();
                if (TextUtils.isEmpty(rtn)) {
                    listener.updateUserVoiceListener(new UserMgrException(1130, "1151"), 0);
                    return;
                }

                // A non-numeric code throws NumberFormatException, which the catch below does not
                // handle.
                int code = Integer.parseInt(rtn);
                if (code == 0) {
                    UserMgrBean.UserData data = SharedPreferencesUtils.getUserData(context);
                    if (data!=null) {
                        // The stored voice URL mirrors the request: cleared to "" when no file was
                        // uploaded, otherwise set to the upload's URI.
                        if (TextUtils.isEmpty(filePath)) {
                            data.mVoiceUrl = "";
                            SharedPreferencesUtils.setUserData(context, data);
                        } else {
                            data.mVoiceUrl = httpFileCommunicate.getField().fileUri;
                            SharedPreferencesUtils.setUserData(context, data);
                        }
                    }
                    listener.updateUserVoiceListener(new UserMgrException(code, rtn), 100);
                } else {
                    // Non-zero server codes are passed on as the message with progress 0.
                    listener.updateUserVoiceListener(new UserMgrException(1130, rtn), 0);
                }
            } else {
                listener.updateUserVoiceListener(new UserMgrException(1130, "1151"), 0);
            }

        } catch (UserMgrException e) {
            listener.updateUserVoiceListener(e, 0);
        }

    }
}
