/*
 * Fetches the account activation link for one user on a worker thread and reports the outcome
 * once, through the callback stored under "accountActivateLinkJar" in the controller's callback
 * map. The network layer delivers the response to the anonymous listener.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.exception.UserMgrException;
import com.selrelia.android.usermgr.jar.UserMgrCallback;
import com.selrelia.android.usermgr.model.INetUserMgrImpl;

class AccountActivateLinkThread extends Thread {
    /**
     * Used only to reach the controller's context and callback map.
     */
    final UserBindInfoResult parent;

    AccountActivateLinkThread(UserBindInfoResult parent, String userId) {
        this.parent = parent;
        this.userId = userId;
    }

    private final String userId;

    @Override
    public void run() {
        INetUserMgrImpl.getInstance(parent.controller.mContext).getAccountActivateLink(
                userId,
                new UserMgringListener() {
                    @Override
                    public void getActivateLinkListener(UserMgrException e) {
                        UserMgrCallback callback = parent.controller.mUserMgrCallbackMaps.get(
                                "accountActivateLinkJar");
                        // Success means exception type 0, so the listener needs a non-null
                        // exception even on success. Removing the entry after the call makes it
                        // one-shot, and a response with no registered callback is dropped.
                        if (callback != null) {
                            callback.actionSendActiveLinkResult(e.getMessage(),
                                    e.getExceptionType() == 0);
                            parent.controller.mUserMgrCallbackMaps.remove(
                                    "accountActivateLinkJar");
                        }
                    }
                }
        );
    }
}
