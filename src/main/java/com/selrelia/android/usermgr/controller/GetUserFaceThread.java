/*
 * Background thread that GetUserFaceRunnable starts to fetch a user's face through the
 * controller's getUserFaceForJar. It reaches the controller through its owning Runnable.
 */
package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

class GetUserFaceThread extends Thread {
    final GetUserFaceRunnable owner;
    private final String userId;
    private final UserMgrCallback callback;
    GetUserFaceThread(final GetUserFaceRunnable owner, final String userId, final UserMgrCallback callback) {
        super();
        this.owner = owner;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs the face lookup at background priority, below the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        // The callback is passed straight through, and this thread reports nothing itself.
        owner.controller.getUserFaceForJar(userId, callback);
    }
}
