package com.selrelia.android.usermgr.controller;

import com.selrelia.android.usermgr.jar.UserMgrCallback;

class GetUserFaceRunnable implements Runnable {
    final Controller this$0;
    private final String userId;
    private final UserMgrCallback callback;
    GetUserFaceRunnable(final Controller this$0, final String userId, final UserMgrCallback callback) {
        this.this$0 = this$0;
        this.userId = userId;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Each run starts a new thread, so the lookup never blocks whatever executes this
        // Runnable.
        new GetUserFaceThread(this, userId, callback).start();
    }
}
