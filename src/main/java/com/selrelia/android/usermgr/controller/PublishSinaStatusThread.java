/*
 * Each run builds a new Weibo client from the given OAuth token pair and posts either a photo
 * status or a text-only one. The outcome goes to the controller's callback map: a returned Status
 * counts as success with code "0". A null Status reports controller.codeMessage, shared controller
 * state that a repeated-text rejection overwrites.
 */
package com.selrelia.android.usermgr.controller;

import android.text.TextUtils;

import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.utils.LogUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import weibo4j.Status;
import weibo4j.Weibo;
import weibo4j.WeiboException;

/**
 * Posts a status on a background thread and reports through the "publishSinaStatus" callback,
 * which is then removed.
 */
class PublishSinaStatusThread extends Thread {
    final Controller controller;
    private final String token;
    private final String tokenSecret;
    private final File file;
    private final String content;
    PublishSinaStatusThread(final Controller controller, final String token, final String tokenSecret, final File file, final String content) {
        super();
        this.controller = controller;
        this.token = token;
        this.tokenSecret = tokenSecret;
        this.file = file;
        this.content = content;
    }

    @Override
    public void run() {
        final Weibo weibo = new Weibo();
        weibo.setOAuthConsumer("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET");
        weibo.setOAuthAccessToken(token, tokenSecret);
        // Stays null when either exception below is caught, and that null picks the failure branch
        // of the callback.
        Status updateStatus = null;
        try {
            // A null path, a missing file or a non-regular file falls back to a text-only post.
            if ((file == null) || !file.isFile() || !file.exists()) {
                // The content is URL-encoded as UTF-8 before it is sent, so a space in it becomes
                // "+".
                updateStatus = weibo.updateStatus(URLEncoder.encode(content, "UTF-8"));
            } else {
                updateStatus = weibo.uploadStatus(URLEncoder.encode(content, "UTF-8"), file);
            }
        } catch (final UnsupportedEncodingException ex) {
            // The Java platform must support UTF-8, so this branch is not expected to run; if it
            // did, updateStatus would stay null and failure would be reported.
            ex.printStackTrace();
        } catch (final WeiboException e) {
            e.printStackTrace();
            final String message = e.getMessage();
            LogUtils.e("publishWeiboStatus WeiboException", message);
            // A repeated-text rejection is reported as code "9996"; other failures keep whatever
            // codeMessage already holds.
            if (!TextUtils.isEmpty(message) && message.contains("40025:Error: repeated weibo text!")) {
                controller.codeMessage = "9996";
            }
        }
        // The lookup happens only after the request finishes; if nothing is pending by then, the
        // outcome is dropped.
        final UserMgrCallback callback = controller.mUserMgrCallbackMaps.get("publishSinaStatus");
        if (callback != null) {
            if (updateStatus != null) {
                callback.actionPushSinaWeiboStatusResult("0", true);
            } else {
                // Passes whatever codeMessage holds, for example "9996" after the repeated-text
                // rejection above.
                callback.actionPushSinaWeiboStatusResult(controller.codeMessage, false);
            }
            controller.mUserMgrCallbackMaps.remove("publishSinaStatus");
        }
    }
}
