package com.zenlalio.android.common.internal.app;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * The top bar's tab bar, in the top bar's content container; its slider moves under the selected
 * tab (AnimationTabContainerView).
 */
public class AnimationTabBarImpl extends TabBarImpl {

    public AnimationTabBarImpl(Activity activity, ViewGroup container) {
        super(activity, container);
    }
}
