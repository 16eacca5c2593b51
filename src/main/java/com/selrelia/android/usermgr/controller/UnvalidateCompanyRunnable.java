/*
 * When run, starts a new UnvalidateCompanyThread so the clearing happens off the running thread.
 */
package com.selrelia.android.usermgr.controller;

class UnvalidateCompanyRunnable implements Runnable {

    private final Controller controller;

    UnvalidateCompanyRunnable(Controller controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        new UnvalidateCompanyThread(controller).start();
    }
}
