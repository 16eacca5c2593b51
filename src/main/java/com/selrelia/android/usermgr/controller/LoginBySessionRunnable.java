/*
 * Captures a session-login request and, when run, starts a new LoginBySessionThread so the network
 * call happens off the calling thread.
 */
package com.selrelia.android.usermgr.controller;

class LoginBySessionRunnable implements Runnable {

    /**
     * Package-visible so the thread and its listeners can reach the controller.
     */
    final Controller controller;
    private final String businessId;
    private final String userId;
    private final String session;

    LoginBySessionRunnable(Controller controller, String businessId, String userId, String session) {
        this.controller = controller;
        this.businessId = businessId;
        this.userId = userId;
        this.session = session;
    }

    @Override
    public void run() {
        new LoginBySessionThread(this, businessId, userId, session).start();
    }
}
