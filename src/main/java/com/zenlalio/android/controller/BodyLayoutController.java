package com.zenlalio.android.controller;

import android.app.Activity;
import android.view.ViewGroup;

/** Controls the body area between the title and the bottom buttons; it starts empty. */
public class BodyLayoutController extends AbsLayoutController {

    public BodyLayoutController(Activity activity, ViewGroup bodyLayout) {
        super(activity, bodyLayout);
    }

    public void initialize() {
    }
}
