/*
 * Stand-in for the com.ehoo.app SMS-billing SDK, which can't be had here: only the members the app
 * calls. It sends no SMS and charges nothing; see PaySDK for what it answers.
 */
package com.ehoo.app;

/** A payment's result. */
public class ResultBean {
    private final boolean success;

    ResultBean(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
