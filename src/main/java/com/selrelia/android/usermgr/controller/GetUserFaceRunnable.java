/*
 * Defers a user-face lookup: when run, it starts a new GetUserFaceThread with itself as owner plus
 * the stored user id and callback, so the work happens on that thread rather than on the thread
 * that runs this Runnable.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

class GetUserFaceRunnable implements Runnable {
    final Controller controller;
    private final String userId;
    private final UserMgrCallback callback;
    GetUserFaceRunnable(final Controller controller, final String userId, final UserMgrCallback callback) {
        this.controller = controller;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        new GetUserFaceThread(this, userId, callback).start();
    }
}
