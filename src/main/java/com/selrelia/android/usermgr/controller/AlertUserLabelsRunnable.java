/*
 * Defers a label change: when run, it starts a new AlertUserLabelsThread with the same controller,
 * ids, type and labels, so the network call leaves the thread that runs this Runnable.
 */
package com.selrelia.android.usermgr.controller;

import java.util.ArrayList;

class AlertUserLabelsRunnable implements Runnable {

    private final Controller controller;

    private final String businessId;

    private final String userId;

    private final String type;

    private final ArrayList labels;

    AlertUserLabelsRunnable(Controller controller, String businessId, String userId, String type, ArrayList labels) {
        this.controller = controller;
        this.businessId = businessId;
        this.userId = userId;
        this.type = type;
        this.labels = labels;
    }

    @Override
    public void run() {
        // Each run starts a fresh thread, so running this twice sends two requests.
        new AlertUserLabelsThread(controller, businessId, userId, type, labels).start();
    }
}
