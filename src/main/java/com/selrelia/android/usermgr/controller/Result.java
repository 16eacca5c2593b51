/*
 * Base class for the per-operation reply handlers kept in the controller's mResultMaps. Every
 * method is an empty hook, so each subclass overrides only the reply it handles, and any other
 * call on it does nothing. A listener fetches a Result by string key, calls one hook with the
 * UserMgrException, and removes the entry. The shown subclasses then forward the message to a
 * UserMgrCallback stored under their own key.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.client.bean.IReadyUserItem;
import com.selrelia.android.usermgr.client.bean.IUserBindInfo;
import com.selrelia.android.usermgr.exception.UserMgrException;

import java.util.ArrayList;

/**
 * Declared abstract though it has no abstract methods, so it can't be created directly and a
 * subclass, even an empty one, is required.
 */
public abstract class Result {
    /**
     * Hooks with an int activityId receive it from the caller alongside the exception; the base
     * versions ignore all arguments.
     */
    public void loginCallback(UserMgrException e, String userInfo, int activityId) {
    }

    public void getConsumptionListCallback(UserMgrException e, int acitvityId) {
    }

    public void upateUserIconUrlCallback(UserMgrException e, int acitvityId) {
    }

    public void downLoadFile(UserMgrException e, int acitvityId, String filePath) {
    }

    public void modifyPrivatePasswordCallback(UserMgrException e) {
    }

    public void getCoolWinRecommendationCallback(UserMgrException e, int activityId) {
    }

    public void synchronizationUserInfoCallback(UserMgrException e, int activityId) {
    }

    public void sendCodeListener(UserMgrException e) {
    }

    public void getAuthorizedUsersCallBack(UserMgrException e) {
    }

    public void disableDeviceCallback(UserMgrException e, int activityId) {
    }

    public void modifyUserInfoCallback(UserMgrException e, int activityId) {
    }

    public void getUserGradeCallback(UserMgrException e, int activityId) {
    }

    public void updateFileInfo(UserMgrException e, String fileName) {
    }

    public void getDevicesCallBack(UserMgrException e) {
    }

    public void updateRegesterUserCallback(UserMgrException e, int activityId) {
    }

    public void sendPrivateMessageCallback(UserMgrException e, int activityId) {
    }

    /**
     * BindCompanyResult and ConfigureCompanyCodeResult both override this hook.
     * BindCompanyListener calls it for the bind reply, and ConfigureCompanyCodeListener calls it
     * for the auth-code reply.
     */
    public void sendBindCompanyListener(UserMgrException e) {
    }

    /**
     * SendEmailRegisterDoneResult and SendEmailValidateResult both override this hook, so which
     * one runs depends on the map key the listener looked up.
     */
    public void sendEmailRegisterListener(UserMgrException e) {
    }

    public void bindPhoneNumberCallback(UserMgrException e, int activityId) {
    }

    public void modifyPasswordCallback(UserMgrException e, int activityId) {
    }

    public void getFriendListByIdCallback(UserMgrException e, int activityId) {
    }

    public void downloadApplicationByIdCallback(UserMgrException e, int activityId) {
    }

    public void searchFriendByNameCallback(UserMgrException e, int activityId) {
    }

    public void getAuthorityBusinessListByIdCallback(UserMgrException e, int activityId) {
    }

    public void checkFunctionAuthorityCallback(UserMgrException e) {
    }

    public void getUserInfoCallback(UserMgrException e, int activityId) {
    }

    /**
     * Distinct from sendBindEmailListener further down, which is the hook BindEmailResult
     * overrides and BindEmailListener calls.
     */
    public void sendBindEmailCodeListener(UserMgrException e) {
    }

    public void registerCellCallBack(UserMgrException e) {
    }

    public void addBusinessUseRecordsCallback(UserMgrException e, int activityId) {
    }

    public void conRegisterCellCodeCallBack(UserMgrException e) {
    }

    public void getApplicationDetailByIdCallback(UserMgrException e, int activityId) {
    }

    public void getForgotPasswordLinkCallBack(UserMgrException e, int activityId) {
    }

    public void getApplicationListCallback(UserMgrException e, int activityId) {
    }

    public void getDynamicCallback(UserMgrException e, int activityId) {
    }

    public void getBusinessAuthorityListCallback(UserMgrException e) {
    }

    public void addDeviceCallback(UserMgrException e, int activityId) {
    }

    public void getBusinessUsedRecordsCallback(UserMgrException e, int activityId) {
    }

    public void getBusinessOrderedRecordsCallback(UserMgrException e, int activityId) {
    }

    public void relativeDeviceCallback(UserMgrException e, int activityId) {
    }

    public void getUserCommonentCallback(UserMgrException e, int activityId) {
    }

    /**
     * BindEmailListener calls this for the reply it finds under "modifyBindEmail".
     */
    public void sendBindEmailListener(UserMgrException e) {
    }

    public void addDynamicCallback(UserMgrException e, int activityId) {
    }

    public void logoutCallback(UserMgrException e, int activityId) {
    }

    public void getAccountActivateLinkCallBack(UserMgrException e, int activityId) {
    }

    public void addFriendByIdCallback(UserMgrException e, int activityId) {
    }

    /**
     * The only hook without an exception: it receives a file path, a status string and an update
     * flag instead.
     */
    public void downLoadUserIconCallBack(String filePath, String status, boolean isUpdate) {
    }

    public void orderBusinessCallback(UserMgrException e, int activityId) {
    }

    public void getAccountStopActivateLinkCallBack(UserMgrException e, int activityId) {
    }

    /**
     * Takes the bind info first and the exception second, the reverse of the other hooks' order.
     */
    public void getUserBindInfoCallBack(IUserBindInfo info, UserMgrException e) {
    }

    public void getSystemMessageCallback(UserMgrException e, int activityId) {
    }

    public void cancelOrderedBusinessByIdCallback(UserMgrException e, int activityId) {
    }

    public void getCoolwinBusinessCallback(UserMgrException e) {
    }

    public void getOrderedBusinessListCallback(UserMgrException e, int activityId) {
    }

    public void cancelAccountAuthorityCallBack(UserMgrException e) {
    }

    public void getUsedApplicationByIdCallback(UserMgrException e, int activityId) {
    }

    /**
     * One of the hooks with no activityId, like the send and bind hooks above.
     */
    public void stopOrActiveDeviceListener(UserMgrException e) {
    }

    /**
     * Receives the list of prepared user items along with the exception.
     */
    public void readyCreateUserIdCallBack(UserMgrException e, ArrayList<IReadyUserItem> userItem) {
    }

    public void uploadPortraitIconCallback(UserMgrException e, int activityId) {
    }
}
