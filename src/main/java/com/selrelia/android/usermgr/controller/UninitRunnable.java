/*
 * Starts a separate UninitThread for the business id, so the thread running this returns at once
 * while uninit proceeds in the background.
 */
package com.selrelia.android.usermgr.controller;

class UninitRunnable implements Runnable {
    final Controller controller;

    UninitRunnable(Controller controller, String businessId) {
        this.controller = controller;
        this.businessId = businessId;
    }

    private final String businessId;

    @Override
    public void run() {
        new UninitThread(this, businessId).start();
    }

}
