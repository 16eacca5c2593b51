/*
 * Runs an account assistant activity that shows several screens in one shared dialog layout:
 * account info, password change with the old password or with an SMS code, phone binding with a
 * new password for accounts without a phone, and logout. The type field names the current screen.
 * refresh() hides every widget through hideAllView and then calls the matching start*View method.
 * When the user moves on to another screen, a Bundle with the old screen's type and inputs is
 * pushed onto mStack, so back() can redraw it. Server calls go through LoginAgent and SMSAgent,
 * whose callbacks post messages that onHandleMessage turns into error toasts, redraws, countdown
 * ticks and filled-in codes. onCreate must set the layout and bind the widgets before getUserdate
 * picks the first screen from the account state.
 */
package com.zalrelor.uac.android.api.gameassist;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrelor.uac.android.api.comm.CustomResourceMgmt;
import com.zalrelor.uac.android.api.comm.HandlerActivity;
import com.zalrelor.uac.android.api.comm.L10NString;
import com.zalrelor.uac.android.api.comm.PromptResource;
import com.zalrelor.uac.android.common.util.DataEyeUtils;
import com.zalrelor.uac.android.common.util.LOG;
import com.zalrelor.uac.android.common.util.SDKUtils;
import com.zalrelor.uac.android.common.util.SystemUtils;
import com.zalrelor.uac.android.common.util.TextUtils;
import com.zalrelor.uac.android.common.util.ToastHelper;
import com.zalrelor.uac.android.common.ws2.LoginAgent;
import com.zalrelor.uac.android.common.ws2.SMSAgent;
import com.zenlalio.android.CoolThemeShop.R;

import java.util.Stack;

/**
 * Handler-driven activity: sendMessage, sendMessageDelayed, showProgress and the login and SMS
 * agents are not declared here and come from HandlerActivity, and posted messages arrive in
 * onHandleMessage.
 */
public class GameAssistContentActivity extends HandlerActivity<GameAssistContentActivity> {
    public static String TAG = GameAssistContentActivity.class.getSimpleName();
    private TextView uac_gameassist_head_left_tv;
    private TextView uac_gameassist_head_right_tv;
    private LinearLayout uac_gameassist_content_ly1;
    private TextView uac_gameassist_content_ly1_tv_left;
    private EditText uac_gameassist_content_ly1_et;
    private TextView uac_gameassist_content_ly1_tv_right;
    private LinearLayout uac_gameassist_content_ly2;
    private TextView uac_gameassist_content_ly2_tv_left;
    private EditText uac_gameassist_content_ly2_et;
    private TextView uac_gameassist_content_ly2_tv_right;
    private LinearLayout uac_gameassist_content_ly3;
    private EditText uac_gameassist_content_ly3_et;
    private Button uac_gameassist_content_ly3_bn;
    private TextView uac_gameassist_content_tv;
    private LinearLayout uac_gameassist_content_ly4;
    private Button uac_gameassist_content_ly4_yes_bn;
    private Button uac_gameassist_content_ly4_no_bn;
    private Button uac_gameassist_content_ly4_only_bn;
    private Button uac_gameassist_content_ly4_backtogame_bn;
    private RelativeLayout uac_gameassist_content_head;
    private LinearLayout uac_gameassist_content_body;

    private RelativeLayout uac_gameassist_info_body;
    private ImageView uac_gameassist_info_iv;
    private TextView uac_gameassist_info_tv1;
    private TextView uac_gameassist_info_tv2;
    private RelativeLayout uac_gameassist_auth_body;
    private ImageView uac_gameassist_auth_iv1;
    private ImageView uac_gameassist_auth_iv2;
    private ImageView uac_gameassist_auth_iv3;
    /**
     * Message code that makes onHandleMessage call refresh with the message's Bundle. It shares
     * one switch with the MSG_WHAT_* codes, so all these values must stay distinct.
     */
    private final int GAMEASSIST_REFFESH = 18;
    /**
     * Back stack of earlier screens. Each pushed Bundle carries the key "type" and, for some
     * screens, inputs to restore ("oldpwd", "newpwd" or "phone"). back() pops one and redraws it.
     */
    private Stack<Bundle> mStack;
    private CustomResourceMgmt mCustomResourceMgmt;
    private Context mContext;
    private View rootView;
    private String appId;
    /**
     * Raw head-icon bytes, stored by the getLogo callback before MSG_WHAT_USERLOGO is posted, so
     * the handler can decode them in setImage.
     */
    private byte[] userLogoContent = null;
    /**
     * arg1 carries a result code, and onHandleMessage shows PromptResource's text for it as a long
     * toast. Both server rcodes and the local codes 5000, 5001 and 5002 reach the user this way.
     */
    private static final int MSG_WHAT_ERROR = 17;
    private static final int MSG_WHAT_AUTHCODE_RECEIVED = 19;
    /**
     * arg1 holds the seconds left. Each handled tick reposts itself one second later with one
     * less, until it reaches zero or abortCountdown is set.
     */
    private static final int MSG_WHAT_COUNTDOWN = 22;
    private static final int MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED = 21;
    private static final int MSG_WHAT_USERLOGO = 23;
    // View types shown by refresh()
    private static final int GAMEASSIST_TYPE_INFO = 0;
    /**
     * Together with GAMEASSIST_TYPE_INFO (0), these are the values of the type field. refresh()
     * tests each in turn, so a value outside 0 to 6 leaves the screen with all views hidden.
     */
    private static final int GAMEASSIST_TYPE_CHANGE_PWD = 1;
    private static final int GAMEASSIST_TYPE_UPGRADE = 2;
    private static final int GAMEASSIST_TYPE_PHONE_VERIFY = 3;
    private static final int GAMEASSIST_TYPE_SET_NEWPWD = 4;
    private static final int GAMEASSIST_TYPE_CHANGE_NEWPWD = 5;
    private static final int GAMEASSIST_TYPE_LOG_OUT = 6;
    /**
     * Account id and session id from the launching Intent. getUserdate closes the screen if either
     * is null, and doLogin replaces sid after a successful login.
     */
    private String uid;
    private String sid;
    /**
     * Taken first from the persisted login info in onCreate, then overwritten with the server's
     * value in getUserdate. It is sent to changePassword, resetPassword and bindPhoneNo.
     */
    private String username;
    /**
     * Bound phone number from the server's "phoneBinded" entry. It stays null when no phone is
     * bound, and startInfoView formats it into the second info line.
     */
    private String mPhoneNum;
    /**
     * Current screen, one of the GAMEASSIST_TYPE_* values, starting from the Intent's
     * ACTIVITY_TYPE. refresh reads this field rather than a parameter, so it must be set before
     * refresh is called or a GAMEASSIST_REFFESH message is sent.
     */
    private int type = 0;
    private String appKey;
    /**
     * Starts true, so no countdown runs. handleRequestAuthCode sets it false when a code was
     * requested. Receiving the SMS code or editing the phone field sets it true again, and the
     * next countdown tick then resets the button.
     */
    private boolean abortCountdown = true;
    /**
     * Created in onCreate and registered with setHandler. The countdown reposts itself only while
     * this is non-null.
     */
    private THandler handler = null;
    /**
     * Attached to the phone field on the bind-phone and phone-verification screens, so editing the
     * number cancels a running countdown and makes the get-code button usable again.
     */
    TextWatcher mBindPhoneUserTextWatcher = new TextWatcher() {

        @Override
        public void afterTextChanged(Editable s) {
            LOG.d(TAG, "after Bind Phone User text changed, nothing to do ...");

            // The pending countdown message still arrives. It sees this flag, takes the reset
            // branch in onHandleMessage, and sets the button text to umgr_get_authcode.
            abortCountdown = true;
            String getAuthCodeText = L10NString.getInstance().getString("umgr_gameassist_phone_getcode");
            uac_gameassist_content_ly3_bn.setText(getAuthCodeText);
            uac_gameassist_content_ly3_bn.setClickable(true);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
            // Makes the cursor visible on the phone field as soon as an edit starts.
            uac_gameassist_content_ly1_et.setCursorVisible(true);
            LOG.d(TAG, "before Bind Phone User text changed, nothing to do ...");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
            LOG.d(TAG, "on Bind Phone User text changed, nothing to do ...");
        }

    };

    /**
     * Steps back one screen. With nothing saved it closes the activity. Otherwise it restores the
     * popped Bundle's type and passes the whole Bundle to refresh, so the start*View methods can
     * refill saved inputs. Bundle.getInt gives 0, the info screen, for a missing "type" key.
     */
    private void back() {
        if (mStack == null || mStack.isEmpty()) {
            finish();
        } else {
            Bundle mBundle = mStack.pop();
            type = mBundle.getInt("type");
            refresh(mBundle);

        }
    }

    /**
     * Logs out uid and sid with the given password. Temporary accounts call this with an empty
     * password from the info screen. On rcode 0 it shows a toast, notifies through
     * GameAssistApi.noticeSwitchAccountListen and closes; any other rcode goes to MSG_WHAT_ERROR.
     */
    private void changeUser(String password) {
        getLoginAgent().logout(uid, sid, password,
                new LoginAgent.OnLogoutListener() {
                    @Override
                    public void onLogout(int rcode, String content) {
                        if (rcode == 0) {
                            ToastHelper
                                    .getInstance()
                                    .shortToast(
                                            mContext,
                                            L10NString.getInstance()
                                                    .getString(
                                                            "uac_logout_succeed"));
                            GameAssistApi
                                    .noticeSwitchAccountListen(mContext);
                            finish();
                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }
                    }
                });
    }

    /**
     * Downloads the head icon from headIconUrl under a progress indicator. The bytes are kept in
     * userLogoContent and applied later on the handler through MSG_WHAT_USERLOGO, not inside the
     * callback.
     */
    private void doGetUserLogo(final String headIconUrl) {
        showProgress(true);
        getLoginAgent().getLogo(headIconUrl, new LoginAgent.OnLogoListener() {

            @Override
            public void onLogo(int rcode, byte[] content) {
                showProgress(false);
                if (rcode == 0) {
                    userLogoContent = content;
                    sendMessage(MSG_WHAT_USERLOGO);
                } else {
                    sendMessage(MSG_WHAT_ERROR, rcode);
                }
            }

        });
    }

    /**
     * Changes the password using the old one. The old password must pass isPwdValid and both uid
     * and sid must be present; otherwise it toasts and returns without a request. Success shows a
     * toast and closes the activity, and failure reports the rcode.
     */
    private void doModifyPwd(String oldPwd, String newPwd) {
        if (!isPwdValid(oldPwd)) {
            ToastHelper
                    .getInstance()
                    .shortToast(mContext,
                            L10NString.getInstance().getString(
                                    "umgr_error_illigel_pwd"));
            return;
        }
        if (uid == null || sid == null) {
            ToastHelper
                    .getInstance()
                    .shortToast(
                            mContext,
                            L10NString.getInstance()
                                    .getString(
                                            "umgr_rcode_get_userinfo_failure"));
            return;
        }
        showProgress(true);
        getLoginAgent().changePassword(username, uid, sid, oldPwd, newPwd,
                new LoginAgent.OnChangeListener() {

                    @Override
                    public void onChanged(int rcode) {
                        showProgress(false);
                        if (rcode == 0) {
                            ToastHelper
                                    .getInstance()
                                    .shortToast(
                                            mContext,
                                            L10NString
                                                    .getInstance()
                                                    .getString(
                                                            "umgr_rcode_modify_pwd_success"));
                            finish();
                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }
                    }
                });
    }

    /**
     * Asks the server to send a binding code to phoneNum. The result goes to the one-argument
     * handleRequestAuthCode, which starts the countdown on success.
     */
    private void doRequestAuthCode(final String phoneNum) {
        showProgress(true);
        getLoginAgent().requestAuthCode(phoneNum,
                new LoginAgent.OnRequestAuthCodeListener() {
                    @Override
                    public void onRequestAuthCode(int rcode) {
                        LOG.i(TAG, "[rcode:" + rcode + "][username:"
                                + phoneNum + "] request authCode callback");
                        showProgress(false);
                        handleRequestAuthCode(rcode);
                    }
                });
    }

    /**
     * Checks the phone and code formats locally first, reporting 5000 or 5001 through
     * MSG_WHAT_ERROR without contacting the server. Only a server rcode of 0 reaches
     * handleValidateAuthCode, which moves on to the set-password screen.
     */
    private void doValidateAuthCode(final String phoneNum, final String authCode) {
        if (!isUsernameValid(phoneNum)) {
            sendMessage(MSG_WHAT_ERROR, 5000);
            return;
        }
        if (!isAuthCodeValid(authCode)) {
            sendMessage(MSG_WHAT_ERROR, 5001);
            return;
        }
        showProgress(true);
        getLoginAgent().validateAuthCode(phoneNum, authCode,
                new LoginAgent.OnValidateAuthCodeListener() {
                    @Override
                    public void onValidateAuthCode(int rcode) {
                        showProgress(false);
                        if (rcode == 0) {
                            LOG.i(TAG, "[rcode:" + rcode
                                    + "] validate authCode callback");
                            handleValidateAuthCode(rcode, phoneNum, authCode);
                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }

                    }
                });
    }

    /**
     * Decides the first screen after onCreate. A missing uid or sid closes the activity. A
     * temporary account, or a server rcode of 1122, goes to the upgrade screen if the info screen
     * was requested and closes otherwise. For other accounts, user info from the server sets
     * username and mPhoneNum before a GAMEASSIST_REFFESH message draws the screen.
     */
    private void getUserdate() {
        LOG.i(TAG, "get LoginInfo from Persistence...");
        if (uid == null || sid == null) {
            LOG.i(TAG, "get LoginInfo from Persistence = null");
            ToastHelper.getInstance().shortToast(mContext,
                    L10NString.getInstance().getString("umgr_rcode_user_unlogined"));
            finish();
            return;
        }

        // A temporary account skips the network call and can only be offered the upgrade (bind
        // phone) screen.
        if (isTemporaryAccount(username)) {

            if (type == GAMEASSIST_TYPE_INFO) {

                ToastHelper.getInstance().shortToast(mContext,
                        L10NString.getInstance()
                                .getString("umgr_gameassist_tempuser_forward"));
                type = GAMEASSIST_TYPE_UPGRADE;
                // The redraw goes through the handler. msg.getData() then yields an empty Bundle,
                // so the start method sees no saved inputs.
                sendMessage(GAMEASSIST_REFFESH);

            } else {

                ToastHelper
                        .getInstance()
                        .shortToast(
                                mContext,
                                L10NString
                                        .getInstance()
                                        .getString(
                                                "umgr_gameassist_tempuser_changepwd_error"));
                finish();
            }
        } else {
            showProgress(true);
            // The callback's uid parameter shadows the field inside this listener.
            getLoginAgent().getUserInfo(uid, new LoginAgent.OnUserInfoListener() {
                @Override
                public void onUserInfo(int rcode, String uid, Bundle content) {
                    showProgress(false);
                    // A null content is treated like a failed call even when rcode is 0.
                    if (rcode != 0 || content == null) {

                        LOG.i(TAG, "get Base User Info from net error...uid : " + uid
                                + "rcode : " + rcode + "content : null");

                        // rcode 1122 takes the same two branches as a temporary account. Any other
                        // failure is reported as not logged in, and the activity closes.
                        if (rcode == 1122) {

                            if (type == GAMEASSIST_TYPE_INFO) {
                                ToastHelper
                                        .getInstance()
                                        .shortToast(
                                                mContext,
                                                L10NString
                                                        .getInstance()
                                                        .getString(
                                                                "umgr_gameassist_tempuser_forward"));
                                type = GAMEASSIST_TYPE_UPGRADE;
                                sendMessage(GAMEASSIST_REFFESH);
                            } else {

                                ToastHelper
                                        .getInstance()
                                        .shortToast(
                                                mContext,
                                                L10NString
                                                        .getInstance()
                                                        .getString(
                                                                "umgr_gameassist_tempuser_changepwd_error"));
                                finish();
                            }

                        } else {
                            ToastHelper
                                    .getInstance()
                                    .shortToast(
                                            mContext,
                                            L10NString
                                                    .getInstance()
                                                    .getString(
                                                            "umgr_rcode_user_unlogined"));
                            finish();
                        }

                        return;
                    }

                    LOG.i(TAG, "get Base User Info from net succeed...content : "
                            + content.toString());

                    // The server's username replaces the persisted one read in onCreate.
                    username = content.getString("username");
                    if (isBindPhone(content)) {
                        mPhoneNum = content.getString("phoneBinded");
                    } else {
                        ToastHelper
                                .getInstance()
                                .shortToast(
                                        mContext,
                                        L10NString
                                                .getInstance()
                                                .getString(
                                                        "umgr_gameassist_binphone_forward"));
                        // Without a bound phone, only a request for the info screen is changed.
                        // For example type 0 becomes 2 (upgrade), while type 1 (change password)
                        // stays 1.
                        type = type == GAMEASSIST_TYPE_INFO ? GAMEASSIST_TYPE_UPGRADE
                                : type;
                    }
                    sendMessage(GAMEASSIST_REFFESH);
                }
            });
        }
    }

    /**
     * On success it starts a 60-second countdown on the get-code button, disables the button and
     * waits for the SMS code. The received code is posted as MSG_WHAT_AUTHCODE_RECEIVED under the
     * Bundle key "authCode", and the countdown stops.
     */
    private void handleRequestAuthCode(int rcode) {
        if (rcode == 0) {
            abortCountdown = false;
            // 60 is the starting arg1. onHandleMessage shows 60, 59 and so on, one second apart,
            // until zero or an abort.
            sendMessage(MSG_WHAT_COUNTDOWN, 60);

            uac_gameassist_content_ly3_bn.setClickable(false);
            getSMSAgent().recvAuthCode(new SMSAgent.OnRecvListener() {
                @Override
                public void onReceived(String authCode) {
                    Bundle data = new Bundle();
                    data.putString("authCode", authCode);
                    sendMessage(MSG_WHAT_AUTHCODE_RECEIVED, data);
                    // Setting the flag after posting is enough, because the handler checks it only
                    // when the next countdown tick is handled.
                    abortCountdown = true;
                }
            });
        } else {
            sendMessage(MSG_WHAT_ERROR, rcode);
        }
    }

    /**
     * Same flow as the one-argument version, but for the find-password code. The received code is
     * posted as MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED.
     */
    private void handleRequestAuthCode(int rcode, final String phoneNum) {
        if (rcode == 0) {
            abortCountdown = false;
            sendMessage(MSG_WHAT_COUNTDOWN, 60);

            uac_gameassist_content_ly3_bn.setClickable(false);
            getSMSAgent().recvAuthCode(new SMSAgent.OnRecvListener() {
                @Override
                public void onReceived(String authCode) {
                    Bundle data = new Bundle();
                    data.putString("authCode", authCode);
                    sendMessage(MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED, data);
                    abortCountdown = true;
                }
            });
        } else {
            sendMessage(MSG_WHAT_ERROR, rcode);
        }
    }

    /**
     * Used by startInfoView's second user-info request to load the head icon. It ignores rcode and
     * does nothing when content is null or the "headIconUrl" entry is empty.
     */
    private void handleUserInfoCallback(int rcode, Bundle content) {
        if (content == null) {
            return;
        }
        String headIconUrl = content
                .getString("headIconUrl");
        if (!TextUtils.isEmpty(headIconUrl)) {
            doGetUserLogo(headIconUrl);
        }
    }

    /**
     * Pushes the current screen with the phone number, so back() returns to it with the number
     * refilled. It then sends the phone and code to the set-new-password screen through a
     * GAMEASSIST_REFFESH message. type is switched before the message is handled, because refresh
     * reads the field at that point.
     */
    private void handleValidateAuthCode(int rcode, final String phoneNum,
            String authCode) {
        if (rcode == 0) {
            ToastHelper.getInstance().shortToast(
                    mContext,
                    L10NString.getInstance().getString(
                            "umgr_gameassist_code_succeed"));

            Bundle old_Bundle = new Bundle();
            old_Bundle.putString("phone", phoneNum);
            old_Bundle.putInt("type", type);
            mStack.push(old_Bundle);

            Bundle mBundle = new Bundle();
            mBundle.putString("phone", phoneNum);
            mBundle.putString("authCode", authCode);
            type = GAMEASSIST_TYPE_SET_NEWPWD;
            LOG.d(TAG, "handleValidateAuthCode  mBundle : " + mBundle.toString());
            sendMessage(GAMEASSIST_REFFESH, mBundle);
        } else {
            sendMessage(MSG_WHAT_ERROR, rcode);
        }
    }

    /**
     * Resets the layout to a blank state before each screen is built. Every widget held in a field
     * is set GONE and the three input fields are emptied. Clearing ly1_et notifies its text
     * watchers, so an attached mBindPhoneUserTextWatcher also aborts a running countdown here.
     */
    private void hideAllView() {
        uac_gameassist_head_left_tv.setVisibility(View.GONE);
        uac_gameassist_head_right_tv.setVisibility(View.GONE);

        uac_gameassist_content_ly1.setVisibility(View.GONE);
        uac_gameassist_content_ly1_tv_left.setVisibility(View.GONE);
        uac_gameassist_content_ly1_et.setVisibility(View.GONE);
        uac_gameassist_content_ly1_et.setText("");

        uac_gameassist_content_ly1_tv_right.setVisibility(View.GONE);

        uac_gameassist_content_ly2.setVisibility(View.GONE);
        uac_gameassist_content_ly2_tv_left.setVisibility(View.GONE);
        uac_gameassist_content_ly2_et.setVisibility(View.GONE);
        uac_gameassist_content_ly2_et.setText("");
        uac_gameassist_content_ly2_tv_right.setVisibility(View.GONE);

        uac_gameassist_content_ly3.setVisibility(View.GONE);
        uac_gameassist_content_ly3_et.setVisibility(View.GONE);
        uac_gameassist_content_ly3_et.setText("");
        uac_gameassist_content_ly3_bn.setVisibility(View.GONE);

        uac_gameassist_content_tv.setVisibility(View.GONE);

        uac_gameassist_content_ly4.setVisibility(View.GONE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.GONE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.GONE);
        uac_gameassist_content_ly4_only_bn.setVisibility(View.GONE);
        uac_gameassist_content_ly4_backtogame_bn.setVisibility(View.GONE);

        uac_gameassist_content_head.setVisibility(View.GONE);
        uac_gameassist_content_body.setVisibility(View.GONE);

        uac_gameassist_info_body.setVisibility(View.GONE);
        uac_gameassist_info_iv.setVisibility(View.GONE);
        uac_gameassist_info_tv1.setVisibility(View.GONE);
        uac_gameassist_info_tv2.setVisibility(View.GONE);

        uac_gameassist_auth_body.setVisibility(View.GONE);
        uac_gameassist_auth_iv1.setVisibility(View.GONE);
        uac_gameassist_auth_iv2.setVisibility(View.GONE);
        uac_gameassist_auth_iv3.setVisibility(View.GONE);

    }

    /**
     * Compares the event coordinates with a box running from the view's on-screen position to that
     * position plus its width and height. Points on the edges count as inside.
     */
    private boolean inRangeOfView(View view, MotionEvent ev) {
        int location[] = new int[2];
        view.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1];
        if (ev.getX() < x || ev.getX() > (x + view.getWidth())
                || ev.getY() < y || ev.getY() > (y + view.getHeight())) {
            return false;
        }
        return true;
    }

    /**
     * Applies backgrounds from CustomResourceMgmt and localized default texts to the shared
     * widgets once at start-up. The start*View methods then override texts and hints per screen.
     * Button backgrounds come from getStatusDrawable with two image names each.
     */
    private void initRes() {
        String textTmp = null;
        SDKUtils.setBackground(uac_gameassist_content_head,
                mCustomResourceMgmt.getDrawable(
                        "uac_gameassist_dialog_head_bg", true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_bindphone");
        uac_gameassist_head_left_tv.setText(textTmp);
        textTmp = L10NString.getInstance().getString("umgr_gameassist_chanageuser");
        uac_gameassist_head_right_tv.setText(textTmp);

        SDKUtils.setBackground(uac_gameassist_content_body, mCustomResourceMgmt
                .getDrawable("uac_gameassist_dialog_content_bg", true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_oldpwd");
        uac_gameassist_content_ly1_tv_left.setText(textTmp);
        SDKUtils.setBackground(uac_gameassist_content_ly1_et,
                mCustomResourceMgmt.getDrawable("uac_gameassist_et_bg", true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_forgetpwd");
        uac_gameassist_content_ly1_tv_right.setText(textTmp);

        textTmp = L10NString.getInstance().getString("umgr_gameassist_newpwd");
        uac_gameassist_content_ly2_tv_left.setText(textTmp);
        SDKUtils.setBackground(uac_gameassist_content_ly2_et,
                mCustomResourceMgmt.getDrawable("uac_gameassist_et_bg", true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_forgetpwd");
        uac_gameassist_content_ly2_tv_right.setText(textTmp);

        SDKUtils.setBackground(uac_gameassist_content_ly3_et,
                mCustomResourceMgmt.getDrawable("uac_gameassist_et_bg", true));
        SDKUtils.setBackground(uac_gameassist_content_ly3_bn,
                mCustomResourceMgmt.getDrawable("uac_gameassist_getcode_bg",
                        true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_phone_getcode");
        uac_gameassist_content_ly3_bn.setText(textTmp);
        textTmp = L10NString.getInstance()
                .getString("umgr_gameassist_information_tip");
        uac_gameassist_content_tv.setText(textTmp);

        textTmp = L10NString.getInstance().getString("umgr_gameassist_back");
        uac_gameassist_content_ly4_no_bn.setText(textTmp);
        SDKUtils.setBackground(
                uac_gameassist_content_ly4_no_bn,
                mCustomResourceMgmt.getStatusDrawable(
                        "uac_gameassist_back_normal",
                        "uac_gameassist_back_press", true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_yes");
        uac_gameassist_content_ly4_yes_bn.setText(textTmp);
        SDKUtils.setBackground(
                uac_gameassist_content_ly4_yes_bn,
                mCustomResourceMgmt.getStatusDrawable(
                        "uac_gameassist_yes_normal", "uac_gameassist_yes_press",
                        true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_back");
        uac_gameassist_content_ly4_only_bn.setText(textTmp);
        SDKUtils.setBackground(
                uac_gameassist_content_ly4_only_bn,
                mCustomResourceMgmt.getStatusDrawable(
                        "uac_gameassist_back_normal",
                        "uac_gameassist_back_press", true));

        SDKUtils.setBackground(
                uac_gameassist_content_ly4_backtogame_bn,
                mCustomResourceMgmt.getStatusDrawable(
                        "uac_gameassist_yes_normal", "uac_gameassist_yes_press",
                        true));
        textTmp = L10NString.getInstance().getString("umgr_gameassist_backgame");
        uac_gameassist_content_ly4_backtogame_bn.setText(textTmp);

    }

    /**
     * Binds every widget field from the content view set in onCreate. It must run after
     * setContentView and before initRes or any screen is drawn, because those methods use the
     * fields directly.
     */
    private void initView() {

        uac_gameassist_head_left_tv = (TextView) findViewById(R.string.coolshow_lighting_can_display);
        uac_gameassist_head_right_tv = (TextView) findViewById(R.string.coolshow_lockscreen_shortcut);

        uac_gameassist_content_ly1 = (LinearLayout) findViewById(R.string.coolshow_month);
        uac_gameassist_content_ly1_tv_left = (TextView) findViewById(R.string.coolshow_day);
        uac_gameassist_content_ly1_et = (EditText) findViewById(R.string.coolshow_use);
        uac_gameassist_content_ly1_tv_right = (TextView) findViewById(R.string.coolshow_using_now);
        uac_gameassist_content_ly1_et.setCursorVisible(true);

        uac_gameassist_content_ly2 = (LinearLayout) findViewById(R.string.coolshow_main_menu);
        uac_gameassist_content_ly2_tv_left = (TextView) findViewById(R.string.coolshow_lockscreen_switch_setting);
        uac_gameassist_content_ly2_et = (EditText) findViewById(R.string.coolshow_sprite_lockscreen_switch);
        uac_gameassist_content_ly2_tv_right = (TextView) findViewById(R.string.coolshow_security_setting);
        uac_gameassist_content_ly2_et.setCursorVisible(true);

        uac_gameassist_content_ly3 = (LinearLayout) findViewById(R.string.coolshow_urgent_unlock);
        uac_gameassist_content_ly3_et = (EditText) findViewById(R.string.coolshow_press_unlock);
        uac_gameassist_content_ly3_bn = (Button) findViewById(R.string.coolshow_show_sms_content);
        uac_gameassist_content_ly3_et.setCursorVisible(true);

        uac_gameassist_content_tv = (TextView) findViewById(R.string.coolshow_show_lockscreen_unread_sms);

        uac_gameassist_content_ly4 = (LinearLayout) findViewById(R.string.coolshow_sound_vibrate_setting);
        uac_gameassist_content_ly4_yes_bn = (Button) findViewById(R.string.coolshow_unlock_vibrate);
        uac_gameassist_content_ly4_no_bn = (Button) findViewById(R.string.coolshow_lockscreen_sound);
        uac_gameassist_content_ly4_only_bn = (Button) findViewById(R.string.coolshow_desk_mainmenu_screen);
        uac_gameassist_content_ly4_backtogame_bn = (Button) findViewById(R.string.coolshow_only_wifi_update);

        uac_gameassist_content_head = (RelativeLayout) findViewById(R.string.coolshow_lighting_display);
        uac_gameassist_content_body = (LinearLayout) findViewById(R.string.coolshow_lockscreen_can_shortcut);

        uac_gameassist_info_body = (RelativeLayout) findViewById(R.string.coolshow_thursday);
        uac_gameassist_info_iv = (ImageView) findViewById(R.string.coolshow_friday);
        uac_gameassist_info_tv1 = (TextView) findViewById(R.string.coolshow_saturday);
        uac_gameassist_info_tv2 = (TextView) findViewById(R.string.coolshow_sunday);

        uac_gameassist_auth_body = (RelativeLayout) findViewById(R.string.coolshow_save_prompt);
        uac_gameassist_auth_iv1 = (ImageView) findViewById(R.string.coolshow_tuesday);
        uac_gameassist_auth_iv2 = (ImageView) findViewById(R.string.coolshow_monday);
        uac_gameassist_auth_iv3 = (ImageView) findViewById(R.string.coolshow_wednesday);
    }

    /**
     * Draws the screen named by the type field, not by the Bundle. It hides everything and then
     * calls the matching start*View with mBundle, which may be null or carry inputs to restore.
     * For example, type 3 shows the phone-verification screen.
     */
    private void refresh(Bundle mBundle) {
        LOG.i(TAG, "the type of view is " + type);
        hideAllView();

        if (type == GAMEASSIST_TYPE_INFO) {
            startInfoView(mBundle);
        }
        if (type == GAMEASSIST_TYPE_CHANGE_PWD) {
            startChangePwdView(mBundle);
        }
        if (type == GAMEASSIST_TYPE_UPGRADE) {
            startUpgradeView(mBundle);
        }
        if (type == GAMEASSIST_TYPE_PHONE_VERIFY) {
            startPhoneVerification(mBundle);
        }
        if (type == GAMEASSIST_TYPE_SET_NEWPWD) {
            startSetNewPwdView(mBundle);
        }
        if (type == GAMEASSIST_TYPE_CHANGE_NEWPWD) {
            startChangeNewPwdView(mBundle);
        }
        if (type == GAMEASSIST_TYPE_LOG_OUT) {
            startLogoutView(mBundle);
        }
    }

    /**
     * Decodes the bytes into a Bitmap and shows it. Null bytes leave the image unchanged, bytes
     * that BitmapFactory cannot decode give a null Bitmap, and an exception is only logged.
     */
    private void setImage(ImageView imageView, byte[] logoContent) {
        if (logoContent != null) {
            try {
                Bitmap bitmap = BitmapFactory.decodeByteArray(logoContent, 0,
                        logoContent.length);
                imageView.setImageBitmap(bitmap);
            } catch (Exception e) {
                LOG.e(TAG, "decode and set image bitmap failed(Exception) e: "
                        + e.getStackTrace());
            }
        }
    }

    /**
     * Last step of the forgot-password path: a single new-password field whose confirm button
     * resets the password with the code stored in mBundle. mBundle must carry "phone" and
     * "authCode" from the verification screen. It is final so the click listener can read it
     * later.
     */
    private void startChangeNewPwdView(final Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString("umgr_gameassist_setnewpwd");
        uac_gameassist_head_left_tv.setText(text);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_newpwd_hint");
        uac_gameassist_content_ly1_et.setHint(text);

        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        uac_gameassist_content_ly4_no_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
        uac_gameassist_content_ly4_yes_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = mBundle.getString("phone");
                        String authCode = mBundle.getString("authCode");
                        String newPwd = uac_gameassist_content_ly1_et
                                .getText().toString().trim();
                        doChangePwd(phone, authCode, newPwd);
                    }
                });
    }

    /**
     * Screen for changing a password with the old one. A non-null mBundle, passed in by back(),
     * refills both fields. The underlined forget-password text saves the typed passwords and
     * switches to phone verification, and the confirm button calls doModifyPwd.
     */
    private void startChangePwdView(Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString("umgr_gameassist_set_pwd");
        uac_gameassist_head_left_tv.setText(text);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_tv_left.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_tv_right.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString("umgr_gameassist_oldpwd");
        uac_gameassist_content_ly1_tv_left.setText(text);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_oldpwd_hint");
        uac_gameassist_content_ly1_et.setHint(text);
        text = L10NString.getInstance().getString("umgr_gameassist_forget_pwd");
        uac_gameassist_content_ly1_tv_right.setText(text);
        uac_gameassist_content_ly1_tv_right.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);
        uac_gameassist_content_ly1_tv_right.setTextColor(Color.RED);

        uac_gameassist_content_ly2.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly2_tv_left.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly2_et.setVisibility(View.VISIBLE);

        text = L10NString.getInstance().getString("umgr_gameassist_forget_pwd");
        uac_gameassist_content_ly2_tv_right.setText(text);
        // INVISIBLE, unlike GONE, keeps the view's space in the row while it is hidden.
        uac_gameassist_content_ly2_tv_right
                .setVisibility(View.INVISIBLE);
        text = L10NString.getInstance().getString("umgr_gameassist_newpwd");
        uac_gameassist_content_ly2_tv_left.setText(text);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_newpwd_hint");
        uac_gameassist_content_ly2_et.setHint(text);
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);
        if (mBundle != null) {
            String oldpwd = mBundle.getString("oldpwd");
            String newpwd = mBundle.getString("newpwd");
            uac_gameassist_content_ly1_et.setText(oldpwd == null ? "" : oldpwd);
            uac_gameassist_content_ly2_et.setText(newpwd == null ? "" : newpwd);
        }
        uac_gameassist_content_ly1_tv_right
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Saving both current inputs lets back() from the verification screen
                        // restore them.
                        Bundle old_Bundle = new Bundle();
                        old_Bundle.putInt("type", type);
                        old_Bundle
                                .putString("oldpwd",
                                        uac_gameassist_content_ly1_et
                                                .getText()
                                                .toString());
                        old_Bundle
                                .putString("newpwd",
                                        uac_gameassist_content_ly2_et
                                                .getText()
                                                .toString());
                        mStack.push(old_Bundle);
                        type = GAMEASSIST_TYPE_PHONE_VERIFY;
                        // Redraws directly instead of through the handler. The null Bundle makes
                        // the verification screen start with an empty phone field.
                        refresh(null);
                    }
                });

        uac_gameassist_content_ly4_no_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
        uac_gameassist_content_ly4_yes_bn.setOnClickListener(new

                View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String oldPwd = uac_gameassist_content_ly1_et
                                .getText().toString();
                        String newPwd = uac_gameassist_content_ly2_et
                                .getText().toString();
                        doModifyPwd(oldPwd, newPwd);
                    }
                });

    }

    /**
     * Shows the account summary with username and mPhoneNum, a placeholder logo and a single back
     * button. The header's right text leads to switching account. It then requests user info
     * again, so the downloaded head icon can replace the placeholder.
     */
    private void startInfoView(Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString("umgr_gameassist_me");
        uac_gameassist_head_left_tv.setText(text);
        uac_gameassist_head_right_tv.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString("umgr_gameassist_chanageuser");
        uac_gameassist_head_right_tv.setText(text);
        uac_gameassist_head_right_tv.getPaint().setFlags(
                Paint.UNDERLINE_TEXT_FLAG);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_info_body.setVisibility(View.VISIBLE);
        uac_gameassist_info_iv.setVisibility(View.VISIBLE);
        uac_gameassist_info_tv1.setVisibility(View.VISIBLE);
        uac_gameassist_info_tv2.setVisibility(View.VISIBLE);

        uac_gameassist_info_iv.setImageDrawable(mCustomResourceMgmt
                .getDrawable("uac_logo", false));
        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_only_bn
                .setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_only_bn
                .setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_only_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });

        // Temporary accounts are logged out at once with an empty password. Others first go to the
        // logout screen to enter their password, with the info screen pushed for back().
        uac_gameassist_head_right_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The check uses the persisted login name, not the username field.
                if (isTemporaryAccount(getPersistence().getLoginInfo().getUser())) {
                    changeUser("");
                } else {
                    Bundle old_Bundle = new Bundle();
                    old_Bundle.putInt("type", type);
                    mStack.push(old_Bundle);
                    type = GAMEASSIST_TYPE_LOG_OUT;
                    sendMessage(GAMEASSIST_REFFESH);
                }

            }
        });

        text = L10NString.getInstance().getString("umgr_gameassist_user", username);
        uac_gameassist_info_tv1.setText(text);
        text = L10NString.getInstance().getString("umgr_gameassist_binded_phone",
                mPhoneNum);
        uac_gameassist_info_tv2.setText(text);
        getLoginAgent().getUserInfo(uid, new LoginAgent.OnUserInfoListener() {
            @Override
            public void onUserInfo(int rcode, String uid, Bundle content) {
                handleUserInfoCallback(rcode, content);
            }
        });
    }

    /**
     * Asks for the account password before logging out. The confirm button passes the trimmed text
     * to changeUser, and the back button returns to the saved screen.
     */
    private void startLogoutView(Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString("uac_logout_progress_text");
        uac_gameassist_head_left_tv.setText(text);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_oldpwd_hint");
        uac_gameassist_content_ly1_et.setHint(text);

        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        uac_gameassist_content_ly4_no_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
        uac_gameassist_content_ly4_yes_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String password = uac_gameassist_content_ly1_et
                                .getText().toString().trim();
                        changeUser(password);
                    }
                });
    }

    /**
     * First step of the forgot-password path, with a phone field, a code field and a get-code
     * button. The get-code button requests a find-password code through doResetPwdAuthCode once
     * the number passes isUsernameValid. Confirm moves to the new-password screen with the typed
     * phone and code; the code's format is checked later, in doChangePwd.
     */
    private void startPhoneVerification(Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString(
                "umgr_gameassist_phone_check");
        uac_gameassist_head_left_tv.setText(text);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_phone_hint");
        uac_gameassist_content_ly1_et.setHint(text);

        uac_gameassist_content_ly3.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance()
                .getString("umgr_gameassist_phone_code");
        uac_gameassist_content_ly3_et.setHint(text);
        uac_gameassist_content_ly3_bn.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString("umgr_gameassist_phone_getcode");
        uac_gameassist_content_ly3_bn.setText(text);

        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        // A "phone" entry from a saved Bundle refills the number; a null Bundle leaves the field
        // empty.
        if (mBundle != null) {
            String phone = mBundle.getString("phone");
            uac_gameassist_content_ly1_et.setText(phone == null ? ""
                    : phone);
        }
        uac_gameassist_content_ly3_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = uac_gameassist_content_ly1_et.getText()
                        .toString().trim();
                if (!isUsernameValid(phone)) {
                    ToastHelper.getInstance().shortToast(
                            mContext,
                            L10NString
                                    .getInstance()
                                    .getString(
                                            "umgr_error_illigel_username"));
                    return;
                }
                doResetPwdAuthCode(phone);
            }
        });
        uac_gameassist_content_ly4_no_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });

        uac_gameassist_content_ly4_yes_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the type is saved, so back() from the next screen shows this screen
                        // with its fields empty.
                        Bundle old_Bundle = new Bundle();
                        old_Bundle.putInt("type", type);
                        mStack.push(old_Bundle);

                        String authCode = uac_gameassist_content_ly3_et
                                .getText().toString().trim();
                        String phone = uac_gameassist_content_ly1_et
                                .getText().toString().trim();

                        Bundle _Bundle = new Bundle();
                        _Bundle.putString("authCode", authCode);
                        _Bundle.putString("phone", phone);
                        type = GAMEASSIST_TYPE_CHANGE_NEWPWD;
                        refresh(_Bundle);
                    }
                });

        uac_gameassist_content_ly1_et
                .addTextChangedListener(mBindPhoneUserTextWatcher);
    }

    /**
     * Last step of binding a phone: a new-password field whose confirm button calls doBindPhone
     * with the phone and code that handleValidateAuthCode stored in mBundle.
     */
    private void startSetNewPwdView(final Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString("umgr_gameassist_setnewpwd");
        uac_gameassist_head_left_tv.setText(text);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_newpwd_hint");
        uac_gameassist_content_ly1_et.setHint(text);

        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        uac_gameassist_content_ly4_no_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
        uac_gameassist_content_ly4_yes_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = mBundle.getString("phone");
                        String authCode = mBundle.getString("authCode");
                        String newPwd = uac_gameassist_content_ly1_et
                                .getText().toString().trim();
                        doBindPhone(phone, authCode, newPwd);
                    }
                });
    }

    /**
     * Bind-phone screen for temporary accounts or accounts without a phone. The get-code button
     * requests a binding code once the number passes isUsernameValid. Confirm validates the phone
     * and code with the server through doValidateAuthCode. A saved "phone", pushed by
     * handleValidateAuthCode, refills the number on back().
     */
    private void startUpgradeView(Bundle mBundle) {
        uac_gameassist_content_head.setVisibility(View.VISIBLE);
        uac_gameassist_head_left_tv.setVisibility(View.VISIBLE);
        String text = L10NString.getInstance().getString("umgr_gameassist_bindphone");
        uac_gameassist_head_left_tv.setText(text);

        uac_gameassist_content_body.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly1_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString(
                "umgr_gameassist_input_phone_hint");
        uac_gameassist_content_ly1_et.setHint(text);

        uac_gameassist_content_ly3.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly3_et.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString("umgr_gameassist_phone_code");
        uac_gameassist_content_ly3_et.setHint(text);
        uac_gameassist_content_ly3_bn.setVisibility(View.VISIBLE);
        text = L10NString.getInstance().getString("umgr_gameassist_phone_getcode");
        uac_gameassist_content_ly3_bn.setText(text);

        // Unlike the verification screen, this one also shows the information tip text.
        uac_gameassist_content_tv.setVisibility(View.VISIBLE);
        text = L10NString.getInstance()
                .getString("umgr_gameassist_information_tip");
        uac_gameassist_content_tv.setText(text);

        uac_gameassist_content_ly4.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_no_bn.setVisibility(View.VISIBLE);
        uac_gameassist_content_ly4_yes_bn.setVisibility(View.VISIBLE);

        if (mBundle != null) {
            String phone = mBundle.getString("phone");
            uac_gameassist_content_ly1_et.setText(phone == null ? ""
                    : phone);
        }
        uac_gameassist_content_ly3_bn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone = uac_gameassist_content_ly1_et.getText()
                        .toString().trim();
                if (!isUsernameValid(phone)) {
                    ToastHelper.getInstance().shortToast(
                            mContext,
                            L10NString
                                    .getInstance()
                                    .getString(
                                            "umgr_error_illigel_username"));
                    return;
                }

                doRequestAuthCode(phone);
            }
        });
        uac_gameassist_content_ly4_no_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });

        // The confirm button does not switch screens itself; the switch happens only after the
        // server accepts the code.
        uac_gameassist_content_ly4_yes_bn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String phone = uac_gameassist_content_ly1_et.getText()
                                .toString().trim();
                        String authCode = uac_gameassist_content_ly3_et
                                .getText().toString().trim();
                        doValidateAuthCode(phone, authCode);
                    }
                });

        uac_gameassist_content_ly1_et
                .addTextChangedListener(mBindPhoneUserTextWatcher);
    }

    /**
     * Binds phoneNum to the account with the new password. It then stores the phone as the
     * persisted user, with that password, and logs in again with them; the login step closes the
     * activity on success. A password failing isPwdValid is reported as 5002 with no request.
     */
    protected void doBindPhone(final String phoneNum, final String authCode,
            final String inputPwd) {
        if (!isPwdValid(inputPwd)) {
            showProgress(false);
            sendMessage(MSG_WHAT_ERROR, 5002);
            return;
        }
        showProgress(true);
        getLoginAgent().bindPhoneNo(appId, uid, username, phoneNum, inputPwd,
                new LoginAgent.OnBindListener() {

                    @Override
                    public void onBind(int rcode) {
                        LOG.i(TAG, "[rcode:" + rcode + "][phoneNum:" + phoneNum
                                + "] bindPhoneNo callback");
                        showProgress(false);
                        if (rcode == 0) {
                            // 更新persistence的信息
                            getPersistence().updateUser(username, phoneNum);
                            getPersistence().updatePwd(phoneNum, inputPwd);

                            ToastHelper
                                    .getInstance()
                                    .shortToast(
                                            mContext,
                                            L10NString
                                                    .getInstance()
                                                    .getString(
                                                            "umgr_gameassist_tempuser_forward_succeed"));
                            doLogin(phoneNum, inputPwd);
                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }
                    }
                });
    }

    /**
     * Resets the password for username with a find-password code. The code and the new password
     * are checked locally first and reported as 5001 or 5002. Success shows a toast and closes the
     * activity, and failure reports the rcode.
     */
    protected void doChangePwd(String phone, String authCode, final String newPwd) {

        if (!isAuthCodeValid(authCode)) {
            sendMessage(MSG_WHAT_ERROR, 5001);
            return;
        }

        if (!isPwdValid(newPwd)) {
            sendMessage(MSG_WHAT_ERROR, 5002);
            return;
        }

        showProgress(true);
        getLoginAgent().resetPassword(username, newPwd, authCode,
                new LoginAgent.OnResetPwdListener() {
                    @Override
                    public void onResetPwd(int rcode) {
                        showProgress(false);
                        LOG.i(TAG, "[rcode:" + rcode
                                + "] reset pwd callback");
                        if (rcode == 0) {
                            ToastHelper
                                    .getInstance()
                                    .shortToast(
                                            mContext,
                                            L10NString
                                                    .getInstance()
                                                    .getString(
                                                            "umgr_rcode_password_modification_succeed"));

                            finish();

                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }
                    }
                });

    }

    /**
     * Logs in with the phone and password. On success it takes the session ticket from persistence
     * into sid and closes the activity; otherwise it reports the rcode.
     */
    protected void doLogin(final String phoneNum, String password) {

        getLoginAgent().login(phoneNum, password, appId,
                new LoginAgent.OnLoginListener() {
                    @Override
                    public void onLogin(int rcode, String userId, String token) {
                        if (rcode == 0) {
                            sid = getPersistence().getLoginInfo().getRTKT();
                            finish();
                        } else {
                            sendMessage(MSG_WHAT_ERROR, rcode);
                        }
                    }
                });
    }

    /**
     * Requests a find-password code for the given number. The two-argument handleRequestAuthCode
     * then starts the countdown and the SMS wait.
     */
    protected void doResetPwdAuthCode(final String username) {
        showProgress(true);
        getLoginAgent().requestFindPwdAuthCode(username,
                new LoginAgent.OnRequestAuthCodeListener() {
                    @Override
                    public void onRequestAuthCode(int rcode) {
                        showProgress(false);
                        LOG.i(TAG, "[rcode:" + rcode
                                + "] request findpwd authCode callback");
                        handleRequestAuthCode(rcode, username);

                    }
                });
    }

    /**
     * 判断用户是否绑定手机
     */
    protected boolean isBindPhone(Bundle content) {
        // All three checks must hold, so a missing key, a null value or "" each count as no bound
        // phone.
        return content.containsKey("phoneBinded")
                && content.getString("phoneBinded") != null
                && content.getString("phoneBinded").length() > 0;
    }

    /**
     * Reads APP_ID, appKey, uid, sid and ACTIVITY_TYPE from the Intent, then sets up the handler,
     * resources and back stack, fixes the orientation and builds the layout. Finally it either
     * closes (no network) or calls getUserdate to choose the first screen. getExtras() must return
     * a Bundle for the launch Intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        Intent intent = getIntent();
        appId = intent.getExtras().getString("APP_ID");
        appKey = intent.getExtras().getString("appKey");
        uid = intent.getExtras().getString("uid");
        sid = intent.getExtras().getString("sid");
        // When ACTIVITY_TYPE is absent, the starting screen is the info screen (0).
        type = intent.getIntExtra("ACTIVITY_TYPE", GAMEASSIST_TYPE_INFO);
        if (getPersistence().getLoginInfo() != null) {
            username = getPersistence().getLoginInfo().getUser();
        }
        // The handler is registered before any request starts, because every callback reports back
        // through sendMessage.
        handler = new HandlerActivity.THandler(this);
        setHandler(handler);

        mCustomResourceMgmt = CustomResourceMgmt.getInstance(mContext
                .getApplicationContext());
        mStack = new Stack<Bundle>();

        // Locks the requested orientation to whatever the device had at launch, so later rotations
        // do not change it.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        View mainLayout = mCustomResourceMgmt.getLayout(
                "uac_gameassist_dialog", false);
        setContentView(mainLayout, false);
        // rootView is the area that onTouchEvent treats as inside the dialog.
        rootView = mainLayout.findViewById(R.string.coolshow_operator_can_display);
        initView();
        initRes();
        // Without a connection the activity closes after a toast and getUserdate is not called, so
        // no screen is drawn.
        if (!SystemUtils.isConnectNet(mContext)) {
            String msg = L10NString.getInstance().getString("umgr_gameassist_net_error");
            ToastHelper.getInstance().shortToast(mContext, msg);
            finish();
        } else {
            getUserdate();
        }

        // Dataeye sdk 后置上报
        try {
            // DataEye is reached through DataEyeUtils by class and member name. Any Throwable is
            // logged as a warning, so start-up continues.
            int behindLogin = (Integer) DataEyeUtils.getField("com.dataeye.DCReportMode", "DC_AFTER_LOGIN");
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "setReportMode",
                    int.class, behindLogin);
        } catch (Throwable t) {
            LOG.w(TAG, "DataEye  DCReportMode erroe e: " + t);
        }
    }

    /**
     * Applies results on the handler: error toasts, screen redraws, countdown ticks, received
     * codes and the downloaded logo. The base class sees each message first.
     */
    @Override
    public void onHandleMessage(Message msg) {
        LOG.i(TAG, "send message msg.what : " + msg.what);
        super.onHandleMessage(msg);
        switch (msg.what) {
            case MSG_WHAT_ERROR:
                LOG.i(TAG, "send message msg.what : " + msg.what + " String : "
                        + PromptResource.getString(msg.arg1));
                ToastHelper.getInstance().longToast(getApplicationContext(),
                        PromptResource.getString(msg.arg1));
                break;
            case GAMEASSIST_REFFESH:
                // msg.getData() gives an empty Bundle when none was attached, so refresh never
                // receives null from here.
                refresh(msg.getData());
                break;
            case MSG_WHAT_COUNTDOWN: {
                int count = msg.arg1;
                // Example: arg1 3 shows 3 and, because count-- passes the value before lowering
                // it, posts 2 after 1000 ms, then 1, then 0. At 0, or once abortCountdown is true,
                // the button gets the umgr_get_authcode text and becomes clickable again.
                if (!abortCountdown && count > 0) {
                    uac_gameassist_content_ly3_bn.setText(String.format(
                            L10NString.getInstance().getString("umgr_countdown_format"),
                            count--));
                    // No further tick is queued while the handler field is null.
                    if (handler != null) {
                        sendMessageDelayed(MSG_WHAT_COUNTDOWN, count, 1000);
                    }
                } else {
                    LOG.i(TAG, "[abortCountdown:" + abortCountdown
                            + "][count:" + count + "] countdown over ...");
                    String getAuthCodeText = L10NString.getInstance().getString("umgr_get_authcode");
                    uac_gameassist_content_ly3_bn.setText(getAuthCodeText);
                    uac_gameassist_content_ly3_bn.setClickable(true);
                }
            }
                break;
            case MSG_WHAT_AUTHCODE_RECEIVED:
                // Fills the code field with the SMS code received for binding.
                uac_gameassist_content_ly3_et.setText(msg.getData().getString(
                        "authCode"));
                break;
            // Decodes the head-icon bytes saved by doGetUserLogo onto the info image.
            case MSG_WHAT_USERLOGO:
                setImage(uac_gameassist_info_iv, userLogoContent);
            case MSG_WHAT_FINDPWD_AUTHCODE_RECEIVED:
                uac_gameassist_content_ly3_et.setText(msg.getData().getString("authCode"));
                break;
        }
    }

    /**
     * The back key moves to the previous saved screen, or closes the activity when none is saved.
     * false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dataeye sdk 后置上报
        try {
            // A failure of this DataEye call is logged and ignored, so pausing is not affected.
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "onPause", Context.class, mContext);
        } catch (Throwable t) {
            LOG.w(TAG, "DataEye  DCAgent onPause e: " + t);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dataeye sdk 后置上报
        try {
            // As in onPause, any Throwable here is only logged.
            DataEyeUtils.report1Param("com.dataeye.DCAgent", "onResume", Context.class, mContext);
        } catch (Throwable t) {
            LOG.w(TAG, "DataEye  DCAgent onResume e: " + t);
        }
    }

    /**
     * Calls cancel on the SMS agent that handleRequestAuthCode registered its code listener with,
     * before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        getSMSAgent().cancel();
        super.onDestroy();
    }

    /**
     * Returns true, consuming the event, when inRangeOfView reports the touch outside rootView's
     * box, and false for touches inside it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !inRangeOfView(rootView, event);
    }

}
