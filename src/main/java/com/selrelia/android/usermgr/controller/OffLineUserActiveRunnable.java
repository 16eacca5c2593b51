/*
 * Holds an offline user activation request and starts a fresh OffLineUserActiveThread each time it
 * runs, keeping the network call off the caller's thread.
 */
package com.selrelia.android.usermgr.controller;

class OffLineUserActiveRunnable implements Runnable {
    final Controller controller;
    private final String businessId;
    private final String message;

    OffLineUserActiveRunnable(Controller controller, String businessId, String message) {
        this.controller = controller;
        this.businessId = businessId;
        this.message = message;
    }


    @Override
    public void run() {
        new OffLineUserActiveThread(this, businessId, message).start();
    }
}
