package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

class GetUserFaceThread extends Thread {
    final GetUserFaceRunnable this$1;
    private final String userId;
    private final UserMgrCallback callback;
    GetUserFaceThread(final GetUserFaceRunnable this$1, final String userId, final UserMgrCallback callback) {
        super();
        this.this$1 = this$1;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Runs the face lookup at background priority, below the UI thread.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this$1.this$0.getUserFaceForJar(userId, callback);
    }
}
